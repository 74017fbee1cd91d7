/*
 * Feeds a two-level ExpandableListView from one SDCommonLinkDialogBean. Each entry of firstTabList
 * is a group row, and the entries of its secondTabList are that group's child rows. setLinkBean
 * swaps the whole bean and asks the list to redraw. Every count, item and view call then indexes
 * straight into that bean. Each row reuses convertView when one is given and otherwise inflates
 * the group or child layout, then fills in the title and decides which arrows show.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.dialog.main_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.fenvolin.jalbelor.shop.decorated.R
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SDCommonLinkDialogBean

class LinkMainListAdapter(private val context: Context) : BaseExpandableListAdapter() {

    /**
     * Starts as an empty bean, so the list shows no groups until setLinkBean is called; positions
     * passed in later must stay within the current lists.
     */
    private var linkBean: SDCommonLinkDialogBean = SDCommonLinkDialogBean()

    /**
     * 设置链接数据
     */
    fun setLinkBean(linkBean: SDCommonLinkDialogBean) {
        this.linkBean = linkBean
        notifyDataSetChanged()
    }

    override fun getGroupCount(): Int {
        return linkBean.firstTabList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return linkBean.firstTabList[groupPosition].secondTabList.size
    }

    override fun getGroup(groupPosition: Int): Any = linkBean.firstTabList[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return linkBean.firstTabList[groupPosition].secondTabList[childPosition]
    }

    /**
     * Ids are plain positions: group 2 has id 2, and the first child of any group has id 0, so
     * child ids repeat across groups.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.common_link_expandable_group_item_layout, null)

        val firstTab = linkBean.firstTabList[groupPosition]

        view?.apply {
            // 标题
            findViewById<TextView>(R.id.group_item_title_tv).text = firstTab.title ?: ""

            // 展开收起箭头
            findViewById<ImageView>(R.id.group_item_head_arrow_img).also { imageView ->
                val secondTabList = linkBean.firstTabList[groupPosition].secondTabList
                // The expand arrow is removed (GONE) when the group has no children; when it
                // shows, it turns 180 degrees while the group is expanded.
                imageView.visibility = if (secondTabList.isEmpty()) View.GONE else View.VISIBLE
                imageView.rotation = if (isExpanded) 180f else 0f
            }

            // 末尾箭头
            findViewById<ImageView>(R.id.group_item_last_arrow_img).also { imageView ->
                imageView.visibility = if (!firstTab.showArrow) View.INVISIBLE else View.VISIBLE
            }
        }

        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.common_link_expandable_child_item_layout, null)

        // Child rows read only title and showArrow; INVISIBLE, unlike GONE, keeps the arrow's
        // space in the layout.
        val secondTab = linkBean.firstTabList[groupPosition].secondTabList[childPosition]

        view?.apply {
            // 标题
            findViewById<TextView>(R.id.child_item_title_tv).also { textView ->
                textView.text = secondTab.title
            }

            // 箭头
            findViewById<ImageView>(R.id.child_item_arrow_img).also { imageView ->
                imageView.visibility = if (secondTab.showArrow) View.VISIBLE else View.INVISIBLE
            }
        }
        return view
    }

    /**
     * Every child is selectable, so the dialog's child click listener fires for all of them.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true
}
