/*
 * Pairs a start value and an end value as longs and passes them through an Android Parcel.
 * writeToParcel writes start then end, and createFromParcel reads them in that same order, so
 * swapping either side would exchange the two values.
 */
package com.github.garsario.data.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TimeRange (
    val start : Long,
    val end : Long
) : Parcelable{
    companion object{
        @JvmField
        val CREATOR = object  : Parcelable.Creator<TimeRange>{
            override fun createFromParcel(parcel: Parcel) = TimeRange(
                parcel.readLong(),
                parcel.readLong()
            )

            override fun newArray(size: Int): Array<TimeRange?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(start)
        parcel.writeLong(end)
    }
}
