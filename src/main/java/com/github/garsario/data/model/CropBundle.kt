/*
 * Holds a crop rectangle, an aspect ratio pair and a fixed-aspect flag, and serializes them
 * through an Android Parcel in this order: the RectF, then the two ints, then the flag.
 */
package com.github.garsario.data.model

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CropBundle (
    val crop: RectF,
    val aspectX: Int,
    val aspectY: Int,
    val isFix: Boolean
) : Parcelable{
    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<CropBundle>{
            override fun createFromParcel(parcel: Parcel) = CropBundle(
                parcel.readParcelable(CropBundle::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<CropBundle?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeParcelable(crop, flags)
            writeInt(aspectX)
            writeInt(aspectY)
            // The flag is stored as 1 or 0, and createFromParcel reads any non-zero value back as
            // true.
            writeInt(if(isFix) 1 else 0)
        }
    }
}
