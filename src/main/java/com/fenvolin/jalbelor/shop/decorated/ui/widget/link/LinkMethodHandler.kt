package com.fenvolin.jalbelor.shop.decorated.ui.widget.link

import android.app.Activity

import com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model.SecondTab

/**
 * 链接方法处理器接口
 */
interface LinkMethodHandler {
    /** 处理的 methodType（如 goods, category, direct, custom 等） */
    val methodType: String

    /**
     * 处理点击后的逻辑
     * @param activity 用于跳转等
     * @param secondTab 当前点击的二级 tab 数据
     * @param requestCode 跳转页面的请求码
     * @param onResult 回调链接结果
     * @param onDismiss 关闭弹窗的回调
     */
    fun handleClick(
            activity: Activity,
            secondTab: SecondTab,
            requestCode: Int,
            onResult: (methodType: String, data: String?) -> Unit,
            onDismiss: () -> Unit
    )
}
