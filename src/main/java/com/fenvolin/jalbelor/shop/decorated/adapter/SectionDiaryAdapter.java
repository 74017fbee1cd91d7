/*
 * Shows each section as a full-width, wrap-height SectionDiaryView inside the base adapter's rows.
 * The base adapter does the binding; getCount and getItem are other names for getDataCount and
 * getSection.
 */
package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionDiaryView;

public class SectionDiaryAdapter extends SectionBaseAdapter {

    public SectionDiaryAdapter(Context context, SectionEditListener<SectionBaseView> listener) {
        super(context, listener);
    }

    @Override
    public View createSectionView(Context context) {
        SectionDiaryView sectionView = new SectionDiaryView(context);
        // Full width with height set by content, so a section's row grows to fit it.
        sectionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return sectionView;
    }

    public int getCount() {
        return getDataCount();
    }

    /**
     * Returns null for an out-of-range index, as getSection does.
     */
    public DecorateSectionInfo getItem(int index) {
        return getSection(index);
    }
}
