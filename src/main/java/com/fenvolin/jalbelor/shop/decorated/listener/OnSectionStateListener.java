/*
 * Splits a section view's events into removal, selection, deselection and link taps, so one
 * listener can react to each separately.
 */
package com.fenvolin.jalbelor.shop.decorated.listener;

/**
 * Callbacks a section view of type T raises about itself; each receives the view concerned.
 */
public interface OnSectionStateListener<T> {

    void onSectionRemoved(T baseView);

    void onSectionUnselected(T baseView);

    void onSectionSelected(T baseView);

    void onSectionLinkClicked(T baseView);
}
