package com.fenvolin.jalbelor.shop.decorated.listener;

/**
 * Callbacks a section view of type T raises about itself; each receives the view concerned.
 */
public interface SectionActionListener<T> {

    void onSectionSelected(T baseView);

    void onSectionChanged(T baseView);

    void onSectionDeleted(T baseView);

    void onSectionMoved(T baseView);
}
