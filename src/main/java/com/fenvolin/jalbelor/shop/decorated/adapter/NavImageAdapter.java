/*
 * Builds one SectionNavImageView per nav entry inside the container held by the base class, and
 * keeps those children in step with the entry list that NavNameAdapter changes first. Each view
 * gets a NavNameListener carrying its index, the shared section listener and the entry itself.
 * After every add or remove, the children are walked again to reset their positions and decide
 * which one shows the delete control. Views are created with getNavItemLimit(), the same value
 * that caps the nav name length.
 */
package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionNavImageView;

import java.util.List;

/**
 * Image nav entries, where only the tail entry can show a delete control.
 */
public class NavImageAdapter extends NavNameAdapter {

    public NavImageAdapter(Context context, ViewGroup container, SectionEditListener<SectionBaseView> listener) {
        super(context, container, listener);
    }

    @Override
    protected void addItemViews(List<DecorateSectionInfo> items) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // The view receives the same limit of 5 that NavNameListener enforces on the name.
            SectionNavImageView view = new SectionNavImageView(context, getNavItemLimit());
            view.setNavNameChangedListener(new NavNameListener(i));
            view.setOnSectionListener(listener);
            view.bindSection(i, items.get(i));
            // The delete control shows only on the last entry and only at or past
            // minDeletableIndex. Example: with 3 entries and minDeletableIndex 1, only index 2
            // shows it.
            view.setDeleteViewVisiable(i == size - 1 && i >= minDeletableIndex);
            container.addView(view);
        }
    }

    @Override
    protected void addItemView(DecorateSectionInfo item) {
        // addSection has already appended the entry, so the new entry's index is the count minus
        // one; with 2 entries before the add, position is 2.
        int position = getItemCount() - 1;
        SectionNavImageView view = new SectionNavImageView(context, getNavItemLimit());
        view.setNavNameChangedListener(new NavNameListener(position));
        view.setOnSectionListener(listener);
        view.bindSection(position, item);
        container.addView(view);

        // Every child is recomputed, so the previous last entry loses its delete control.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            SectionNavImageView navItemView = (SectionNavImageView) container.getChildAt(i);
            navItemView.setPosition(i);
            navItemView.setDeleteViewVisiable(i == count - 1 && i >= minDeletableIndex);
        }
    }

    @Override
    protected void removeItemView(int index) {
        // removeSection has already dropped this index from the list, so view index and list index
        // stay aligned.
        container.removeViewAt(index);

        // The remaining views are reindexed, and the new last entry may gain the delete control.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            SectionNavImageView view = (SectionNavImageView) container.getChildAt(i);
            view.setPosition(i);
            view.setDeleteViewVisiable(i == count - 1 && i >= minDeletableIndex);
        }
    }

    @Override
    protected void bindItemView(int index, DecorateSectionInfo item) {
        // Only rebinds an existing child; the delete control and the listeners set when the view
        // was built are left as they are.
        SectionNavImageView view = (SectionNavImageView) container.getChildAt(index);
        view.bindSection(index, item);
    }

    @Override
    public int getNavItemLimit() {
        // NavNameListener also uses this as the name length limit.
        return 5;
    }
}
