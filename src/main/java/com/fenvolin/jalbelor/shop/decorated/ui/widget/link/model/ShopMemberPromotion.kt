/*
 * Holds a shop member promotion: coin and discount figures as nullable strings and Ints, plus two
 * nested lists of CustomPromotion and SystemPromotion. It is built from JSON through the
 * fastjson-annotated constructor and sent as a Parcelable. Each list is flattened as a count
 * followed by every element written by that element's own writeToParcel. createFromParcel reads
 * the count and rebuilds that many elements through the element type's CREATOR. Both methods walk
 * the fields in the same order, so a change to one must be mirrored in the other.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONCreator

data class ShopMemberPromotion @JSONCreator constructor(
        val coinDoubleNum: String? = null,
        val customPromotions: List<CustomPromotion> = arrayListOf(),
        val discountCount: Int? = null,
        val discountType: Int? = null,
        val extraCoinNum: String? = null,
        val freePostageMoney: String? = null,
        val limitType: Int? = null,
        val sameDiscountRate: String? = null,
        val systemPromotions: List<SystemPromotion> = arrayListOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(coinDoubleNum)

        // The size goes first so the reader knows how many elements follow; an empty list
        // contributes only this 0.
        parcel.writeInt(customPromotions.size)
        // The guard only skips an empty loop; the size already written is all the reader needs in
        // that case.
        if (customPromotions.size > 0) {
            for (eachCustomPromotions in customPromotions) {
                // Nested elements are written with flags 0 rather than the caller's flags.
                eachCustomPromotions.writeToParcel(parcel, 0)
            }
        }

        // This uses the same presence marker as the other nullable Ints: discountCount = 3 writes
        // 1 then 3, while null writes 0.
        if (discountCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(discountCount)
        } else {
            parcel.writeInt(0)
        }

        if (discountType != null) {
            parcel.writeInt(1)
            parcel.writeInt(discountType)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(extraCoinNum)

        parcel.writeString(freePostageMoney)

        if (limitType != null) {
            parcel.writeInt(1)
            parcel.writeInt(limitType)
        } else {
            parcel.writeInt(0)
        }

        // sameDiscountRate is written before the systemPromotions block, so the system list is the
        // last data in this object's part of the parcel.
        parcel.writeString(sameDiscountRate)

        parcel.writeInt(systemPromotions.size)
        if (systemPromotions.size > 0) {
            for (eachSystemPromotions in systemPromotions) {
                eachSystemPromotions.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ShopMemberPromotion> {

            override fun createFromParcel(parcel: Parcel): ShopMemberPromotion {
                val coinDoubleNum = parcel.readString()
                // Counts down from the written size, reading one CustomPromotion per step. For
                // example, a size of 2 reads two elements and then moves on to the discountCount
                // marker. The same count also sets the ArrayList's initial capacity.
                var customPromotionsListSize = parcel.readInt()
                val customPromotionsList = ArrayList<CustomPromotion>(customPromotionsListSize)
                while (customPromotionsListSize != 0) {
                    customPromotionsList.add(CustomPromotion.CREATOR.createFromParcel(parcel))
                    customPromotionsListSize--
                }

                // The marker int is read first, and the value is read only when the marker is
                // non-zero, mirroring the write side.
                val discountCount =
                        if (parcel.readInt() != 0)
                            parcel.readInt()
                        else
                            null

                val discountType =
                        if (parcel.readInt() != 0)
                            parcel.readInt()
                        else
                            null

                val extraCoinNum = parcel.readString()

                val freePostageMoney = parcel.readString()

                val limitType =
                        if (parcel.readInt() != 0)
                            parcel.readInt()
                        else
                            null

                val sameDiscountRate = parcel.readString()

                // The system list was written last, so its elements are the final data read here.
                var systemPromotionsListSize = parcel.readInt()
                val systemPromotionsList = ArrayList<SystemPromotion>(systemPromotionsListSize)
                while (systemPromotionsListSize != 0) {
                    systemPromotionsList.add(SystemPromotion.CREATOR.createFromParcel(parcel))
                    systemPromotionsListSize--
                }

                // Positional arguments must follow the constructor's declaration order, which is
                // also the parcel order.
                return ShopMemberPromotion(
                        coinDoubleNum,
                        customPromotionsList,
                        discountCount,
                        discountType,
                        extraCoinNum,
                        freePostageMoney,
                        limitType,
                        sameDiscountRate,
                        systemPromotionsList
                )
            }

            override fun newArray(size: Int): Array<ShopMemberPromotion?> {
                return arrayOfNulls(size)
            }
        }

    }
}
