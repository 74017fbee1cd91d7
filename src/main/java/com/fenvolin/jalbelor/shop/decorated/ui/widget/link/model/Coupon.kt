/*
 * Holds one coupon record, built from JSON by fastjson through the annotated constructor and
 * passed between Android components as a Parcelable. writeToParcel writes the fields in
 * constructor order, and Creator.createFromParcel reads them back in that same order, passing them
 * by position to the constructor. Each nullable Int or Boolean goes out as a presence flag and
 * then its value, Strings go through writeString, and the id list goes through writeStringList.
 * Because the parcel has no field names, adding, removing or reordering a field means editing the
 * constructor, the writer and the reader at the same position.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator

/**
 * Every parameter has a default, so fastjson or a caller may supply any subset; itemIdList is the
 * only non-null field and starts as an empty list.
 */
data class Coupon @JSONCreator constructor(

    /**
    是否全店可用
     */
    val allBranchShop: Boolean? = null,

    val appOnly: Boolean? = null,
    val bizType: Int? = null,
    /**
     * 限领个数
     */
    val buyerLimit: Int? = null,
    val count: Int? = null,
    val couponId: String? = null,
    val couponName: String? = null,
    val discountCoupon: Boolean? = null,
    val dynamicEndDate: String? = null,
    val dynamicTimeType: Int? = null,
    val endTimeStr: String? = null,

    /**
     * 满xx钱可用
     */
    val fullStr: String? = null,
    val hasBuyerIdentityLimit: Boolean? = null,
    val isAppOnly: Boolean? = null,
    val isItemsInvertSelect: Boolean? = null,
    val isNonThreshold: Boolean? = null,
    val isOfflineStoreOnly: Boolean? = null,
    val isTencentLiveOnly: Boolean? = null,
    val isWxProgramOnly: Boolean? = null,
    val itemExchangeCoupon: Boolean? = null,
    val itemIdList: List<String> = mutableListOf(),
    val offlineStoreOnly: Boolean? = null,

    /**
     * 是否公开领取
     */
    val openGet: Boolean? = null,

    /**
     * 减多少钱
     */
    val reduce: Int? = null,
    /**
     * 减多少钱str
     */
    val reduceStr: String? = null,
    val scopeType: Int? = null,
    val shopRandomCoupon: Boolean? = null,
    val showFlag: Int? = null,
    val startTimeStr: String? = null,
    val status: Int? = null,
    val stock: Int? = null,
    val tencentLiveOnly: Boolean? = null,
    val title4Seller: String? = null,
    val wxProgramOnly: Boolean? = null
) : Parcelable {

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable number or flag takes one or two ints: null writes 0, and a value writes 1 and
     * then the value. For example, bizType = 5 gives 1, 5; allBranchShop = false gives 1, 0;
     * allBranchShop = null gives just 0. This keeps false apart from null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // allBranchShop is the first field, matching the first constructor argument read in
            // createFromParcel.
            if (allBranchShop != null) {
                writeInt(1)
                // Booleans are stored as 1 for true and 0 for false; the reader turns any nonzero
                // int back into true.
                writeInt(if (allBranchShop) 1 else 0)
            } else {
                // A lone 0 tells the reader to skip the value read and use null.
                writeInt(0)
            }
            if (appOnly != null) {
                writeInt(1)
                writeInt(if (appOnly) 1 else 0)
            } else {
                writeInt(0)
            }
            if (bizType != null) {
                writeInt(1)
                // Inside the null check, bizType is smart-cast to Int, so it can be written
                // directly.
                writeInt(bizType)
            } else {
                writeInt(0)
            }
            if (buyerLimit != null) {
                writeInt(1)
                writeInt(buyerLimit)
            } else {
                writeInt(0)
            }
            if (count != null) {
                writeInt(1)
                writeInt(count)
            } else {
                writeInt(0)
            }
            // writeString encodes null on its own, so Strings need no separate presence flag.
            writeString(couponId)
            writeString(couponName)
            if (discountCoupon != null) {
                writeInt(1)
                writeInt(if (discountCoupon) 1 else 0)
            } else {
                writeInt(0)
            }
            // dynamicEndDate sits between discountCoupon and dynamicTimeType here, and the reader
            // follows the same order.
            writeString(dynamicEndDate)
            if (dynamicTimeType != null) {
                writeInt(1)
                writeInt(dynamicTimeType)
            } else {
                writeInt(0)
            }
            writeString(endTimeStr)
            writeString(fullStr)
            if (hasBuyerIdentityLimit != null) {
                writeInt(1)
                writeInt(if (hasBuyerIdentityLimit) 1 else 0)
            } else {
                writeInt(0)
            }
            if (isAppOnly != null) {
                writeInt(1)
                writeInt(if (isAppOnly) 1 else 0)
            } else {
                writeInt(0)
            }
            if (isItemsInvertSelect != null) {
                writeInt(1)
                writeInt(if (isItemsInvertSelect) 1 else 0)
            } else {
                writeInt(0)
            }
            if (isNonThreshold != null) {
                writeInt(1)
                writeInt(if (isNonThreshold) 1 else 0)
            } else {
                writeInt(0)
            }
            if (isOfflineStoreOnly != null) {
                writeInt(1)
                writeInt(if (isOfflineStoreOnly) 1 else 0)
            } else {
                writeInt(0)
            }
            if (isTencentLiveOnly != null) {
                writeInt(1)
                writeInt(if (isTencentLiveOnly) 1 else 0)
            } else {
                writeInt(0)
            }
            if (isWxProgramOnly != null) {
                writeInt(1)
                writeInt(if (isWxProgramOnly) 1 else 0)
            } else {
                writeInt(0)
            }
            if (itemExchangeCoupon != null) {
                writeInt(1)
                writeInt(if (itemExchangeCoupon) 1 else 0)
            } else {
                writeInt(0)
            }
            // itemIdList is never null, so it is always written as a count followed by the
            // strings; the reader rebuilds it with createStringArrayList.
            writeStringList(itemIdList)
            if (offlineStoreOnly != null) {
                writeInt(1)
                writeInt(if (offlineStoreOnly) 1 else 0)
            } else {
                writeInt(0)
            }
            if (openGet != null) {
                writeInt(1)
                writeInt(if (openGet) 1 else 0)
            } else {
                writeInt(0)
            }
            // reduce is an Int amount and uses the same flag-then-value form, while reduceStr
            // after it is written as a plain String.
            if (reduce != null) {
                writeInt(1)
                writeInt(reduce)
            } else {
                writeInt(0)
            }
            writeString(reduceStr)
            if (scopeType != null) {
                writeInt(1)
                writeInt(scopeType)
            } else {
                writeInt(0)
            }
            if (shopRandomCoupon != null) {
                writeInt(1)
                writeInt(if (shopRandomCoupon) 1 else 0)
            } else {
                writeInt(0)
            }
            if (showFlag != null) {
                writeInt(1)
                writeInt(showFlag)
            } else {
                writeInt(0)
            }
            // startTimeStr follows showFlag here, matching its position in the constructor.
            writeString(startTimeStr)
            if (status != null) {
                writeInt(1)
                writeInt(status)
            } else {
                writeInt(0)
            }
            if (stock != null) {
                writeInt(1)
                writeInt(stock)
            } else {
                writeInt(0)
            }
            if (tencentLiveOnly != null) {
                writeInt(1)
                writeInt(if (tencentLiveOnly) 1 else 0)
            } else {
                writeInt(0)
            }
            // title4Seller is written between tencentLiveOnly and wxProgramOnly, the last two
            // flags in both the writer and the reader.
            writeString(title4Seller)
            // wxProgramOnly is the last value written, so it must stay the last argument read
            // back.
            if (wxProgramOnly != null) {
                writeInt(1)
                writeInt(if (wxProgramOnly) 1 else 0)
            } else {
                writeInt(0)
            }
        }
    }

    /**
     * Rebuilds Coupon from a parcel; the framework reaches it through CREATOR below.
     */
    class Creator : Parcelable.Creator<Coupon> {
        /**
         * Returns an array of nulls with the requested length, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }

        /**
         * Each int-backed argument first reads the presence flag and reads a value only when the
         * flag is nonzero. The parcel bytes 1, 0, 0 would give allBranchShop = false and appOnly =
         * null, and the next read would then belong to bizType.
         */
        override fun createFromParcel(`in`: Parcel): Coupon {
            return `in`.run {
                // Kotlin evaluates arguments left to right, so the reads happen in parameter
                // order; the argument order must match writeToParcel exactly.
                Coupon(
                    if (readInt() != 0) {
                        // The flag was already consumed by the condition, so this read is the
                        // stored boolean.
                        readInt() != 0
                    } else {
                        // With a 0 flag nothing more was written for this field, so no further int
                        // is read.
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        // bizType's value is returned as-is, since Int fields carry the raw number
                        // rather than a 0 or 1 flag.
                        readInt()
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt()
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt()
                    } else {
                        null
                    },
                    readString(),
                    readString(),
                    if (readInt() != 0) {
                        // discountCoupon follows the two plain strings couponId and couponName.
                        readInt() != 0
                    } else {
                        null
                    },
                    readString(),
                    if (readInt() != 0) {
                        // dynamicTimeType is read after the dynamicEndDate string, as in the
                        // writer.
                        readInt()
                    } else {
                        null
                    },
                    readString(),
                    readString(),
                    if (readInt() != 0) {
                        // This is hasBuyerIdentityLimit, the first of the run of boolean fields
                        // that ends with itemExchangeCoupon.
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    createStringArrayList(),
                    if (readInt() != 0) {
                        // offlineStoreOnly is read after the list, which was written between
                        // itemExchangeCoupon and offlineStoreOnly.
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        // This is reduce; the reduceStr string comes next.
                        readInt()
                    } else {
                        null
                    },
                    readString(),
                    if (readInt() != 0) {
                        readInt()
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        // This is showFlag; the startTimeStr string that follows is read before
                        // status.
                        readInt()
                    } else {
                        null
                    },
                    readString(),
                    if (readInt() != 0) {
                        readInt()
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        // stock is the last Int field; only booleans and title4Seller remain after
                        // it.
                        readInt()
                    } else {
                        null
                    },
                    if (readInt() != 0) {
                        readInt() != 0
                    } else {
                        null
                    },
                    readString(),
                    if (readInt() != 0) {
                        // This is wxProgramOnly, the final value; a parcel written by a different
                        // layout would be misread from the first mismatched field onward.
                        readInt() != 0
                    } else {
                        null
                    }
                )
            }
        }
    }

    /**
     * The Android Parcelable mechanism looks up a static field named CREATOR on the class to
     * unparcel it.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coupon> = Creator()
    }
}
