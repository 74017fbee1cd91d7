/*
 * Supplies SectionBaseAdapter with a one-column ad view for each section, leaving data handling,
 * binding and moves to the base class.
 */
package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.view.SectionAdOneColumnsView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;

/**
 * Single-column ad sections, one entry per row.
 */
public class SingleColumnSectionAdapter extends SectionBaseAdapter {

    public SingleColumnSectionAdapter(Context context, SectionEditListener<SectionBaseView> listener) {
        super(context, listener);
    }

    @Override
    public View createSectionView(Context context) {
        // LinearLayout params with full width and content height, so each row spans the parent's
        // width.
        SectionAdOneColumnsView sectionView = new SectionAdOneColumnsView(context);
        sectionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return sectionView;
    }
}
