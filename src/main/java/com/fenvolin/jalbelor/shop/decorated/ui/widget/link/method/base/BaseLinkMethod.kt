/*
 * Shows a single-select, paged dialog of shop member cards and turns the picked card into a jump
 * URL. Subclasses supply bizType and the dialog texts. Each page comes from
 * queryMemberPromotionCards: page 1 replaces the list, and later pages are appended. On a pick,
 * the URL is built from the tab's click event. An empty URL shows a toast and cancels; otherwise
 * the URL and the card as JSON go to directResultFunc.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.base

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.fenvolin.android.lib.wdutils.WDToastUtils
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.LinkMethodHandler
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.SDCommonLinkDialogActivity
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.dialog.sub_list.SubListDialog
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.dialog.sub_list.SubListItemBean
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SecondTab
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.ShopMemberCardInfo
import com.fenvolin.jalbelor.shop.decorated.util.AccountShopIdHolder

/**
 * 单选会员卡
 */
abstract class BaseLinkMethod : LinkMethodHandler {

    /**
     * Passed to queryMemberPromotionCards on every page request to choose which cards are listed.
     */
    abstract val bizType: Int

    abstract val title: String

    /**
     * emptyTitle and emptyHint are shown only when a fetch succeeds and the combined list is still
     * empty.
     */
    abstract val emptyTitle: String

    abstract val emptyHint: String

    override fun handleClick(
        activity: Activity, secondTab: SecondTab, requestCode: Int,
        directResultFunc: (url: String, data: String?) -> Unit,
        cancelFunc: () -> Unit
    ) {
        // 单选框
        SubListDialog.show<ShopMemberCardInfo>(
            context = activity,
            title = title,
            clickCallback = { subListItemBean ->
                // 数据格式化
                val resultString = secondTab.clickEvent.resultString
                val resultIdsKey = secondTab.clickEvent.resultIdsKey
                val jumpUrl = if (!resultString.isNullOrEmpty() && !resultIdsKey.isNullOrEmpty()) {
                    // The same card id fills both the "cardId" and "memberId" keys.
                    val memberId = subListItemBean.data.memberCardId
                    val map = mapOf(
                        "shopId" to AccountShopIdHolder.getShopId(),
                        "cardId" to memberId,
                        "memberId" to memberId
                    )
                    // Each comma-separated key picks its value in order, and unknown keys are
                    // dropped. For example, resultString "x?s=%s&c=%s" with keys "shopId,cardId"
                    // gets the shop id and then the card id. Keys are not trimmed, so " cardId"
                    // matches nothing.
                    val args = resultIdsKey.split(",").mapNotNull { map[it] }
                    String.format(resultString, *args.toTypedArray())
                } else {
                    // Without both fields, resultString is used unformatted, or becomes empty when
                    // it is null.
                    secondTab.clickEvent.resultString ?: ""
                }
                if (jumpUrl.isEmpty()) {
                    // Calling cancelFunc here means the caller gets either a result or a cancel,
                    // never neither.
                    WDToastUtils.show(activity, "获取链接失败")
                    cancelFunc()
                } else {
                    // 输出数据
                    directResultFunc(jumpUrl, JSON.toJSONString(subListItemBean.data))
                }
            },
            cancelCallback = {
                cancelFunc()
            },
            httpListCallback = { dialog, page ->
                val isFirstPage = page == 1
                if (isFirstPage) dialog.showLoading()
                SDCommonLinkDialogActivity.queryMemberPromotionCards(
                    bizType = bizType,
                    pageNum = page,
                    successCallback = {
                        dialog.hideLoading()
                        val dataList = it.shopMemberCardInfos.map {
                            val desc = it.name ?: "-"
                            // Joins the non-null promotion descriptions, so "A" and "B" become
                            // "A/B", and no promotions give an empty subtitle.
                            val subTitle = it.shopMemberPromotion.customPromotions
                                .mapNotNull { it.describe }
                                .toMutableList()
                                .joinToString("/")
                            SubListItemBean(desc, subTitle, it)
                        }.toMutableList()
                        // 根据数据数据重置分页
                        if (dataList.isEmpty()) {
                            // The loader state depends only on whether this page returned items; a
                            // failed fetch passes -1 instead.
                            dialog.getPageLoader().setLoading(0)
                        } else {
                            dialog.getPageLoader().setLoading(1)
                        }
                        // 数据处理
                        val usedDataList =
                            (dialog.getAdapter().dataSet.toMutableList() as MutableList<SubListItemBean<ShopMemberCardInfo>>).apply {
                                // Works on a copy of the adapter's items. Page 1 discards the old
                                // ones; later pages keep them so results accumulate.
                                if (isFirstPage) clear()
                                addAll(dataList)
                            }
                        dialog.setItems(usedDataList)
                        if (usedDataList.isEmpty()) {
                            // Checks the merged list, so an empty later page leaves earlier items
                            // visible.
                            dialog.showEmpty(emptyTitle, emptyHint)
                        } else {
                            dialog.hideEmpty()
                        }
                    }, failCallback = {
                        dialog.hideLoading()
                        dialog.getPageLoader().setLoading(-1)
                        dialog.showEmpty("获取失败", it ?: "")
                    })
            }
        )
    }


}
