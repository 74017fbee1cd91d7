/*
 * Shows a dialog at the bottom of the screen that lists link targets from an
 * SDCommonLinkDialogBean, and turns a tap into a navigation result for the caller. onCreate wires
 * up the window and list, starts an asynchronous query for the mall-edition status, and then binds
 * the bean so groups can be expanded. A tap on a child, or on a group that carries its own click
 * event, goes to handleSecondTab. That method picks a LinkMethodHandler by the click event's
 * methodType, checks the cached status when required, and lets the handler produce a URI, which is
 * sent back as an Intent through IDialogStatusCallback. The callback also hears about the tapped
 * item, about cancel and about dismiss.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.dialog.main_list

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.fenvolin.android.lib.wdutils.WDToastUtils
import com.fenvolin.lib.design.utils.DensityUtils
import com.fenvolin.jalbelor.base.util.LogModule
import com.fenvolin.jalbelor.base.util.SendStatisticsLog
import com.fenvolin.jalbelor.build.WDBuild
import com.fenvolin.jalbelor.network.ApiExecManager
import com.fenvolin.jalbelor.network.Callback
import com.fenvolin.jalbelor.network.api.IRequestError
import com.fenvolin.jalbelor.shop.decorated.R
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.LinkMethodHandler
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.CategoryLinkMethod
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.CustomLinkMethod
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.DiaryLinkMethod
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.DirectLinkMethod
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.GoodsLinkMethod
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.PaidCardsLinkMethod
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.method.StakeCardsLinkMethod
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.ClickEvent
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SDCommonLinkDialogBean
import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SecondTab

class LinkMainListDialog private constructor(private val activity: Activity, private val linkBean: SDCommonLinkDialogBean) :
    Dialog(activity, R.style.CommonLinkDialog) {

    /**
     * 商城版开通状态，未获取到时为空
     */
    private var marketStatus: Boolean? = null

    companion object Factory {
        /**
         * The constructor is private, so the dialog is built here; the callback is registered
         * before the dialog is shown, and both a back press and an outside tap cancel it.
         */
        fun create(
            activity: Activity,
            linkBean: SDCommonLinkDialogBean,
            statusCallback: IDialogStatusCallback
        ): LinkMainListDialog {
            return LinkMainListDialog(activity, linkBean).also {
                it.setCallback(statusCallback)
                it.setCanceledOnTouchOutside(true)
                it.setCancelable(true)
            }
        }
    }

    /**
     * Stays null until setCallback runs; every notification uses a safe call, so with no callback
     * the events are dropped.
     */
    private var callback: IDialogStatusCallback? = null

    fun setCallback(statusCallback: IDialogStatusCallback) {
        callback = statusCallback
        // Android's cancel() also dismisses, so a cancel reports onCancel and then onDismiss.
        this.setOnCancelListener {
            callback?.onCancel()
        }
        this.setOnDismissListener {
            callback?.onDismiss()
        }
    }

    /**
     * setupViews must run before bindData, because the adapter has to be attached before groups
     * can be expanded. fetchBuyStatus only starts a request, and marketStatus stays null until its
     * response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_link_main_list_dialog)
        setupViews()
        fetchBuyStatus()
        bindData()
    }

    private val methodList: List<LinkMethodHandler> by lazy {
        listOf(
            DirectLinkMethod(),
            GoodsLinkMethod(),
            CategoryLinkMethod(),
            DiaryLinkMethod(),
            CustomLinkMethod(),
            StakeCardsLinkMethod(),
            PaidCardsLinkMethod()
        )
    }

    /**
     * Keyed by each handler's methodType; if two handlers share a type, associateBy keeps the one
     * that comes later in methodList.
     */
    private val methodMap: Map<String, LinkMethodHandler> by lazy {
        methodList.associateBy { it.methodType }
    }

    /**
     * 主列表适配器
     */
    private val adapter: LinkMainListAdapter by lazy {
        LinkMainListAdapter(context)
    }

    private fun setupViews() {
        window?.apply {
            setWindowAnimations(R.style.CommonLinkDialogAnim)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        // 按配置设置列表高度
        linkBean.dialogConfig.height?.let {
            val listView = findViewById<ExpandableListView>(R.id.common_link_expandable_list_view)
            val layoutParams = listView.layoutParams
            layoutParams.height = DensityUtils.dip2px(listView.context, it)
            listView.layoutParams = layoutParams
        }
        findViewById<ExpandableListView>(R.id.common_link_expandable_list_view).apply {
            setAdapter(this@LinkMainListDialog.adapter)
            // The lambda returns hasClickEvent through also. True consumes the tap so the group
            // does not toggle; false lets the list expand or collapse it. A group that has a click
            // event is copied into a SecondTab so it takes the same path as a child.
            setOnGroupClickListener { _, _, groupPosition, _ ->
                val itemBean = linkBean.firstTabList[groupPosition].also {
                    sendClickLog(it.title)
                }
                // 一级Tab自带点击事件时，按二级Tab处理
                (itemBean.clickEvent?.isNull() == false).also { hasClickEvent ->
                    if (hasClickEvent) {
                        val showArrow = itemBean.showArrow
                        val title = itemBean.title
                        val linkType = itemBean.linkType
                        val clickEvent = itemBean.clickEvent ?: ClickEvent()
                        this@LinkMainListDialog.handleSecondTab(
                            SecondTab(clickEvent, showArrow, title, linkType)
                        )
                    }
                }
            }
            setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
                val itemBean = linkBean.firstTabList[groupPosition].also {
                    sendClickLog(it.title, it.secondTabList[childPosition].title)
                }.secondTabList[childPosition]
                this@LinkMainListDialog.handleSecondTab(itemBean)
                // Returning false reports the child click to the list as not handled.
                false
            }
        }
    }

    /**
     * 处理二级Tab的点击事件
     */
    private fun handleSecondTab(secondTab: SecondTab) {
        // A methodType with no registered handler only shows a toast, and nothing is reported to
        // the callback.
        val method = methodMap[secondTab.clickEvent.methodType]
        if (method == null) {
            WDToastUtils.show(context, "未找到点击跳转")
            return
        }
        if (secondTab.clickEvent.checkMarket) {
            // Only click events marked checkMarket are gated. Unknown status (null) retries the
            // status request and asks the user to try again; false blocks the action; true falls
            // through.
            when (marketStatus) {
                null -> {
                    WDToastUtils.show(context, "获取商城版状态，请稍后重试")
                    fetchBuyStatus()
                    return
                }
                false -> {
                    WDToastUtils.show(context, "商城版功能，请升级后使用")
                    return
                }
                else -> {}
            }
        }
        // 通知点击项
        val itemBean = ClickItemBean(method, secondTab)
        // onClickItem fires before the handler runs, so the caller learns which item was chosen
        // whether or not handleClick later delivers a result.
        callback?.onClickItem(itemBean)
        // 需要时关闭窗口
        if (secondTab.clickEvent.isDismiss) {
            try {
                // A zero delay still defers dismiss until the current click handling returns, so
                // handleClick below starts while the dialog is still showing.
                Handler().postDelayed({
                    this@LinkMainListDialog.dismiss()
                }, 0)
            } catch (ex: Exception) {

            }
        }
        // The first lambda receives the result string and an extra value; the second only cancels
        // the dialog if it is no longer showing.
        method.handleClick(activity, secondTab, 32, { result, extra ->
            var uri = ""
            // 根据H5环境替换跳转域名
            when {
                // Only results that begin with the production H5 prefix are rewritten: the test
                // environment gets the test prefix, sandbox gets the sandbox prefix, and any other
                // environment or URL passes through unchanged. replace swaps every occurrence of
                // the prefix, not just the first one.
                result.startsWith("https://h5.shop.example") -> {
                    when (WDBuild.getEnv()) {
                        WDBuild.WD_TEST_ENV -> {
                            uri = result.replace("https://h5.shop.example", "https://h5.daily.shop.example")
                        }
                        WDBuild.WD_SANDBOX_ENV -> {
                            uri = result.replace("https://h5.shop.example", "https://h5.pre.shop.example")
                        }
                        else -> {
                            uri = result
                        }
                    }
                }
                else -> {
                    uri = result
                }
            }
            // 通知回调
            callback?.onResult(Intent().also {
                it.putExtra("data", uri)
                it.putExtra("methodType", itemBean.linkMethod.methodType)
                it.putExtra("extra", extra)
                it.putExtra("linkType", itemBean.secondTab.linkType)
            })

        }, {
            // 窗口已不显示时取消
            if (!isShowing) {
                // If the dialog is already hidden, this cancel still sends onCancel to the
                // caller.
                cancel()
            }
        })
    }

    /**
     * 点击项目Bean
     */
    class ClickItemBean(val linkMethod: LinkMethodHandler, val secondTab: SecondTab) {
        /**
         * Equality compares the handler and the SecondTab using their own equals, so two beans
         * built for the same tap match.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || (other is ClickItemBean && linkMethod == other.linkMethod && secondTab == other.secondTab)
        }

        override fun hashCode(): Int {
            // The two hashes combine with a multiplier of 31: hash codes 2 and 5 give 2*31+5 = 67.
            return linkMethod.hashCode() * 31 + secondTab.hashCode()
        }

        override fun toString(): String {
            return "ClickItemBean(linkMethod=$linkMethod, secondTab=$secondTab)"
        }
    }

    interface IDialogStatusCallback {
        /**
         * 通知外部对话框出现被取消事件
         */
        fun onCancel()

        /**
         * 通知外部操作结果
         */
        fun onResult(intent: Intent)

        /**
         * 通知外部对话框消失事件
         */
        fun onDismiss()
        fun onClickItem(item: ClickItemBean)
    }

    /**
     * The bean is set first, so every index passed to expandGroup or collapseGroup exists in the
     * adapter.
     */
    private fun bindData() {
        // 更新适配器数据
        adapter.setLinkBean(linkBean)
        // 按配置展开或收起分组
        linkBean.firstTabList.forEachIndexed { index, firstTab ->
            if (firstTab.showExpand) {
                findViewById<ExpandableListView>(R.id.common_link_expandable_list_view).expandGroup(index)
            } else {
                findViewById<ExpandableListView>(R.id.common_link_expandable_list_view).collapseGroup(index)
            }
        }
        // 标题
        findViewById<TextView>(R.id.common_link_title_tv).also {
            it.text = linkBean.dialogConfig.title
        }
        // 关闭按钮
        findViewById<FrameLayout>(R.id.common_link_close_btn_fl).also {
            it.visibility = if (linkBean.dialogConfig.hideCloseIcon) View.GONE else View.VISIBLE
            // The close button cancels rather than dismisses, so the callback gets onCancel and
            // then onDismiss.
            it.setOnClickListener {
                this@LinkMainListDialog.cancel()
            }
        }
        // 标题栏
        findViewById<RelativeLayout>(R.id.common_link_top_bar_rl).also {
            // The top bar is hidden only when there is neither a title nor a close icon; either
            // one alone keeps it visible.
            it.visibility = if (linkBean.dialogConfig.title.isNullOrEmpty()
                && linkBean.dialogConfig.hideCloseIcon) View.GONE else View.VISIBLE
        }
    }

    /**
     * Runs asynchronously and writes marketStatus from its callback; handleSecondTab calls it
     * again while the status is still unknown.
     */
    private fun fetchBuyStatus() {
        ApiExecManager.getInstance().asyncThorRequest(
            "appdinggou",
            "dinggou.getBuyStatus",
            "1.0",
            mapOf("appKey" to "YOUR_APP_KEY"),
            object : Callback.DefaultCommonCallback<String>() {
                override fun onSuccess(result: String) {
                    try {
                        val obj = JSON.parseObject(result)
                        // A buyStatus of 1 means enabled, and any other number gives false; a
                        // parse failure leaves marketStatus as it was.
                        marketStatus = obj.getIntValue("buyStatus") == 1
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onFail(requestError: IRequestError) {
                    super.onFail(requestError)
                    // A failed request resets the status to unknown, so the next gated tap starts
                    // a new request.
                    marketStatus = null
                    WDToastUtils.show(context, "获取商城版开通状态失败")
                }
            }
        )
    }

    /**
     * 发送点击统计日志，一级标题为空时不发送。
     */
    private fun sendClickLog(title1: String?, title2: String? = null) {
        // Nothing is logged for a group without a title; a missing child title selects the
        // single-title event string instead of the two-title one.
        if (title1.isNullOrEmpty()) {
            return
        }
        if (title2.isNullOrEmpty()) {
            SendStatisticsLog.sendClickLog(LogModule.SHOP_DECORATED, R.string.flurry_101927_null,
                null, null, title1)
        } else {
            SendStatisticsLog.sendClickLog(LogModule.SHOP_DECORATED, R.string.flurry_101927, null,
                null, title1, title2)
        }
    }
}
