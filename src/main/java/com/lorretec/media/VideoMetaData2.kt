/*
 * Holds a video's size, duration, bitrates, rotation, frame rates and MIME type, and carries them
 * across Android Parcels. writeToParcel writes the fields in a fixed order, and ParcelCreator
 * reads them back in that same order, so any added or reordered field must change in both places.
 */
package com.lorretec.media

import android.os.Parcel
import android.os.Parcelable

data class VideoMetaData2(
    var width: Int = 0,
    var height: Int = 0,
    var duration: Long = 0L,
    var bitRate: Int = 0,
    var rotation: Int = 0,
    var colorFormat: Int = 0,
    var frameRate: Int = 0,
    var iFrameRate: Float = 0f,
    var videoBitrate: Double = 0.0,
    var audioBitrate: Double = 0.0,
    var mimeType: String = ""
) : Parcelable {

    /**
     * Only width, height and duration are checked; a zero rotation, bitrate or empty MIME type
     * still counts as valid.
     */
    fun isValid(): Boolean = width > 0 && height > 0 && duration > 0L

    // Width and height are swapped when the video is rotated sideways
    val displayResolution: Resolution
        get() {
            var w = width
            var h = height
            // For example, 1920x1080 with rotation 90 gives Resolution(1080, 1920); 180 or any
            // other value keeps the stored order.
            if (rotation == 90 || rotation == 270) {
                w = height
                h = width
            }
            return Resolution(w, h)
        }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(duration)
        dest.writeInt(bitRate)
        dest.writeInt(rotation)
        dest.writeInt(colorFormat)
        dest.writeInt(frameRate)
        dest.writeFloat(iFrameRate)
        dest.writeDouble(videoBitrate)
        dest.writeDouble(audioBitrate)
        // The creator reads this back with !!, so a missing string would throw when unparceling.
        dest.writeString(mimeType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoMetaData2> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<VideoMetaData2> {
        /**
         * Each read must match the type and position of its write above; one mismatch shifts every
         * later value.
         */
        override fun createFromParcel(source: Parcel): VideoMetaData2 {
            return VideoMetaData2(
                width = source.readInt(),
                height = source.readInt(),
                duration = source.readLong(),
                bitRate = source.readInt(),
                rotation = source.readInt(),
                colorFormat = source.readInt(),
                frameRate = source.readInt(),
                iFrameRate = source.readFloat(),
                videoBitrate = source.readDouble(),
                audioBitrate = source.readDouble(),
                mimeType = source.readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<VideoMetaData2>(size)
    }
}
