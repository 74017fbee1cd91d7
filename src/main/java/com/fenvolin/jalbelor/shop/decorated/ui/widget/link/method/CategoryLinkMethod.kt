/*
 * Opens the category picker page through the boostbus service for a result under the caller's
 * requestCode. The tab and both callbacks go unused, so the chosen category must come back through
 * the activity result for that code.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method

import android.app.Activity
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.LinkMethodHandler
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SecondTab
import com.qualator.framework.Framework

internal class CategoryLinkMethod : LinkMethodHandler {

    override fun handleClick(
        activity: Activity,
        secondTab: SecondTab,
        requestCode: Int,
        directResultFunc: (String, String?) -> Unit,
        cancelFunc: () -> Unit
    ) {
        (Framework.service<Any>("boostbus_service") as IBoostbusService).run {
            openPageForResult(activity, "GMSelectCategoryPage", requestCode)
        }
    }

    override val methodType = "category"
}
