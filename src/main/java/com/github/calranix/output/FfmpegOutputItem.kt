/*
 * Carries one FFmpeg output path, its MIME type, a session id and a string map across Android
 * Parcels. writeToParcel writes the fields in a fixed order, with the map sent as a count followed
 * by key/value pairs. CREATOR.createFromParcel reads them back in exactly that order, so the two
 * methods must change together.
 */
package com.github.calranix.output

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FfmpegOutputItem(
    val outputPath: String,
    val mimeType: String,
    val sessionId: Long,
    val extra: Map<String, String> = emptyMap()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FfmpegOutputItem> {
            override fun createFromParcel(parcel: Parcel): FfmpegOutputItem {
                val outputPath = parcel.readString()!!
                val mimeType = parcel.readString()!!
                val sessionId = parcel.readLong()
                val extraSize = parcel.readInt()
                // Entries are taken as written, without null checks
                val extraMap = LinkedHashMap<String?, String?>(extraSize)
                repeat(extraSize) {
                    // Reads the key first and then its value, mirroring the order in which
                    // writeToParcel writes each pair.
                    extraMap[parcel.readString()] = parcel.readString()
                }
                @Suppress("UNCHECKED_CAST")
                return FfmpegOutputItem(outputPath, mimeType, sessionId, extraMap as Map<String, String>)
            }

            override fun newArray(size: Int): Array<FfmpegOutputItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(outputPath)
        parcel.writeString(mimeType)
        parcel.writeLong(sessionId)
        // The size prefix tells the reader how many pairs follow; an empty map writes only 0.
        parcel.writeInt(extra.size)
        extra.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }
}
