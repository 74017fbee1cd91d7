/*
 * Builds a link at once from the tab's click event and hands it to directResultFunc, with no page
 * or dialog. The event's resultString acts as a format template filled from the keys listed in
 * resultIdsKey.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method

import android.app.Activity
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.LinkMethodHandler
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SecondTab
import com.fenvolin.jalbelor.shop.decorated.util.AccountShopIdHolder

internal class DirectLinkMethod : LinkMethodHandler {

    override fun handleClick(
        activity: Activity,
        secondTab: SecondTab,
        requestCode: Int,
        directResultFunc: (String, String?) -> Unit,
        cancelFunc: () -> Unit
    ) {
        val clickEvent = secondTab.clickEvent
        val resultString = clickEvent.resultString
        if (!resultString.isNullOrEmpty()) {
            val resultIdsKey = clickEvent.resultIdsKey
            if (!resultIdsKey.isNullOrEmpty()) {
                val valueByKey = mapOf(
                    "shopId" to AccountShopIdHolder.getShopId()
                )
                val params = ArrayList<String>()
                // Keys are comma-separated and kept in order, and only "shopId" maps to a value;
                // so "shop/%s" with key "shopId" becomes "shop/" plus the current shop id.
                resultIdsKey.split(",").forEach { key ->
                    valueByKey[key]?.let {
                        params.add(it)
                    }
                }
                val resultUrl = String.format(resultString, *params.toTypedArray())
                directResultFunc(resultUrl, null)
                return
            }
        }
        // Without keys the string is passed on unformatted; null becomes "".
        directResultFunc(clickEvent.resultString ?: "", null)
    }

    override val methodType = "direct"
}
