/*
 * Binds one insertable module to a list row: the title and description texts, plus a VIP tag whose
 * visibility follows the module's free flag. The three views are looked up once, in the
 * constructor, and reused on every bind.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.model.InsertModule;
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;

/**
 * 插入模块列表的条目：标题、描述，付费模块带 VIP 标记
 */
public class InsertModuleHolder extends AbsAdapter.Holder<InsertModule> {
    private final TextView mTitle;
    private final TextView mSubtitle;
    private final View mVipTag;

    public InsertModuleHolder(ViewGroup parent) {
        super(parent, R.layout.shopdec_insert_module_item);
        mTitle = itemView.findViewById(R.id.insert_module_title);
        mSubtitle = itemView.findViewById(R.id.insert_module_subtitle);
        mVipTag = itemView.findViewById(R.id.insert_module_vip_tag);
    }

    @Override
    protected void onBind(InsertModule data, int position) {
        mTitle.setText(data.getTitle());
        mSubtitle.setText(data.getDesc());
        // Only an isFree of 0 shows the tag; any other value, not just 1, hides it.
        mVipTag.setVisibility(data.getIsFree() == 0 ? View.VISIBLE : View.GONE);
    }
}
