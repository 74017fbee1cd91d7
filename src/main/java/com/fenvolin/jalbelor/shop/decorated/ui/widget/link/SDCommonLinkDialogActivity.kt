/*
 * Hosts a link-picker dialog inside a bare activity and reports the user's pick to a
 * LinkResultCallback. openWithJsonArgs opens this page through the boostbus service and passes it
 * a JSON config. The activity parses that config lazily into mLinkArgsBean and gives it to
 * LinkMainListDialog, which is shown 300 ms after onCreate. The dialog callbacks record the tapped
 * item in mCurrentItem and end the page through finishWithResult or finishWithCancel, and both of
 * these write isCancel, methodType and linkType onto the result intent. openWithJsonArgs then
 * reads those extras back and turns them into click, success and cancel calls, while
 * queryMemberPromotionCards is a separate network helper.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.google.gson.Gson
import com.fenvolin.jalbelor.base.ui.activity.BaseActivity
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService
import com.fenvolin.jalbelor.network.ApiExecManager
import com.fenvolin.jalbelor.network.Callback
import com.fenvolin.jalbelor.network.api.IRequestError
import com.fenvolin.jalbelor.shop.decorated.R
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.dialog.main_list.LinkMainListDialog
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SDCommonLinkDialogBean
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SubListResponse
import com.qualator.framework.Framework

class SDCommonLinkDialogActivity : BaseActivity() {

    /**
     * 链接选择结果回调
     */
    interface LinkResultCallback {
        /**
         * 用户点击了某个链接项
         * @param methodType 链接类型（goods/category/custom等）
         * @param linkType 链接子类型（1/2/3等）
         * @param data 链接数据
         */
        fun onLinkClick(methodType: String?, linkType: String?, data: String?, intent: Intent?)

        /**
         * 用户选择了有效链接
         * 当intent的isCancel为false且data不为空时触发
         */
        fun onLinkSuccess(methodType: String?, linkType: String?, data: String?, extra: String?, intent: Intent?)

        /**
         * 用户取消了选择
         * 当intent的isCancel为true或data为空时触发
         */
        fun onLinkCancel(methodType: String?, linkType: String?, data: String?, intent: Intent?)
    }

    companion object {

        /**
         * 打开链接选择弹窗
         * @param activity 启动页面的Activity
         * @param jsonStr 弹窗配置的JSON字符串（将被解析为SDCommonLinkDialogBean）
         * @param callback 链接选择结果回调
         */
        fun openWithJsonArgs(activity: Activity, jsonStr: String, callback: LinkResultCallback) {
            // The as cast throws if the framework returns anything that is not an
            // IBoostbusService, so a missing or wrongly typed service fails here before any page
            // opens.
            val boostbusService = Framework.service("boostbus_service") as IBoostbusService
            val options = Bundle()
            // The config travels under "common_link_args_bundle", which is the same key that
            // mLinkArgsBean reads back from the activity intent.
            options.putString("common_link_args_bundle", jsonStr)
            boostbusService.openPageForResult(activity, "SDCommonLinkDialogActivity", options, object : IBoostbusService.OpenPageCallback {
                override fun onSuccess(result: Intent?) {
                    result?.let {
                        val methodType = it.getStringExtra("methodType")
                        // A missing isCancel extra defaults to true, so a result without that
                        // extra can never reach onLinkSuccess.
                        val isCancel = it.getBooleanExtra("isCancel", true)
                        val data = it.getStringExtra("data")
                        val extra = it.getStringExtra("extra")
                        // Example: methodType "goods", isCancel false and empty data fires
                        // onLinkClick then onLinkCancel; the same result with non-empty data fires
                        // onLinkClick then onLinkSuccess.
                        val linkType = it.getStringExtra("linkType")

                        // 没有methodType（未选择就关闭）时只回调取消
                        if (methodType.isNullOrEmpty()) {
                            // finishWithCancel writes "" when no item was tapped, so closing
                            // without a choice lands here with an empty string rather than null.
                            callback.onLinkCancel(methodType, linkType, data, it)
                            // return@let leaves only the let block, so onLinkClick is skipped for
                            // results that have no method type.
                            return@let
                        }

                        // 先触发点击事件
                        callback.onLinkClick(methodType, linkType, data, it)

                        // 根据isCancel参数分别触发成功或取消事件
                        if (isCancel || data.isNullOrEmpty()) {
                            // isCancel=true 或 data为空：触发取消事件
                            callback.onLinkCancel(methodType, linkType, data, it)
                        } else {
                            // isCancel=false 且 data不为空：触发成功事件
                            callback.onLinkSuccess(methodType, linkType, data, extra, it)
                        }
                    }
                }

                override fun onCancel() {

                }

                override fun onError(errorCode: Int, errorMessage: String?) {

                }

            })
        }

        /**
         * 打开链接选择弹窗（使用硬编码JSON配置）
         * @param activity 启动页面的Activity
         * @param callback 链接选择结果回调
         */
        @JvmStatic fun showDialog(activity: Activity, callback: LinkResultCallback) {
            // The built-in config has four first-level tabs. The first three expand into
            // second-level tabs whose methodType is goods, category, direct, stakeCards, paidCards
            // or diary. The last tab has no second level and uses the custom method with linkType
            // "4". Each resultString has as many %s slots as there are names in its
            // comma-separated resultIdsKey, and the names follow the order in which the slots
            // appear.
            openWithJsonArgs(activity, "{\n    \"dialogConfig\":\n    {\n        \"title\": \"\u9009\u62e9\u94fe\u63a5\",\n        \"height\": 500,\n        \"hideCloseIcon\": false\n    },\n    \"firstTabList\":\n    [\n        {\n            \"title\": \"\u5546\u54c1/\u5206\u7c7b\",\n            \"showExpand\": true,\n            \"showArrow\": false,\n            \"clickEvent\": null,\n            \"secondTabList\":\n            [\n                {\n                    \"title\": \"\u9009\u5546\u54c1\",\n                    \"showArrow\": true,\n                    \"linkType\": \"1\",\n                    \"clickEvent\":\n                    {\n                        \"methodType\": \"goods\",\n                        \"isDismiss\": true\n                    }\n                },\n                {\n                    \"title\": \"\u9009\u5206\u7c7b\",\n                    \"showArrow\": true,\n                    \"linkType\": \"2\",\n                    \"clickEvent\":\n                    {\n                        \"methodType\": \"category\",\n                        \"isDismiss\": true\n                    }\n                }\n            ]\n        },\n        {\n            \"title\": \"\u5ba2\u6237/\u4f1a\u5458\",\n            \"showExpand\": true,\n            \"showArrow\": false,\n            \"clickEvent\": null,\n            \"secondTabList\":\n            [\n                {\n                    \"title\": \"\u4f1a\u5458\u4e2d\u5fc3\",\n                    \"showArrow\": true,\n                    \"linkType\": \"18\",\n                    \"clickEvent\":\n                    {\n                        \"methodType\": \"direct\",\n                        \"resultString\": \"https://h5.storefront.example/m/mkt-h5-member-detail/index.html?shopId=%s\",\n                        \"resultIdsKey\": \"shopId\",\n                        \"checkMarket\": false,\n                        \"isDismiss\": true\n                    }\n                },\n                {\n                    \"title\": \"\u50a8\u503c\u4e2d\u5fc3\",\n                    \"showArrow\": true,\n                    \"linkType\": \"19\",\n                    \"clickEvent\":\n                    {\n                        \"methodType\": \"direct\",\n                        \"resultString\": \"https://h5.storefront.example/m/stored-value/index.html?shopId=%s\",\n                        \"resultIdsKey\": \"shopId\",\n                        \"checkMarket\": true,\n                        \"isDismiss\": true\n                    }\n                },\n                {\n                    \"title\": \"\u91d1\u5e01\u5546\u57ce\",\n                    \"showArrow\": true,\n                    \"linkType\": \"20\",\n                    \"clickEvent\":\n                    {\n                        \"methodType\": \"direct\",\n                        \"resultString\": \"https://h5.storefront.example/m/mkt-h5-shop-coin/mall.html?shopId=%s\",\n                        \"resultIdsKey\": \"shopId\",\n                        \"checkMarket\": true,\n                        \"isDismiss\": true\n                    }\n                },\n                {\n                    \"title\": \"\u6743\u76ca\u5361\",\n                    \"showArrow\": true,\n                    \"linkType\": \"21\",\n                    \"clickEvent\":\n                    {\n                        \"methodType\": \"stakeCards\",\n                        \"resultString\": \"https://h5.storefront.example/m/mkt-h5-member-detail/index.html?isRights=true&isCard=true&shopId=%s&cardId=%s\",\n                        \"resultIdsKey\": \"shopId,cardId\",\n                        \"checkMarket\": true,\n                        \"isDismiss\": true\n                    }\n                },\n                {\n                    \"title\": \"\u4ed8\u8d39\u4f1a\u5458\u5361\",\n                    \"showArrow\": true,\n                    \"linkType\": \"22\",\n                    \"clickEvent\":\n                    {\n                        \"methodType\": \"paidCards\",\n                        \"resultString\": \"https://h5.storefront.example/m/mkt-h5-member-detail/index.html?cardId=%s&shopId=%s\",\n                        \"resultIdsKey\": \"cardId,shopId\",\n                        \"checkMarket\": true,\n                        \"isDismiss\": true\n                    }\n                }\n            ]\n        },\n        {\n            \"title\": \"\u9875\u9762\",\n            \"showExpand\": true,\n            \"showArrow\": false,\n            \"clickEvent\": null,\n            \"secondTabList\":\n            [\n                {\n                    \"title\": \"\u5e97\u957f\u7b14\u8bb0\u94fe\u63a5\",\n                    \"showArrow\": true,\n                    \"linkType\": \"3\",\n                    \"clickEvent\":\n                    {\n                        \"methodType\": \"diary\",\n                        \"isDismiss\": true\n                    }\n                },\n                {\n                    \"title\": \"\u63a8\u5e7f\u5458\u62db\u52df\u9875\",\n                    \"showArrow\": true,\n                    \"linkType\": \"17\",\n                    \"clickEvent\":\n                    {\n                        \"methodType\": \"direct\",\n                        \"resultString\": \"https://h5.storefront.example/m/fxfans/shop-mall.html#/%s/fans-recruit-v2\",\n                        \"resultIdsKey\": \"shopId\",\n                        \"isDismiss\": true\n                    }\n                }\n            ]\n        },\n        {\n            \"title\": \"\u81ea\u5b9a\u4e49\u94fe\u63a5\",\n            \"showExpand\": false,\n            \"showArrow\": true,\n            \"linkType\": \"4\",\n            \"clickEvent\":\n            {\n                \"methodType\": \"custom\",\n                \"isDismiss\": true\n            }\n        }\n    ]\n}", callback)
        }

        /**
         * 查询会员营销卡列表
         * @param bizType 业务类型
         * @param pageNum 页码
         * @param successCallback 查询成功回调，返回解析后的 SubListResponse
         * @param failCallback 查询失败回调
         */
        fun queryMemberPromotionCards(
                bizType: Int,
                pageNum: Int,
                successCallback: (SubListResponse) -> Unit,
                failCallback: (String?) -> Unit
        ) {
            // Only pageNum and bizType come from the caller. Page size 20, cardType 2, statusList
            // [1, 2] and needExpired false are the same for every query.
            val requestParams = mapOf(
                    "pageNum" to pageNum,
                    "pageSize" to 20,
                    "cardType" to 2,
                    "bizType" to bizType,
                    "statusList" to arrayOf(1, 2),
                    "needExpired" to false
            )

            // The request is asynchronous, and for each response exactly one of successCallback or
            // failCallback is invoked from the handlers below.
            ApiExecManager.getInstance().asyncThorRequest(
                    "promotion",
                    "memberPromotionCard.seller.queryMemberPromotionCardList",
                    "1.0",
                    requestParams,
                    object : Callback.DefaultCommonCallback<String>() {
                        override fun onSuccess(result: String) {
                            // A parse exception becomes null, so malformed JSON takes the same
                            // failure path as an empty body; Gson also returns null for empty
                            // input.
                            val response = try {
                                Gson().fromJson(result, SubListResponse::class.java)
                            } catch (e: Exception) {
                                null
                            }
                            
                            if (response != null) {
                                successCallback(response)
                            } else {
                                failCallback("获取数据为空")
                            }
                        }

                        override fun onFail(error: IRequestError?) {
                            // A null error or a null errorMsg falls back to the generic text, so
                            // failCallback receives a non-null message on this path.
                            failCallback(error?.errorMsg ?: "查询失败")
                        }
                    }
            )
        }

        /**
         * 判断methodType是否可以直接作为跳转参数
         * goods、category、diary 返回false，其余返回true
         */
        @JvmStatic fun isCancelFromDialog(methodType: String?): Boolean {
            // Any value other than these three returns true, including null and the empty string.
            // For example, "goods" gives false and "direct" gives true.
            return methodType != "category" && methodType != "goods" && methodType != "diary"
        }
    }

    /**
     * The config is parsed on first access, which happens when mMainListDialog is built. If the
     * extra is missing or the JSON makes fromJson throw, a default SDCommonLinkDialogBean is used
     * instead of crashing.
     */
    private val mLinkArgsBean: SDCommonLinkDialogBean by lazy {
        try {
            SDCommonLinkDialogBean.fromJson(intent.getStringExtra("common_link_args_bundle"))
        } catch (e: Exception) {
            SDCommonLinkDialogBean()
        }
    }

    /**
     * The dialog is created on first use. The delayed show, onActivityResult and finish() all
     * touch it, so whichever runs first creates it.
     */
    private val mMainListDialog: LinkMainListDialog by lazy {
        LinkMainListDialog.create(this, mLinkArgsBean, object : LinkMainListDialog.IDialogStatusCallback {

            override fun onClickItem(clickItem: LinkMainListDialog.ClickItemBean) {
                // Only the latest tap is kept, and its methodType and linkType label every later
                // result.
                mCurrentItem = clickItem
            }

            override fun onResult(data: Intent) {
                // If no item was tapped, both types are null and finishWithResult writes empty
                // strings for them.
                finishWithResult(mCurrentItem?.linkMethod?.methodType, mCurrentItem?.secondTab?.linkType, data)
            }

            override fun onCancel() {
                finishWithCancel(mCurrentItem?.linkMethod?.methodType, mCurrentItem?.secondTab?.linkType, Intent())
                // The item is cleared after the cancel result is written, so it no longer drives a
                // later onActivityResult.
                mCurrentItem = null
            }

            override fun onDismiss() {
                // 只是弹窗关闭，不关闭Activity。
            }

        })
    }

    /**
     * Set by the dialog's onClickItem and read by every result path; it stays null until the user
     * taps an item.
     */
    private var mCurrentItem: LinkMainListDialog.ClickItemBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_common_link_dialog)

        // The show is delayed 300 ms and skipped if the activity is already finishing by then, so
        // this path neither creates nor shows the dialog in that case.
        Handler().postDelayed({
            if (!this.isFinishing) {
                mMainListDialog.show()
            }
        }, 300)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            mCurrentItem?.apply {
                // Success needs all three of these: an OK result, request code 32 and a tapped
                // item. The extras of data are passed through, and a null data becomes a cancel
                // inside finishWithResult.
                if (32 == requestCode) {
                    finishWithResult(linkMethod.methodType, secondTab.linkType, data)
                    return
                }
            }
        }

        // Any other result cancels only when the dialog is already closed. While the dialog is
        // still showing, the page stays open and the user can keep choosing.
        if (!mMainListDialog.isShowing) {
            finishWithCancel(mCurrentItem?.linkMethod?.methodType, mCurrentItem?.secondTab?.linkType, data ?: Intent())
        }
    }

    /**
     * The given intent is changed in place and returned as the result, so extras it already holds,
     * such as data or extra, reach openWithJsonArgs along with the three added here.
     */
    private fun finishWithResult(methodType: String?, linkType: String?, intent: Intent?) {
        if (intent == null) {
            finishWithCancel(methodType, linkType, Intent())
            return
        }
        intent.let {
            it.putExtra("isCancel", false)
            it.putExtra("methodType", methodType ?: "")
            it.putExtra("linkType", linkType ?: "")
            // This uses the same RESULT_OK code as finishWithCancel, so the two outcomes differ
            // only in the isCancel extra.
            setSupportCallbackResult(RESULT_OK, it)
        }
        finish()
    }

    private fun finishWithCancel(methodType: String?, linkType: String?, intent: Intent) {
        intent.apply {
            putExtra("isCancel", true)
            putExtra("methodType", methodType ?: "")
            putExtra("linkType", linkType ?: "")
            // RESULT_OK is sent even for a cancel, so the receiver must read isCancel true to
            // learn that nothing was chosen.
            setSupportCallbackResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun finish() {
        // Any exception from dismissing the dialog is swallowed; the page finishes either way.
        try {
            // The dialog is closed before the activity finishes. Reading isShowing creates the
            // lazy dialog if it was never shown, for example when finishing within the first 300
            // ms.
            if (mMainListDialog.isShowing) {
                mMainListDialog.dismiss()
            }
        } catch (e: Exception) {
        }
        super.finish()
    }
}
