/*
 * Holds one member card's data for the shop's card widget. fastjson builds it through the
 * annotated constructor, and Android passes it between components as a Parcelable. writeToParcel
 * writes the fields in declaration order. Each nullable Int or Boolean goes out as a 0/1 presence
 * flag followed by its value, the string and the list are written directly, and nested objects
 * write themselves. Creator.createFromParcel reads back the same sequence, so adding, removing or
 * reordering a field must change both methods identically, or every later read shifts.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator

/**
 * 商铺卡券组件卡券数据
 */
data class ShopMemberCardInfo @JSONCreator constructor(
    val allBranchShop: Boolean? = null,
    val branchShopNum: Int? = null,
    val cardType: Int? = null,
    val isPromotionNum: Boolean? = null,
    val masterCardId: Int? = null,
    val memberCardId: Int? = null,
    val memberCount: Int? = null,
    val memberReceivePromotion: MemberReceivePromotion = MemberReceivePromotion(),
    val name: String? = null,
    val promotionTexts: List<String> = ArrayList(),
    val secret: Int? = null,
    val shopId: Int? = null,
    val shopMemberCondition: ShopMemberCondition = ShopMemberCondition(),
    val shopMemberPromotion: ShopMemberPromotion = ShopMemberPromotion(),
    val status: Int? = null,
    val useRule: UseRule = UseRule()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopMemberCardInfo> = Creator()
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them, and any nonzero int read
     * back for a Boolean becomes true.
     */
    class Creator : Parcelable.Creator<ShopMemberCardInfo> {
        // Nullable fields are preceded by a presence flag written in writeToParcel
        override fun createFromParcel(source: Parcel) : ShopMemberCardInfo = ShopMemberCardInfo(
            allBranchShop = if (source.readInt() != 0) source.readInt() != 0 else null,
            branchShopNum = if (source.readInt() != 0) source.readInt() else null,
            cardType = if (source.readInt() != 0) source.readInt() else null,
            isPromotionNum = if (source.readInt() != 0) source.readInt() != 0 else null,
            masterCardId = if (source.readInt() != 0) source.readInt() else null,
            memberCardId = if (source.readInt() != 0) source.readInt() else null,
            memberCount = if (source.readInt() != 0) source.readInt() else null,
            memberReceivePromotion = (MemberReceivePromotion::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(source) as MemberReceivePromotion,
            name = source.readString(),
            promotionTexts = source.createStringArrayList()!!,
            secret = if (source.readInt() != 0) source.readInt() else null,
            shopId = if (source.readInt() != 0) source.readInt() else null,
            shopMemberCondition = ShopMemberCondition.CREATOR.createFromParcel(source),
            shopMemberPromotion = ShopMemberPromotion.CREATOR.createFromParcel(source),
            status = if (source.readInt() != 0) source.readInt() else null,
            useRule = UseRule.CREATOR.createFromParcel(source)
        )

        /**
         * Parcel uses this when reading arrays, and the null slots are filled by createFromParcel.
         */
        override fun newArray(size: Int): Array<ShopMemberCardInfo?> = arrayOfNulls(size)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, true writes 1 then 1, false writes 1 then 0, and null writes only 0, so the
        // reader reads no value after that flag.
        if (allBranchShop != null) {
            dest.writeInt(1)
            dest.writeInt(if (allBranchShop) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (branchShopNum != null) {
            dest.writeInt(1)
            dest.writeInt(branchShopNum)
        } else {
            dest.writeInt(0)
        }
        if (cardType != null) {
            dest.writeInt(1)
            dest.writeInt(cardType)
        } else {
            dest.writeInt(0)
        }
        if (isPromotionNum != null) {
            dest.writeInt(1)
            dest.writeInt(if (isPromotionNum) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (masterCardId != null) {
            dest.writeInt(1)
            dest.writeInt(masterCardId)
        } else {
            dest.writeInt(0)
        }
        if (memberCardId != null) {
            dest.writeInt(1)
            dest.writeInt(memberCardId)
        } else {
            dest.writeInt(0)
        }
        if (memberCount != null) {
            dest.writeInt(1)
            dest.writeInt(memberCount)
        } else {
            dest.writeInt(0)
        }
        // The nested objects are non-null with defaults, so they take no presence flag, and the
        // reader's reflective CREATOR lookup for this type must consume exactly what this call
        // writes.
        memberReceivePromotion.writeToParcel(dest, 0)
        // writeString records a null itself, so name needs no separate flag.
        dest.writeString(name)
        // promotionTexts is never null here, so the reader's createStringArrayList returns a list
        // and its non-null assertion holds.
        dest.writeStringList(promotionTexts)
        if (secret != null) {
            dest.writeInt(1)
            dest.writeInt(secret)
        } else {
            dest.writeInt(0)
        }
        if (shopId != null) {
            dest.writeInt(1)
            dest.writeInt(shopId)
        } else {
            dest.writeInt(0)
        }
        shopMemberCondition.writeToParcel(dest, 0)
        shopMemberPromotion.writeToParcel(dest, 0)
        if (status != null) {
            dest.writeInt(1)
            dest.writeInt(status)
        } else {
            dest.writeInt(0)
        }
        // This write must stay last to match the final read in createFromParcel.
        useRule.writeToParcel(dest, 0)
    }
}
