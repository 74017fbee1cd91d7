/*
 * Holds the values of a click action, built by fastjson through the annotated constructor and
 * passed between Android components as a Parcelable, so writeToParcel and createFromParcel must
 * keep one field order.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator

data class ClickEvent @JSONCreator constructor(
    val resultString: String? = null,
    val resultIdsKey: String? = null,
    val checkMarket: Boolean = false,
    val methodType: String? = null,
    val isDismiss: Boolean = false
) : Parcelable {

    /**
     * True only when methodType is null or empty; the other four fields play no part in this
     * check.
     */
    fun isNull() = methodType.isNullOrEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resultString)
        parcel.writeString(resultIdsKey)
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any non-zero
        // value as true.
        parcel.writeInt(if (checkMarket) 1 else 0)
        parcel.writeString(methodType)
        parcel.writeInt(if (isDismiss) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ClickEvent> {
        override fun createFromParcel(parcel: Parcel): ClickEvent {
            return ClickEvent(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0
            );
        }

        override fun newArray(size: Int): Array<ClickEvent?> {
            return arrayOfNulls(size)
        }
    }
}
