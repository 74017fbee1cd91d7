/*
 * Parcelable second-level tab built by fastjson through its annotated constructor.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator
import kotlinx.android.parcel.Parcelize

/**
 * Unlike FirstTab, clickEvent is non-null and defaults to a new ClickEvent, with the arrow hidden.
 */
@Parcelize
data class SecondTab@JSONCreator constructor(
        val clickEvent: ClickEvent = ClickEvent(),
        val showArrow: Boolean = false,
        val title: String? = null,
        val linkType: String? = null
) : Parcelable
