/*
 * A ViewPager whose height follows one chosen page view and whose swiping can be switched off.
 * setViewData fills the view list, setCurrentIndex picks an entry and relayouts, and onMeasure
 * sizes the pager to that entry.
 */
package com.fenvolin.jalbelor.shop.decorated.view

import android.content.Context
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import java.util.LinkedList

/**
 * 高度随当前页变化、可控制是否左右滑动的ViewPager
 */
open class ScrollablePager : ViewPager {

    private var currentIndex: Int = 0
    private var measuredHeight: Int = 0
    private val childViews = LinkedList<View>()
    private var scrollable = true

    constructor(context: Context) : super(context) {}

    fun setViewData(data: LinkedList<OtherBaseDisplayStyleView>) {
        childViews.clear()
        childViews.addAll(data)
    }

    /**
     * The index refers to the list given to setViewData, and requestLayout makes onMeasure run
     * again for the new view.
     */
    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
        this.requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        // If the index is past the end, for example 3 with three views, the parent's height spec
        // is used unchanged.
        if (childViews.size >currentIndex) {
            val child = childViews[currentIndex]
            if (child != null) {
                // 先测量，获得必要参数
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                // If the view wants 480px with unbounded height, the pager becomes exactly 480px
                // tall.
                measuredHeight = child.measuredHeight
                // 再次校准测量
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 设置ViewPager是否可以左右滑动切换页面
     *
     * @param scroll 可否切换页面
     */
    fun setScrollable(scroll: Boolean) {
        this.scrollable = scroll
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // While disabled, the pager neither consumes nor intercepts touches, so its pages still
        // receive them.
        return if (!scrollable) {
            false
        } else super.onTouchEvent(ev)

    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!scrollable) {
            false
        } else super.onInterceptTouchEvent(ev)

    }
}
