/*
 * Carries one page of shop member card results: count and totalCount plus the list of
 * ShopMemberCardInfo entries. It is built from JSON through the fastjson-annotated constructor and
 * passed as a Parcelable. The parcel holds count, the list size, each card written by its own
 * writeToParcel, then totalCount, and createFromParcel reads them back in exactly that order.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONCreator

data class SubListResponse @JSONCreator constructor(
        val count: Int = 0,
        val shopMemberCardInfos: List<ShopMemberCardInfo> = arrayListOf(),
        val totalCount: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)

        // count and the list size are written separately. Only the list size controls how many
        // cards are read back, and count is not checked against it.
        parcel.writeInt(shopMemberCardInfos.size)
        if (shopMemberCardInfos.size > 0) {
            for (eachShopMemberCardInfo in shopMemberCardInfos) {
                eachShopMemberCardInfo.writeToParcel(parcel, 0)
            }
        }

        parcel.writeInt(totalCount)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<SubListResponse> {

            override fun createFromParcel(parcel: Parcel): SubListResponse {
                val count = parcel.readInt()
                // For example, a stored size of 3 reads three cards through
                // ShopMemberCardInfo.CREATOR and then reaches totalCount.
                var shopMemberCardInfosListSize = parcel.readInt()
                val shopMemberCardInfosList = ArrayList<ShopMemberCardInfo>(shopMemberCardInfosListSize)
                while (shopMemberCardInfosListSize != 0) {
                    shopMemberCardInfosList.add(ShopMemberCardInfo.CREATOR.createFromParcel(parcel))
                    shopMemberCardInfosListSize--
                }

                // totalCount is read only after every card, because it was written after them.
                val totalCount = parcel.readInt()

                return SubListResponse(
                        count,
                        shopMemberCardInfosList,
                        totalCount
                )
            }

            override fun newArray(size: Int): Array<SubListResponse?> {
                return arrayOfNulls(size)
            }
        }

    }
}
