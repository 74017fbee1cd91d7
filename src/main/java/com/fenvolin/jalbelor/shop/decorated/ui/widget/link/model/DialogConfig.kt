/*
 * Describes a dialog's height, close-icon visibility and title, built by fastjson and moved as a
 * Parcelable, with the reader mirroring the writer's field order.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator

data class DialogConfig @JSONCreator constructor(
    val height: Int? = null,
    val hideCloseIcon: Boolean = false,
    val title: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a present height is preceded by a 1 marker, an absent one is written as a single 0
        parcel.writeInt(if (height == null) 0 else {
            // This write runs while the outer writeInt argument is being evaluated, so the 1 lands
            // in the parcel before height itself.
            parcel.writeInt(1)
            height
        })
        parcel.writeInt(if (hideCloseIcon) 1 else 0)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<DialogConfig> {
        override fun createFromParcel(parcel: Parcel): DialogConfig {
            return DialogConfig(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readInt() != 0,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DialogConfig?> {
            return arrayOfNulls(size)
        }
    }
}
