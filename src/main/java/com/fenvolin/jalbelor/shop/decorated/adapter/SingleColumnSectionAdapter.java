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
        SectionAdOneColumnsView sectionView = new SectionAdOneColumnsView(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        sectionView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return sectionView;
    }
}
