/*
 * Shows each recommended-goods section as a full-width, wrap-height SectionRecGoodsView on top of
 * the base adapter. insertData and shiftUp forward to insertSections and moveUp, with the same
 * index checks, and setCategoryMode does nothing.
 */
package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionRecGoodsView;

public class SectionRecGoodsAdapter extends SectionBaseAdapter {

    public SectionRecGoodsAdapter(Context context, SectionEditListener<SectionBaseView> listener) {
        super(context, listener);
    }

    @Override
    public View createSectionView(Context context) {
        SectionRecGoodsView sectionView = new SectionRecGoodsView(context);
        sectionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return sectionView;
    }

    /**
     * The rows look the same whether they are a category's goods or goods picked by hand.
     */
    public void setCategoryMode(boolean categoryMode) {
    }

    /**
     * index may equal the current section count to append; a bad index or empty list is ignored.
     */
    public void insertData(int index, List<DecorateSectionInfo> data) {
        insertSections(index, data);
    }

    /**
     * Index 0 or an out-of-range index is ignored.
     */
    public void shiftUp(int index) {
        moveUp(index);
    }
}
