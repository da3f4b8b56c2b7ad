/*
 * Describes a failure as an integer code, a message and a string map, and moves it through an
 * Android Parcel. writeToParcel writes the code, the message, then the map as a count followed by
 * key/value pairs. createFromParcel reads that same sequence back, so both orders must stay in
 * step. MediaResult embeds it after a 0/1 presence flag.
 */
package com.github.calranix.output

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ResultError(
    val code: Int,
    val message: String,
    val extra: Map<String, String> = emptyMap()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResultError> {
            override fun createFromParcel(parcel: Parcel): ResultError {
                val code = parcel.readInt()
                val message = parcel.readString()!!
                val extraSize = parcel.readInt()
                // Entries are taken as written, without null checks
                val extraMap = LinkedHashMap<String?, String?>(extraSize)
                repeat(extraSize) {
                    extraMap[parcel.readString()] = parcel.readString()
                }
                @Suppress("UNCHECKED_CAST")
                return ResultError(code, message, extraMap as Map<String, String>)
            }

            override fun newArray(size: Int): Array<ResultError?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        // An empty map writes only a size of 0, and the reader then loops zero times.
        parcel.writeInt(extra.size)
        extra.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }
}
