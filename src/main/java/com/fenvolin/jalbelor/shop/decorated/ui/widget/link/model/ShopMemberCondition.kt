/*
 * Holds one shop member condition: counts, prices and an item id, all nullable. It is built from
 * JSON through the fastjson-annotated constructor and passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must stay in step: fields go in
 * declaration order, strings are written directly, and each nullable Int is preceded by a presence
 * marker of 1 or 0. Adding, removing or reordering a field means changing both methods the same
 * way, or every later read is shifted.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONCreator

data class ShopMemberCondition @JSONCreator constructor(
        val cashCountFull: Int? = null,
        val cashMoneyFull: String? = null,
        val conditionExecuteType: Int? = null,
        val itemId: String? = null,
        val originalPrice: String? = null,
        val soldPrice: String? = null,
        val type: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int can't be written as is, so a 1 marker precedes the value and a lone 0
        // stands for null; for example, cashCountFull = 5 writes 1 then 5, while null writes only
        // 0.
        if (cashCountFull != null) {
            parcel.writeInt(1)
            parcel.writeInt(cashCountFull)
        } else {
            parcel.writeInt(0)
        }

        // writeString accepts a null String, so strings need no presence marker.
        parcel.writeString(cashMoneyFull)

        if (conditionExecuteType != null) {
            parcel.writeInt(1)
            parcel.writeInt(conditionExecuteType)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(itemId)

        parcel.writeString(originalPrice)

        parcel.writeString(soldPrice)

        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ShopMemberCondition> {
            // Named arguments are evaluated in the order written here, which matches the write
            // order. Each marker read decides whether a second readInt happens, so a null field
            // uses one int and a present field uses two.
            override fun createFromParcel(parcel: Parcel) = ShopMemberCondition(
                    cashCountFull =
                    if (parcel.readInt() != 0)
                        parcel.readInt()
                    else
                        null,
                    cashMoneyFull = parcel.readString(),
                    conditionExecuteType =
                    if (parcel.readInt() != 0)
                        parcel.readInt()
                    else
                        null,
                    itemId = parcel.readString(),
                    originalPrice = parcel.readString(),
                    soldPrice = parcel.readString(),
                    type =
                    if (parcel.readInt() != 0)
                        parcel.readInt()
                    else
                        null
            )

            override fun newArray(size: Int): Array<ShopMemberCondition?> {
                return arrayOfNulls(size)
            }
        }
    }
}
