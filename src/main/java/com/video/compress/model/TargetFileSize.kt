/*
 * Parcelable wrapper around a single Long size that is written to and read from the parcel as one
 * long.
 */
package com.video.compress.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Target video file size
 */
@Keep
data class TargetFileSize(private val size: Long) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getSizeBytes(): Long {
        return size
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unpacking requires.
     */
    companion object CREATOR : Parcelable.Creator<TargetFileSize> {
        override fun createFromParcel(parcel: Parcel): TargetFileSize {
            return TargetFileSize(parcel)
        }

        override fun newArray(size: Int): Array<TargetFileSize?> {
            return arrayOfNulls(size)
        }
    }
}
