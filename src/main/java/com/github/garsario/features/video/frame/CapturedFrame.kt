/*
 * A captured video frame, made of an image file path and a timestamp. It is Parcelable so it can
 * pass through Bundles and Intents, and it can turn into a file Uri for image loading.
 */
package com.github.garsario.features.video.frame

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.File

@Keep
data class CapturedFrame(
    val filePath: String,
    val timestamp: Long
) : Parcelable {

    fun toUri(): Uri {
        return Uri.fromFile(File(filePath))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filePath)
        dest.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CapturedFrame> {
        override fun createFromParcel(parcel: Parcel): CapturedFrame {
            // Fields are read in the same order writeToParcel wrote them; a null path string
            // throws.
            return CapturedFrame(parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<CapturedFrame?> {
            return arrayOfNulls(size)
        }
    }
}
