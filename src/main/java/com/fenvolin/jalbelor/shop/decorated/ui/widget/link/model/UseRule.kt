/*
 * Carries one usage rule, made of day and time window fields, which fastjson builds through the
 * annotated constructor and Android passes as a Parcelable. The eight fields are written in
 * declaration order and read back in that same order. Int? fields use a presence flag, while
 * String fields rely on writeString's own null handling.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.widget.link.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONCreator

//使用规则
data class UseRule @JSONCreator constructor(
        //生日月
        val birthDayType: Int? = null,
        //周期类型
        val cycleType: Int? = null,
        //可用时间段
        val effectiveDays: String? = null,
        //截至时间的天
        val endDay: Int? = null,
        //截至时间的小时
        val endTime: String? = null,
        //起始时间的天
        val startDay: Int? = null,
        //起始时间的小时
        val startTime: String? = null,
        //类型
        val type: Int? = null
) : Parcelable {

    companion object {
        /**
         * This must stay a static field named CREATOR so that Android can rebuild the object from
         * a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UseRule> = Creator()
    }

    class Creator : Parcelable.Creator<UseRule> {
        /**
         * The reads follow writeToParcel field by field, so adding or reordering a field on only
         * one side shifts every later read onto the wrong bytes.
         */
        override fun createFromParcel(source: Parcel): UseRule = UseRule(
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null
        )

        override fun newArray(size: Int): Array<UseRule?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (null != birthDayType) {
            parcel.writeInt(1)
            parcel.writeInt(birthDayType)
        } else {
            parcel.writeInt(0)
        }
        if (null != cycleType) {
            parcel.writeInt(1)
            parcel.writeInt(cycleType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(effectiveDays)
        if (null != endDay) {
            parcel.writeInt(1)
            parcel.writeInt(endDay)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(endTime)
        // A null startDay writes a single 0, so the next read on the other side is startTime's
        // string.
        if (null != startDay) {
            parcel.writeInt(1)
            parcel.writeInt(startDay)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(startTime)
        // type is written last, so its flag, and its value when present, end the record.
        if (null != type) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
    }
}
