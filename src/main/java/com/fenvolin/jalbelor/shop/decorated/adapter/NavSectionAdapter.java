/*
 * Builds one SectionNavTextView per section in the given container and keeps each view's position
 * equal to its child index. Each view is created with the current item limit, gets the shared
 * section listener and a name listener tied to its position, and is then bound to its section
 * data. Removal renumbers the remaining views so positions stay contiguous.
 */
package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvolin.jalbelor.shop.decorated.listener.ModuleEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionNavTextView;

import java.util.List;

public class NavSectionAdapter extends NavNameAdapter{
    /**
     * Passed by value into each new view's constructor, so a later setNavItemLimit only affects
     * views created after the call.
     */
    int navItemLimit = 8; // 默认
    public NavSectionAdapter(Context context, ViewGroup container,ModuleEditListener<SectionBaseView> sectionListener) {
        super(context, container, sectionListener);
    }

    public void setNavItemLimit(int navItemLimit){
        this.navItemLimit = navItemLimit;
    }

    @Override
    public int getNavItemLimit() {
        return navItemLimit;
    }

    @Override
    protected void addItemViews(List<DecorateSectionInfo> sectionInfos) {
        // Positions start at 0 and follow list order, so the nth info lands at child n when the
        // container starts out empty.
        int index = 0;
        for (DecorateSectionInfo info : sectionInfos){
            SectionNavTextView sectionNavTextView = new SectionNavTextView(context,getNavItemLimit());
            // The post-increment gives the listener the same position that bindSection then receives
            // as index - 1. For example, the third info gets 2 in both places.
            sectionNavTextView.setNavNameChangedListener(new NavNameListener(index++));
            sectionNavTextView.setOnSectionListener(listener);
            sectionNavTextView.bindSection(index - 1,info);
            container.addView(sectionNavTextView);
        }
    }

    @Override
    protected void addItemView(DecorateSectionInfo sectionInfo) {
        // The new section must already be counted: with 4 items the view gets position 3, the slot
        // addView appends to when 3 views exist.
        int index = getItemCount() - 1;
        SectionNavTextView sectionNavTextView = new SectionNavTextView(context,getNavItemLimit());
        sectionNavTextView.setNavNameChangedListener(new NavNameListener(index));
        sectionNavTextView.setOnSectionListener(listener);
        sectionNavTextView.bindSection(index,sectionInfo);
        container.addView(sectionNavTextView);
    }

    @Override
    protected void removeItemView(int position) {
        container.removeViewAt(position);
        // Renumbers after removal: removing child 1 of 4 turns the old positions 2 and 3 into 1
        // and 2. Every child is cast, so the container must hold only SectionNavTextView children.
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            ((SectionNavTextView) container.getChildAt(i)).updatePosition(i);
        }
    }

    /**
     * Rebinds the existing child in place rather than creating a new view.
     */
    @Override
    protected void bindItemView(int position, DecorateSectionInfo sectionInfo) {
        ((SectionNavTextView) container.getChildAt(position)).bindSection(position,sectionInfo);
    }
}
