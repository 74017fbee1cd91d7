package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;
import com.fenvolin.jalbelor.shop.decorated.view.SectionRecGoodsView;

/**
 * Recommended-goods sections, one entry per row.
 */
public class DecorateSectionAdapter2 extends SectionBaseAdapter {

    /**
     * True while the rows are a category's goods rather than goods picked by hand; the rows look
     * the same in both modes.
     */
    private boolean categoryMode;

    public DecorateSectionAdapter2(Context context, SectionEditListener<SectionBaseView> listener) {
        super(context, listener);
    }

    @Override
    public View createSectionView(Context context) {
        SectionRecGoodsView sectionView = new SectionRecGoodsView(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        sectionView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return sectionView;
    }

    public void setCategoryMode(boolean categoryMode) {
        this.categoryMode = categoryMode;
    }

    /**
     * Replaces the rows; unlike setSections, an empty or null list clears them.
     */
    public void setData(List<DecorateSectionInfo> data) {
        getSectionList().clear();
        addSections(data);
        notifyDataSetChanged();
    }

    public ArrayList<DecorateSectionInfo> getData() {
        return getSectionList();
    }

    public int getDataCount() {
        return getSectionCount();
    }

    public void addData(List<DecorateSectionInfo> data) {
        addSections(data);
    }

    public void insertData(int index, List<DecorateSectionInfo> data) {
        insertSections(index, data);
    }

    public void shiftUp(int index) {
        moveSectionUp(index);
    }
}
