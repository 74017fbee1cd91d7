/*
 * Parcelable top-level tab holding nested SecondTab entries, built by fastjson through the
 * annotated constructor.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator
import kotlinx.android.parcel.Parcelize

/**
 * Absent fields fall back to an empty tab list, expansion shown and arrow hidden.
 */
@Parcelize
data class FirstTab @JSONCreator constructor(
        val secondTabList: List<SecondTab> = ArrayList(),
        val showExpand: Boolean = true,
        val title: String? = null,
        val linkType: String? = null,
        val clickEvent: ClickEvent? = null,
        val showArrow: Boolean = false
) : Parcelable
