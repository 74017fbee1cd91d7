/*
 * Opens the goods picker page through the boostbus service under the caller's requestCode.
 * directResultFunc and cancelFunc are never called here, so the picked goods arrive only via the
 * activity result for that code.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method

import android.app.Activity
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.LinkMethodHandler
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SecondTab
import com.qualator.framework.Framework

internal class GoodsLinkMethod : LinkMethodHandler {

    override fun handleClick(
        activity: Activity,
        secondTab: SecondTab,
        requestCode: Int,
        directResultFunc: (String, String?) -> Unit,
        cancelFunc: () -> Unit
    ) {
        (Framework.service<Any>("boostbus_service") as IBoostbusService).run {
            openPageForResult(activity, "GMSelectGoodsPage", requestCode)
        }
    }

    override val methodType = "goods"

}
