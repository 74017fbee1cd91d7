/*
 * Opens the note-link page through the boostbus service for a result under requestCode, passing a
 * small argument bundle; neither callback is called here, so the picked note must return through
 * the activity result.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method

import android.app.Activity
import android.os.Bundle
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.LinkMethodHandler
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SecondTab
import com.qualator.framework.Framework

internal class DiaryLinkMethod : LinkMethodHandler {

    override fun handleClick(
        activity: Activity,
        secondTab: SecondTab,
        requestCode: Int,
        directResultFunc: (String, String?) -> Unit,
        cancelFunc: () -> Unit
    ) {
        val bundle = Bundle()
        // The page receives "use_all" as the string "1"; the bundle is built fresh on every click.
        bundle.putString("use_all", "1")
        (Framework.service<Any>("boostbus_service") as IBoostbusService).run {
            openPageForResult(activity, "MNAddMyNoteLinkPage", bundle, requestCode)
        }
    }

    override val methodType = "diary"
}
