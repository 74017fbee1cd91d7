/*
 * Callbacks a section view sends for remove, shift-up, image and link edits.
 */
package com.fenvolin.jalbelor.shop.decorated.listener;

public interface SectionEditListener<T> {

    void onRemove(T target);

    void onShiftUp(T target);

    void onEditImage(T target);

    void onEditLink(T target);
}
