/*
 * Builds SectionNavTextView children straight into a container view, one per navigation entry,
 * instead of through RecyclerView holders. Each child gets its index, a NavNameListener for that
 * index, the shared edit listener and its section, and the child's place in the container is its
 * index. Removing a child renumbers the rest so indexes keep matching container order.
 * getNavItemLimit gives each view a limit of 8.
 */
package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionNavTextView;

import java.util.List;

public class SectionNavTextAdapter extends NavNameAdapter {

    public SectionNavTextAdapter(Context context, ViewGroup container, SectionEditListener<SectionBaseView> listener) {
        super(context, container, listener);
    }

    @Override
    protected void addItemViews(List<DecorateSectionInfo> items) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // The order of items matches the order of children added, so i is both the list index
            // and the child index.
            SectionNavTextView view = new SectionNavTextView(context, getNavItemLimit());
            view.setNavNameChangedListener(new NavNameListener(i));
            view.setOnSectionListener(listener);
            view.bindSection(i, items.get(i));
            container.addView(view);
        }
    }

    @Override
    protected void addItemView(DecorateSectionInfo item) {
        // Takes the last index, so getItemCount must already count the new item when this runs.
        int position = getItemCount() - 1;
        SectionNavTextView view = new SectionNavTextView(context, getNavItemLimit());
        view.setNavNameChangedListener(new NavNameListener(position));
        view.setOnSectionListener(listener);
        view.bindSection(position, item);
        container.addView(view);
    }

    @Override
    protected void removeItemView(int index) {
        container.removeViewAt(index);

        // After removing index 1 of four children, the former children 2 and 3 are renumbered 1
        // and 2.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            SectionNavTextView  view = (SectionNavTextView) container.getChildAt(i);
            view.updatePosition(i);
        }
    }

    @Override
    protected void bindItemView(int index, DecorateSectionInfo item) {
        // Every child is cast to SectionNavTextView, so the container must hold only these views
        // and index must be in range.
        SectionNavTextView view = (SectionNavTextView) container.getChildAt(index);
        view.bindSection(index, item);
    }

    @Override
    public int getNavItemLimit() {
        // NavNameListener also uses this as the name length limit.
        return 8;
    }
}
