/*
 * Holds one platform promotion record, which fastjson builds through the annotated constructor and
 * Android passes between components as a Parcelable. writeToParcel writes the ten fields in
 * declaration order, and Creator.createFromParcel reads them back in that same order, so the two
 * must always change together. Each nullable Int is written as a 0 or 1 presence flag, followed by
 * the value only when it is present.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator

//系统营销活动
data class SystemPromotion @JSONCreator constructor(
        //未使用张数
        val availableCount: Int? = null,
        //平台活动类型
        val bizType: Int? = null,
        //总张数
        val count: Int? = null,
        //描述
        val describe: String? = null,
        //图标
        val icon: String? = null,
        //可分享
        val shareType: Int? = null,
        //活动id
        val toolId: Int? = null,
        //活动名称
        val toolName: String? = null,
        //营销工具类型
        val toolType: String? = null,
        //使用场景
        val useScene: Int? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SystemPromotion> = Creator()
    }

    class Creator : Parcelable.Creator<SystemPromotion> {
        /**
         * The constructor arguments are read left to right, mirroring the write order. For each
         * Int?, the flag is read first and the value only when the flag is nonzero, so a null
         * count uses up a single int.
         */
        override fun createFromParcel(source: Parcel): SystemPromotion = SystemPromotion(
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null
        )

        /**
         * Returns an all-null array of the requested size, which is used when a typed array is
         * unparceled.
         */
        override fun newArray(size: Int): Array<SystemPromotion?> = arrayOfNulls(size)
    }

    /**
     * Zero means no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For availableCount = 5 this writes 1 then 5; for null it writes only 0, which the
        // Creator turns back into null.
        if (null != availableCount) {
            parcel.writeInt(1)
            parcel.writeInt(availableCount)
        } else {
            parcel.writeInt(0)
        }
        if (null != bizType) {
            parcel.writeInt(1)
            parcel.writeInt(bizType)
        } else {
            parcel.writeInt(0)
        }
        if (null != count) {
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }
        // Strings need no flag because writeString records null on its own.
        parcel.writeString(describe)
        parcel.writeString(icon)
        if (null != shareType) {
            parcel.writeInt(1)
            parcel.writeInt(shareType)
        } else {
            parcel.writeInt(0)
        }
        if (null != toolId) {
            parcel.writeInt(1)
            parcel.writeInt(toolId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(toolName)
        parcel.writeString(toolType)
        if (null != useScene) {
            parcel.writeInt(1)
            parcel.writeInt(useScene)
        } else {
            parcel.writeInt(0)
        }
    }

}
