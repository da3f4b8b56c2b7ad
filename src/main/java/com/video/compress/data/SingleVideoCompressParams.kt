/*
 * Carries the settings for compressing one video, optionally trimmed, as a Parcelable so it can be
 * passed in Intent extras or Bundles. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order and with the same types. Adding, removing or reordering a field
 * therefore means changing both.
 */
package com.video.compress.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import androidx.annotation.Keep

@Keep
data class SingleVideoCompressParams(
    val inputUri: Uri,
    val inputDuration: Long,
    val targetWidth: Int, // Final target width
    val targetHeight: Int, // Final target height
    val targetBitrate: Int, // Final target bitrate
    val outputFileName: String,
    val outputFolderPath: String,
    val startTime: Long = 0,
    val endTime: Long = -1L,
    val audioCodec: String? = null,
    val encoderType: VideoEncoderType = VideoEncoderType.SOFTWARE_X264
) : Parcelable {


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(inputUri, flags)
        dest.writeLong(inputDuration)
        dest.writeInt(targetWidth)
        dest.writeInt(targetHeight)
        dest.writeInt(targetBitrate)
        dest.writeString(outputFileName)
        dest.writeString(outputFolderPath)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeString(audioCodec)
        // The enum is stored by its name and rebuilt with valueOf, so writer and reader must agree
        // on constant names; an unknown name makes valueOf throw IllegalArgumentException.
        dest.writeString(encoderType.name)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Creator<SingleVideoCompressParams> =
            object : Creator<SingleVideoCompressParams> {
                override fun createFromParcel(parcel: Parcel): SingleVideoCompressParams {
                    // Reads values back in writeToParcel's order. The !! calls throw
                    // NullPointerException if the Uri, file name, folder path or encoder name
                    // comes back null, while audioCodec may stay null.
                    return SingleVideoCompressParams(
                        parcel.readParcelable(SingleVideoCompressParams::class.java.classLoader)!!,
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString(), // audioCodec
                        VideoEncoderType.valueOf(parcel.readString()!!) // encoderType
                    )
                }

                override fun newArray(size: Int): Array<SingleVideoCompressParams?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
