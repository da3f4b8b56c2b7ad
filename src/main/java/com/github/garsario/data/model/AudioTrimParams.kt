/*
 * Carries the start, end and total duration of an audio trim, plus an output file name and an
 * overwrite flag, through an Android Parcel. writeToParcel writes the fields in a fixed order, and
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.github.garsario.data.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class AudioTrimParams(
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    val outputFilename: String,
    val overwrite: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrimParams> = object : Parcelable.Creator<AudioTrimParams> {
            override fun createFromParcel(parcel: Parcel): AudioTrimParams {
                return AudioTrimParams(
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }
            override fun newArray(size: Int): Array<AudioTrimParams?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeLong(startTime)
            it.writeLong(endTime)
            it.writeLong(duration)
            it.writeString(outputFilename)
            // The boolean travels as an int, 1 for true and 0 for false, and createFromParcel
            // treats any non-zero value as true.
            it.writeInt(if (overwrite) 1 else 0)
        }
    }
}
