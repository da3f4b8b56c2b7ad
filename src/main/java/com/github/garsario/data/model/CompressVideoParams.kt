/*
 * Bundles a source video Uri, an output folder path, a target width and height, and a bitrate for
 * a compression job, and moves them through an Android Parcel. The Uri goes first as a nested
 * Parcelable, followed by the string and the three ints, and createFromParcel reads them in
 * exactly that order.
 */
package com.github.garsario.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CompressVideoParams(
    val videoUri: Uri,
    val outputFolderPath: String,
    val width: Int,
    val height: Int,
    val bitrate: Int
) : Parcelable{
    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<CompressVideoParams>{
            // If the Parcel holds no Uri or folder path here, the !! throws an exception rather
            // than leaving a null in a non-null field.
            override fun createFromParcel(parcel: Parcel) = CompressVideoParams(
                parcel.readParcelable(CompressVideoParams::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<CompressVideoParams?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeParcelable(videoUri, flags)
            writeString(outputFolderPath)
            writeInt(width)
            writeInt(height)
            writeInt(bitrate)
        }
    }


}
