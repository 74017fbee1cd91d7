/*
 * Base for the section editor rows. It holds the section position in index and a
 * SectionEditListener that subclasses call with themselves on edit actions. Each subclass must
 * implement bindSection to show its data.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;

/**
 * 板块编辑基类
 */
public abstract class SectionBaseView extends LinearLayout {
    /**
     * Written by subclasses when binding and read through getIndex, which subclasses may override.
     */
    protected volatile int index;
    /**
     * Null until setOnSectionListener is called, so callers check it before each callback.
     */
    protected SectionEditListener<SectionBaseView> listener;

    public SectionBaseView(Context context) {
        super(context);
    }

    /**
     * 板块的位置
     *
     * @return 位置
     */
    public int getIndex() {
        return index;
    }

    public void setOnSectionListener(SectionEditListener<SectionBaseView> listener) {
        this.listener = listener;
    }

    /**
     * 绑定板块数据
     *
     * @param position section 页面位置
     * @param section  板块数据
     */
    public abstract void bindSection(int position, DecorateSectionInfo section);
}
