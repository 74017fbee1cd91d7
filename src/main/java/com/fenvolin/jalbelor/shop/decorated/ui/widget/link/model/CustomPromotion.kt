/*
 * Carries a promotion's counts, texts and tool identifiers, created by fastjson through the
 * annotated constructor and moved between Android components as a Parcelable. Each nullable Int is
 * written as a presence flag followed by its value, while strings go straight to the parcel, and
 * createFromParcel reads them back in exactly the order writeToParcel wrote them.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator

data class CustomPromotion @JSONCreator constructor(
        val availableCount: Int?=null,
        val bizType: Int?=null,
        val count: Int?=null,
        val describe: String?=null,
        val icon: String?=null,
        val shareType: Int?=null,
        val toolId: Int?=null,
        val toolName: String?=null,
        val toolType: String?=null,
        val useScene: Int?=null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A null Int writes only a 0 flag; a value such as count = 5 writes 1 then 5, so
            // reading takes two ints for a present value and one for an absent one.
            if (availableCount == null) writeInt(0) else {
                writeInt(1)
                writeInt(availableCount)
            }
            if (bizType == null) writeInt(0) else {
                writeInt(1)
                writeInt(bizType)
            }
            if (count == null) writeInt(0) else {
                writeInt(1)
                writeInt(count)
            }
            // Parcel.writeString accepts null, so the string fields need no flag of their own.
            writeString(describe)
            writeString(icon)
            if (shareType == null) writeInt(0) else {
                writeInt(1)
                writeInt(shareType)
            }
            if (toolId == null) writeInt(0) else {
                writeInt(1)
                writeInt(toolId)
            }
            writeString(toolName)
            writeString(toolType)
            if (useScene == null) writeInt(0) else {
                writeInt(1)
                writeInt(useScene)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CustomPromotion> {
        override fun createFromParcel(parcel: Parcel): CustomPromotion {
            // Within each argument the flag is read first, since Kotlin evaluates the condition
            // before either branch; moving any read here would shift every later field.
            return CustomPromotion(
                    if (parcel.readInt() == 0) null else parcel.readInt(),// availableCount
                    if (parcel.readInt() == 0) null else parcel.readInt(),// bizType
                    if (parcel.readInt() == 0) null else parcel.readInt(),// count
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),// shareType
                    if (parcel.readInt() == 0) null else parcel.readInt(),// toolId
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()// useScene

            )
        }

        override fun newArray(size: Int): Array<CustomPromotion?> {
            return arrayOfNulls(size)
        }
    }
}
