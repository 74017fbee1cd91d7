/*
 * Fills one sub-list row with the bean's main and sub titles. The bean's type parameter is
 * ignored, so any SubListItemBean can be shown.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.dialog.sub_list

import android.view.ViewGroup
import android.widget.TextView
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter
import com.fenvolin.jalbelor.shop.decorated.R

/**
 * One row of SubListDialog: the bean's main and sub titles.
 */
class SubListItemHolder(parent: ViewGroup) : AbsAdapter.Holder<SubListItemBean<*>>(parent, R.layout.common_link_sub_list_item_holder) {

    override fun onBind(data: SubListItemBean<*>, position: Int) {
        // The views are looked up again on every bind instead of being kept in the holder.
        itemView.findViewById<TextView>(R.id.sub_list_item_main_title_tv).text = data.mainTitle
        itemView.findViewById<TextView>(R.id.sub_list_item_sub_title_tv).text = data.subTitle
    }
}
