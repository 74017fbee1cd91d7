package com.fenvolin.jalbelor.shop.decorated.listener;

/**
 * The edit actions of {@link SectionEditListener} under the name the editors use, so an editor can
 * be handed to the section views and adapters.
 */
public interface ModuleEditListener<T> extends SectionEditListener<T> {
}
