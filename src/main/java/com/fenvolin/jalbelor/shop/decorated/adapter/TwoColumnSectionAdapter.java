/*
 * Lays out the flat section list from SectionBaseAdapter as rows of two, overriding the row count,
 * binding, moving and removal so they work on pairs instead of single entries. getDataCount and
 * bindSectionView deal in row indexes, while moveUp and removeSection take the list index of the
 * right-hand entry. Each change edits the list from getData() in place and then calls
 * notifyDataSetChanged so the rows are rebuilt.
 */
package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionAdTwoColumnsView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;

import java.util.List;

/**
 * Two list entries share one row: row i shows entries 2i and 2i+1. Odd indexes are the right entry
 * of a pair.
 */
public class TwoColumnSectionAdapter extends SectionBaseAdapter {

    public TwoColumnSectionAdapter(Context context, SectionEditListener<SectionBaseView> listener) {
        super(context, listener);
    }

    @Override
    public void moveUp(int index) {
        List<DecorateSectionInfo> sectionList = getData();
        // Only the odd index of a pair in row 1 or later moves its row up. Example: [a,b,c,d] with
        // index 3 becomes [c,d,a,b].
        if (index > 2 && index % 2 != 0 && index < sectionList.size()) {
            DecorateSectionInfo rightSection = sectionList.remove(index);
            // The right entry is removed first so that index - 1 still points at its partner.
            DecorateSectionInfo leftSection = sectionList.remove(index - 1);
            // Inserting the left entry second, at the same index, pushes the right one place on,
            // so the pair keeps its left-right order at index - 3 and index - 2.
            sectionList.add(index - 3, rightSection);
            sectionList.add(index - 3, leftSection);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeSection(int index) {
        List<DecorateSectionInfo> sectionList = getData();
        // Removes a whole pair by its odd index. An unpaired last entry has an even index and is
        // never removed here.
        if (index > 0 && index % 2 != 0 && index < sectionList.size()) {
            // Right before left, for the same reason as in moveUp: index - 1 still names the
            // partner. Example: [a,b,c] with index 1 leaves [c].
            sectionList.remove(index);
            sectionList.remove(index - 1);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDataCount() {
        List<DecorateSectionInfo> sectionList = getData();
        // Rows = ceil(size / 2); for example, 5 entries give 3 rows.
        int count = sectionList.size() % 2 == 1 ? 1 : 0;
        return sectionList.size() / 2 + count;
    }

    @Override
    public View createSectionView(Context context) {
        SectionAdTwoColumnsView sectionView = new SectionAdTwoColumnsView(context);
        sectionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return sectionView;
    }

    @Override
    public void bindSectionView(View sectionView, int index) {
        // Placeholder rows (empty-view mode) are no section views and have nothing to bind.
        if (!(sectionView instanceof SectionBaseView)) {
            return;
        }
        List<DecorateSectionInfo> sectionList = getData();
        SectionBaseView baseView = (SectionBaseView) sectionView;
        baseView.setOnSectionListener(getSectionListener());
        // index is a row here. The second slot is bound only when that entry exists.
        baseView.bindSection(index * 2, sectionList.get(index * 2));
        if (index * 2 + 1 < sectionList.size()) {
            baseView.bindSection(index * 2 + 1, sectionList.get(index * 2 + 1));
        }
    }
}
