/*
 * Base for the shop-info style views: a LinearLayout whose subclasses must draw a ShopInfo through
 * setViewData.
 */
package com.fenvolin.jalbelor.shop.decorated.view

import android.content.Context
import android.widget.LinearLayout

import com.fenvolin.jalbelor.shop.management.model.ShopInfo

/**
 * 店铺信息样式基类
 */
abstract class OtherBaseDisplayStyleView(context: Context) : LinearLayout(context) {

    abstract fun setViewData(info: ShopInfo)
}
