/*
 * Parcelable member reward payload built by fastjson through its annotated constructor.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator
import kotlinx.android.parcel.Parcelize

/**
 * Missing coupons become an empty list, while the asset and coin counts stay null.
 */
@Parcelize
data class MemberReceivePromotion @JSONCreator constructor(
        val assetNum: String? = null,
        val coinNum: Int? = null,
        val coupons: List<Coupon> = ArrayList()
) : Parcelable
