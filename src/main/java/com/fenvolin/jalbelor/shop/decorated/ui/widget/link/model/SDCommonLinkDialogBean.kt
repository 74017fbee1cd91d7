package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator
import com.google.gson.Gson
import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so a no-argument constructor exists and fields missing from the
 * JSON keep these defaults.
 */
@Parcelize
data class SDCommonLinkDialogBean@JSONCreator constructor(
        val dialogConfig: DialogConfig = DialogConfig(),
        val firstTabList: List<FirstTab> = ArrayList()
) : Parcelable {

    companion object {
        // Falls back to an empty bean when the JSON cannot be parsed or yields null
        fun fromJson(json: String): SDCommonLinkDialogBean {
            return try {
                Gson().fromJson(json, SDCommonLinkDialogBean::class.java)
            }catch (e: Exception){
                // Empty tab list and a default dialog config.
                SDCommonLinkDialogBean()
            }
        }
    }
}
