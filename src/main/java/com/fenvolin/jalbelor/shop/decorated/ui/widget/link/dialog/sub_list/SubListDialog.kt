/*
 * Shows a bottom-anchored, cancelable dialog that lists items with two text lines each, loads them
 * page by page through the caller and hands the picked item back. Factory.show sets the title and
 * callbacks and shows the dialog. onCreate then inflates the layout, wires the list, the close
 * button and the empty view, and asks httpListCallback for page 1. The caller answers through the
 * dialog it is passed, using setItems, showEmpty/hideEmpty and showLoading/hideLoading. Tapping an
 * item runs clickCallback and then dismisses the dialog. The close button, the back key or a tap
 * outside cancels it and runs cancelCallback.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.dialog.sub_list

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolin.lib.design.adapter.recycler.AbsAdapter
import com.fenvolin.lib.design.utils.loader.page.OnPageLoaderListener
import com.fenvolin.lib.design.utils.loader.page.PageLoader
import com.fenvolin.jalbelor.shop.decorated.R

class SubListDialog<T> private constructor(context: Context) : Dialog(context, R.style.CommonLinkDialog),
    OnPageLoaderListener {
    companion object Factory {
        /**
         * Callbacks are set before show() because show() runs onCreate at once, and onCreate
         * requests the first page through httpListCallback; a callback set afterwards would miss
         * that request.
         */
        fun <T> show(
            context: Context,
            title: String,
            clickCallback: (item: SubListItemBean<T>) -> Unit,
            cancelCallback: () -> Unit,
            httpListCallback: (dialog: SubListDialog<T>, pageIndex: Int) -> Unit,
        ): SubListDialog<T> {
            val dialog = SubListDialog<T>(context)
            dialog.setTitle(title)
            dialog.setHttpListCallback(httpListCallback)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setClickCallback(clickCallback)
            dialog.setCancelable(true)
            // An item pick ends in dismiss(), not cancel(), so cancelCallback runs only for close,
            // back or an outside tap.
            dialog.setOnCancelListener(SubListCancelListener(title, httpListCallback, clickCallback, cancelCallback))
            dialog.show()
            return dialog
        }

        class SubListCancelListener<T>(
            private val title: String,
            private val httpListCallback: (dialog: SubListDialog<T>, pageIndex: Int) -> Unit,
            private val clickCallback: (item: SubListItemBean<T>) -> Unit,
            private val cancelCallback: () -> Unit,
        ): DialogInterface.OnCancelListener {
            override fun onCancel(dialogInterface: DialogInterface?) {
                cancelCallback()
            }

        }

    }

    // ============= 外部可配置 =============
    private var clickCallback: ((item: SubListItemBean<T>) -> Unit)? = null
    /**
     * Null until set; every call goes through ?., so with no callback no page is requested.
     */
    private var httpListCallback: ((dialog: SubListDialog<T>, pageIndex: Int) -> Unit)? = null
    // =====================================

    private var currentPage = 1
    /**
     * Kept so initViews can apply it again once the layout exists, because setTitle before
     * onCreate finds no TextView.
     */
    private var title: String = ""

    /**
     * Created on first requireAdapter, at the latest in initViews. The star projection lets the
     * click handler cast each item back to the caller's T.
     */
    private val adapterLazy = lazy {
        AbsAdapter<SubListItemBean<*>>(this@SubListDialog.context, SubListItemHolder::class.java)
            .apply {
                setOnItemClickListener(object : AbsAdapter.OnItemClickListener<SubListItemBean<*>> {
                    override fun onItemClick(position: Int, item: SubListItemBean<*>?): Boolean {
                        try {
                            // A null item fails this cast, and the exception lands in the empty
                            // catch just like one thrown by clickCallback.
                            clickCallback?.invoke(item as SubListItemBean<T>)
                            // dismiss() is posted 10 ms later, and only after clickCallback ran
                            // through, so a failed pick leaves the dialog open.
                            Handler().postDelayed({
                                this@SubListDialog.dismiss()
                            }, 10)
                        } catch (e: java.lang.Exception) {

                        }
                        return false
                    }

                })
            }
    }

    ///////////////////////////
    /* 区间 外部方法实现 start */
    ///////////////////////////
    fun getAdapter() = requireAdapter()

    fun setClickCallback(clickCallback: (item: SubListItemBean<T>) -> Unit) {
        this.clickCallback = clickCallback
    }

    fun setHttpListCallback(httpListCallback: (dialog: SubListDialog<T>, pageIndex: Int) -> Unit) {
        this.httpListCallback = httpListCallback
    }

    ///////////////////////////
    /* 区间 外部方法实现 end   */
    ///////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first because initViews looks up its views, and onRefresh comes
        // last so the caller receives a dialog whose views exist.
        setContentView(R.layout.common_link_sub_list_dialog)
        initViews()
        onRefresh()
    }

    private fun initViews() {
        window?.also {
            it.setWindowAnimations(R.style.CommonLinkDialogAnim)
            // Full width, content height, anchored at the bottom edge.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }

        findViewById<RecyclerView>(R.id.sub_list_recycler).apply {
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = requireAdapter()
        }
        findViewById<FrameLayout>(R.id.sub_list_close_btn_fl).setOnClickListener {
            // This calls cancel() rather than dismiss(), so the cancel listener, and with it
            // cancelCallback, runs.
            cancel()
        }
        // Tapping the empty view reloads the first page
        findViewById<LinearLayout>(R.id.sub_list_empty_ll).setOnClickListener {
            // Page 1 is requested directly, not through loadPage, so currentPage keeps its earlier
            // value.
            httpListCallback?.invoke(this@SubListDialog, 1)
        }
        // Applies the title stored in the field now that the TextView exists.
        setTitle(title)
    }

    ///////////////////////////
    /* 区间 外部可调用方法实现 start */
    ///////////////////////////

    fun setItems(data: List<SubListItemBean<T>>) {
        //设置dataSet
        requireAdapter().apply {
            // The list is replaced, not appended to, so a caller showing several pages must pass
            // all of them together.
            this.dataSet.clear()
            this.dataSet.addAll(data)
            this.notifyDataSetChanged()
        }
    }

    fun setTitle(title: String) {
        this.title = title
        // Before onCreate this lookup is null and only the field is updated; initViews shows the
        // text later.
        findViewById<TextView>(R.id.sub_list_title_tv)?.let {
            it.text = title
        }
    }

    /**
     * These show/hide methods look up views without null checks, so call them only after onCreate
     * has set the layout.
     */
    fun showEmpty(mainTitle: String, subTitle: String) {
        findViewById<LinearLayout>(R.id.sub_list_empty_ll).apply {
            this.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.sub_list_empty_main_tv).apply {
            text = mainTitle
        }
        findViewById<TextView>(R.id.sub_list_empty_sub_tv).apply {
            text = subTitle
        }
    }

    /**
     * The texts are cleared as well as the view being hidden.
     */
    fun hideEmpty() {
        findViewById<LinearLayout>(R.id.sub_list_empty_ll).apply {
            this.visibility = View.GONE
        }
        findViewById<TextView>(R.id.sub_list_empty_main_tv).apply {
            text = ""
        }
        findViewById<TextView>(R.id.sub_list_empty_sub_tv).apply {
            text = ""
        }
    }

    fun showLoading(msg: String = "加载中") {
        findViewById<View>(R.id.sub_list_loading).apply {
            this.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.sd_loading_message).apply {
            text = msg
        }
    }

    fun hideLoading() {
        findViewById<View>(R.id.sub_list_loading).apply {
            this.visibility = View.GONE
        }
        findViewById<TextView>(R.id.sd_loading_message).apply {
            text = ""
        }
    }

    //////////////////////////////////
    /* 区间 外部可调用方法实现 end */
    //////////////////////////////////

    ///////////////////////////
    /* 区间 内置配置实现 start */
    ///////////////////////////

    override fun onRefresh() {
        // Page 0 becomes request page 1 in loadPage.
        loadPage(0)
    }

    override fun onLoad(pageNum: Int) {
        loadPage(pageNum)
    }

    /**
     * Converts the zero-based page number to the one-based number the callback receives: 0 sends
     * 1, and onLoad(2) sends 3.
     */
    private fun loadPage(pageNum: Int) {
        currentPage = pageNum + 1
        httpListCallback?.invoke(this, currentPage)
    }

    ////////////////////////////
    /* 区间 内置配置实现 end */
    ////////////////////////////

    private fun requireAdapter(): AbsAdapter<SubListItemBean<*>> {
        return adapterLazy.value
    }

    /**
     * Built on first getPageLoader. It finds the recycler in the layout, so the first access
     * belongs after onCreate. It registers this dialog as its listener, so its onRefresh and
     * onLoad calls reach loadPage.
     */
    private val pageLoaderLazy = lazy {
        PageLoader
            .newBuilder(findViewById<RecyclerView>(R.id.sub_list_recycler))
            .setOnPageLoaderListener(this)
            .build()
    }

    fun getPageLoader() = requirePageLoader()

    private fun requirePageLoader(): PageLoader {
        return pageLoaderLazy.value
    }

}
