/*
 * Holds the settings for turning part of a video into a GIF. These are the source Uri, start and
 * end times in milliseconds, output width and height, frame rate, a palette flag, and the output
 * folder and filename. writeToParcel flattens them field by field, and VideoToGIFParamsCreator
 * rebuilds the object by reading the same fields in the same order, so the two methods must change
 * together.
 */
package com.github.garsario.converter

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class VideoToGIFParams(
    val gifOutputFolderPath: String,
    val videoUri: Uri,
    val startMs: Long,
    val endMs: Long,
    val width: Int,
    val height: Int,
    val fps: Int,
    val useCustomPalette: Boolean,
    val filename: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gifOutputFolderPath)
        dest.writeParcelable(videoUri, flags)
        dest.writeLong(startMs)
        dest.writeLong(endMs)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(fps)
        // Parcel has no Boolean write here, so true becomes 1 and false becomes 0. The reader
        // treats any non-zero int as true.
        dest.writeInt(if (useCustomPalette) 1 else 0)
        dest.writeString(filename)
    }

    /**
     * The creator is declared over the nullable type so that it matches newArray's
     * Array<VideoToGIFParams?>. Even so, createFromParcel itself always returns a built object.
     */
    class VideoToGIFParamsCreator : Parcelable.Creator<VideoToGIFParams?> {

        override fun createFromParcel(parcel: Parcel): VideoToGIFParams {
            return VideoToGIFParams(
                gifOutputFolderPath = parcel.readString()!!,
                videoUri = parcel.readParcelable(VideoToGIFParams::class.java.classLoader)!!,
                startMs = parcel.readLong(),
                endMs = parcel.readLong(),
                width = parcel.readInt(),
                height = parcel.readInt(),
                fps = parcel.readInt(),
                useCustomPalette = parcel.readInt() != 0,
                filename = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VideoToGIFParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoToGIFParams?> = VideoToGIFParamsCreator()
    }
}
