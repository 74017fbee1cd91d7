/*
 * Lets the user type a link in a dialog, rejects blank input locally, then asks the "decorate"
 * backend's data.checkUrlValid API whether the link is valid. Only a non-empty "url" in the reply
 * dismisses the dialog and reaches directResultFunc. Any other outcome shows a toast and leaves
 * the dialog open for another try. Cancelling by back, by an outside touch or by the negative
 * button calls cancelFunc.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.fenvolin.android.lib.wdutils.WDSystemUtils
import com.fenvolin.android.lib.wdutils.WDToastUtils
import com.fenvolin.jalbelor.configcenter.util.ConfigUtils
import com.fenvolin.jalbelor.network.ApiExecManager
import com.fenvolin.jalbelor.network.Callback
import com.fenvolin.jalbelor.network.api.IRequestError
import com.fenvolin.jalbelor.shop.decorated.R
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.LinkMethodHandler
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SecondTab
import com.qualator.framework.Framework
import org.json.JSONObject

internal class CustomLinkMethod : LinkMethodHandler {

    override fun handleClick(
        activity: Activity,
        secondTab: SecondTab,
        requestCode: Int,
        directResultFunc: (String, String?) -> Unit,
        cancelFunc: () -> Unit
    ) {
        val dialog = Dialog(activity, com.fenvolin.jalbelor.R.style.myDialogTheme)
        dialog.setContentView(R.layout.shopdec_edit_link_dlg)
        // Runs when the dialog is cancelled by back or an outside touch; dismiss() alone does not
        // trigger it, so the negative button calls cancel itself and cancelFunc still runs once.
        dialog.setOnCancelListener { cancel(cancelFunc) }
        // 内容
        val editText = dialog.findViewById<EditText>(R.id.web_address_editor)
        editText.setText("")
        dialog.findViewById<View>(R.id.shopdec_dialog_add_link_positive).setOnClickListener {
            WDSystemUtils.hideInputMethod(activity, editText)
            val url = editText.text.toString()
            // The url returned by the server, not the typed text, is what reaches
            // directResultFunc, with null as the second argument.
            validateUrl(activity, dialog, url) { directResultFunc(it, null) }
        }
        dialog.findViewById<View>(R.id.shopdec_dialog_add_link_negative).setOnClickListener {
            WDSystemUtils.hideInputMethod(activity, editText)
            cancel(cancelFunc)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun validateUrl(
        activity: Activity,
        dialog: Dialog,
        url: String,
        function: (String) -> Unit
    ) {
        // 去掉首尾空白字符
        var startIndex = 0
        var endIndex = url.length - 1
        var startMove = false
        // An empty string skips the loop because endIndex starts at -1; all-blank input pushes
        // startIndex past endIndex; both leave an empty result.
        while (startIndex <= endIndex) {
            // Characters up to ' ' count as blank; startIndex advances first, then endIndex
            // retreats, so "  ab " stops at 2 and 3 and yields "ab".
            val index = if (startMove.not()) startIndex else endIndex
            val match = url[index] <= ' '
            if (startMove.not()) {
                if (match.not()) {
                    startMove = true
                } else {
                    startIndex++
                }
            } else {
                if (match.not()) {
                    break
                } else {
                    endIndex--
                }
            }
        }

        val result = url.subSequence(startIndex, endIndex + 1).toString()
        if (TextUtils.isEmpty(result)) {
            WDToastUtils.show(Framework.appContext(), activity.getString(R.string.shopdec_link_editor_null_tip))
            return
        }

        ApiExecManager.getInstance().asyncThorRequest("decorate",
            "data.checkUrlValid",
            "1.0",
            hashMapOf("url" to url),
            object : Callback.DefaultCommonCallback<String>() {
                override fun onSuccess(result: String) {
                    var content: String? = null
                    try {
                        // optString returns "" when the key is missing, and a reply that is not
                        // JSON falls into the catch; both cases end in the error toast.
                        content = JSONObject(result).optString("url")
                    } catch (e: Exception) {
                        ConfigUtils.logger.w("checkUrl result exception", e)
                        content = null
                    }
                    if (content?.isNotEmpty() == true) {
                        dialog.dismiss()
                        function(content)
                    } else {
                        WDToastUtils.show(Framework.appContext(), activity.getString(R.string.shopdec_link_editor_error_tip))
                    }
                }

                override fun onFail(requestError: IRequestError) {
                    val errorMsg = requestError.errorMsg
                    // The server's message is preferred; the generic error text is used only when
                    // it is empty.
                    val toastMsg = if (TextUtils.isEmpty(errorMsg)) activity.getString(R.string.shopdec_link_editor_error_tip) else errorMsg
                    WDToastUtils.show(Framework.appContext(), toastMsg)
                }

            })
    }

    private fun cancel(function: () -> Unit) {
        function()
    }

    override val methodType = "custom"
}
