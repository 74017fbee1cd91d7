/*
 * Keeps the ordered list of nav entries and drives a subclass to mirror each change as child views
 * of a container. The public mutators update the list first and then call the matching abstract
 * view hook, so a list index and a child index always name the same entry. Each entry's name
 * editor reports edits through a NavNameListener. The listener trims the text to
 * getNavItemLimit(), writes it into the entry's title and marks the adapter as having unsaved
 * changes.
 */
package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Nav entries kept in a list and mirrored by child views of the container, which subclasses build.
 * dirty is set by add, remove, update and title edits, not by addSections.
 */
public abstract class NavNameAdapter {

    /**
     * Read through hasUnsavedChanges; nothing in this class ever clears it once it is set.
     */
    private boolean dirty;
    /**
     * getSections hands out this same instance, so changes made through it reach neither the views
     * nor the dirty flag.
     */
    private ArrayList<DecorateSectionInfo> items = new ArrayList<>();
    protected Context context;
    /**
     * Lowest index that may show a delete control; it is 0 until setMinDeletableIndex is called.
     */
    protected int minDeletableIndex;
    protected ViewGroup container;
    protected SectionEditListener<SectionBaseView> listener;

    public NavNameAdapter(Context context, ViewGroup container, SectionEditListener<SectionBaseView> listener) {
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    private void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean hasUnsavedChanges() {
        return dirty;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Out-of-range indexes, negative ones included, give null rather than an exception;
     * NavNameListener checks for this null before touching an entry.
     */
    public DecorateSectionInfo getSection(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }

        return null;
    }

    public ArrayList<DecorateSectionInfo> getSections() {
        return items;
    }

    public void addSections(List<DecorateSectionInfo> list) {
        // Null or empty input is ignored.
        if (list != null && !list.isEmpty()) {
            // The list is replaced rather than appended to, and addItemViews then builds views
            // from the whole new list.
            items.clear();
            items.addAll(list);
            addItemViews(items);
        }
    }

    public void setMinDeletableIndex(int minDeletableIndex) {
        this.minDeletableIndex = minDeletableIndex;
    }

    public void addSection(DecorateSectionInfo item) {
        if (item != null) {
            // The item is added before its view so that addItemView can take its position as
            // getItemCount() - 1.
            items.add(item);
            addItemView(item);
            dirty = true;
        }
    }

    public void removeSection(int index) {
        // Bad indexes are ignored, so the list, the views and dirty all stay unchanged.
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            removeItemView(index);
            dirty = true;
        }
    }

    public void refreshSection(int index) {
        if (index >= 0 && index < items.size()) {
            // Rebinds the entry at this index to its existing view and counts as an unsaved change
            // even when nothing in the entry differs.
            bindItemView(index, items.get(index));
            dirty = true;
        }
    }

    protected abstract void addItemViews(List<DecorateSectionInfo> items);

    protected abstract int getNavItemLimit();

    protected abstract void addItemView(DecorateSectionInfo item);

    protected abstract void removeItemView(int index);

    protected abstract void bindItemView(int index, DecorateSectionInfo item);

    /**
     * Text watcher for one entry's name field; the adapter that created it supplies both the
     * length limit and the entry list.
     */
    public class NavNameListener implements TextWatcher {

        /**
         * Index of the watched entry in items; it is read on every edit, so it must track the
         * view's current index.
         */
        private int position;

        public NavNameListener(int position) {
            this.position = position;
        }

        /**
         * The position has to follow the view once earlier entries are removed, or edits reach the
         * wrong item.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The nav item limit is the name length limit in characters.
            int maxCount = getNavItemLimit();
            // Example: with a limit of 5, a 7-character paste shows the tip once, is cut to its
            // first 5 characters, and that text becomes the title.
            if (s.length() > maxCount) {
                WDToastUtils.show(Framework.appContext(), Framework.appContext().getString(R.string.shopdec_nav_name_limit_tip, maxCount));
                // Truncating fires this watcher again. The nested pass is within the limit, so it
                // shows no second toast and updates the title.
                s.delete(maxCount, s.length());
            }

            DecorateSectionInfo item = getSection(position);
            if (item != null) {
                String itemName = s.toString();
                String oldName = item.getTitle();
                // TextUtils.equals treats two nulls as equal and needs no null check on either
                // side.
                if (!TextUtils.equals(itemName, oldName)) {
                    item.setTitle(itemName);
                }

                // A title changing from null is still stored but does not mark the adapter dirty.
                if (oldName != null && !oldName.equals(itemName)) {
                    setDirty(true);
                }
            }
        }

        /**
         * Watchers are equal by position alone.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            NavNameListener that = (NavNameListener) obj;
            return position == that.position;
        }

        @Override
        public int hashCode() {
            return position;
        }
    }
}
