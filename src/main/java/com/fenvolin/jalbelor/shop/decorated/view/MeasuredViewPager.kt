/*
 * ViewPager that takes its height from one chosen page instead of the height it is given, and that
 * can stop reacting to swipes. setViewData stores the page views, and setCurrentIndex picks which
 * of them sets the height and then requests a layout. onMeasure measures that page with no height
 * limit and passes its height on as an exact spec.
 */
package com.fenvolin.jalbelor.shop.decorated.view

import android.content.Context
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import java.util.LinkedList

/**
 * @desc  解决ViewPager 计算高度不准确的问题
 */
open class MeasuredViewPager(context: Context) : ViewPager(context) {

    private var measuredChildHeight: Int = 0
    private var currentIndex: Int = 0
    private var scrollable = true

    private val childViews = LinkedList<View>()

    /**
     * If currentIndex is at or past the end of the list, the incoming height spec passes through
     * unchanged. Otherwise, a page that measures 480px with no limit makes the pager 480px
     * EXACTLY.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec: Int = heightMeasureSpec
        if (childViews.size > currentIndex) {
            val child = childViews[currentIndex]
            if (child != null) {
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                measuredChildHeight = child.measuredHeight
                heightSpec = View.MeasureSpec.makeMeasureSpec(measuredChildHeight, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    /**
     * With scrolling off, the pager neither handles drags here nor steals them from children
     * below, so taps still reach the pages.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollable) {
            return false
        }
        return super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollable) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Copies the pages into its own list, so later changes to the caller's list do not affect
     * measuring; this alone does not trigger a new layout.
     */
    fun setViewData(data: LinkedList<OtherBaseDisplayStyleView>) {
        childViews.clear()
        childViews.addAll(data)
    }

    fun setCurrentIndex(index: Int) {
        this.currentIndex = index
        requestLayout()
    }

    fun setScrollable(scroll: Boolean) {
        scrollable = scroll
    }
}
