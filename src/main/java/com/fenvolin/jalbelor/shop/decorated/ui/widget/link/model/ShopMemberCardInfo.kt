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
         * Every slot starts as null until the caller fills it.
         */
        override fun newArray(size: Int): Array<ShopMemberCardInfo?> = arrayOfNulls(size)
    }

    /**
     * The value 0 means no file descriptors or other special objects are contained.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format. createFromParcel reads fields in exactly this
     * sequence, so adding, removing or reordering a field on one side without the other shifts
     * every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null Boolean takes one int (0). A present one takes two: true is written as 1, 1 and
        // false as 1, 0.
        val parcel_allBranchShop_0 = allBranchShop
        if (parcel_allBranchShop_0 != null) {
            dest.writeInt(1)
            dest.writeInt(if (parcel_allBranchShop_0) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        val parcel_branchShopNum_1 = branchShopNum
        if (parcel_branchShopNum_1 != null) {
            dest.writeInt(1)
            dest.writeInt(parcel_branchShopNum_1)
        } else {
            dest.writeInt(0)
        }
        val parcel_cardType_2 = cardType
        if (parcel_cardType_2 != null) {
            dest.writeInt(1)
            dest.writeInt(parcel_cardType_2)
        } else {
            dest.writeInt(0)
        }
        val parcel_isPromotionNum_3 = isPromotionNum
        if (parcel_isPromotionNum_3 != null) {
            dest.writeInt(1)
            dest.writeInt(if (parcel_isPromotionNum_3) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        val parcel_masterCardId_4 = masterCardId
        if (parcel_masterCardId_4 != null) {
            dest.writeInt(1)
            dest.writeInt(parcel_masterCardId_4)
        } else {
            dest.writeInt(0)
        }
        val parcel_memberCardId_5 = memberCardId
        if (parcel_memberCardId_5 != null) {
            dest.writeInt(1)
            dest.writeInt(parcel_memberCardId_5)
        } else {
            dest.writeInt(0)
        }
        val parcel_memberCount_6 = memberCount
        if (parcel_memberCount_6 != null) {
            dest.writeInt(1)
            dest.writeInt(parcel_memberCount_6)
        } else {
            dest.writeInt(0)
        }
        // Nested objects are never null, so they get no presence flag. Each nested CREATOR must
        // consume exactly what its writeToParcel wrote.
        memberReceivePromotion.writeToParcel(dest, 0)
        // writeString encodes null itself, so name needs no separate presence flag.
        dest.writeString(name)
        // promotionTexts is non-null, so createStringArrayList always returns a list here and the
        // !! on the read side holds.
        dest.writeStringList(promotionTexts)
        val parcel_secret_10 = secret
        if (parcel_secret_10 != null) {
            dest.writeInt(1)
            dest.writeInt(parcel_secret_10)
        } else {
            dest.writeInt(0)
        }
        val parcel_shopId_11 = shopId
        if (parcel_shopId_11 != null) {
            dest.writeInt(1)
            dest.writeInt(parcel_shopId_11)
        } else {
            dest.writeInt(0)
        }
        shopMemberCondition.writeToParcel(dest, 0)
        shopMemberPromotion.writeToParcel(dest, 0)
        val parcel_status_14 = status
        if (parcel_status_14 != null) {
            dest.writeInt(1)
            dest.writeInt(parcel_status_14)
        } else {
            dest.writeInt(0)
        }
        useRule.writeToParcel(dest, 0)
    }
}
