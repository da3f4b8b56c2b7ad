/*
 * Describes a bitrate capability: a BitrateType, a min and a max, a list of default bitrates, and
 * a nested AudioVbrQuality. It goes into a Parcel as the enum name, the two bounds, a
 * length-prefixed list of ints, and then the VBR quality fields inline. The creator reads them
 * back in exactly that order.
 */
package com.github.garsario.data.audio

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AudioBitrateSupport(
    val supportType: BitrateType,
    val min: Int,
    val max: Int,
    val defaultBitrates: List<Int> = listOf(),
    val vbrQuality: AudioVbrQuality
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum travels by name, so BitrateType.valueOf on the reading side throws
        // IllegalArgumentException if the name matches no constant.
        dest.writeString(supportType.name)
        dest.writeInt(min)
        dest.writeInt(max)
        // The count goes first so the reader knows how many ints follow. For listOf(128, 192) the
        // Parcel gets 2, 128, 192, and an empty list writes only 0.
        dest.writeInt(defaultBitrates.size)
        defaultBitrates.forEach { dest.writeInt(it) }
        vbrQuality.writeToParcel(dest, flags)
    }

    class AudioBitrateSupportCreator : Parcelable.Creator<AudioBitrateSupport> {
        override fun createFromParcel(parcel: Parcel): AudioBitrateSupport {
            val supportType = BitrateType.valueOf(parcel.readString()!!)
            val min = parcel.readInt()
            val max = parcel.readInt()
            val defaultBitratesSize = parcel.readInt()
            val defaultBitrates = ArrayList<Int>(defaultBitratesSize)
            for (i in 0 until defaultBitratesSize) {
                defaultBitrates.add(parcel.readInt())
            }
            // No class marker precedes the VBR fields, so they are read at this position with
            // AudioVbrQuality's creator directly.
            val vbrQuality = AudioVbrQuality.CREATOR.createFromParcel(parcel)
            return AudioBitrateSupport(
                supportType = supportType,
                min = min,
                max = max,
                defaultBitrates = defaultBitrates,
                vbrQuality = vbrQuality
            )
        }

        override fun newArray(size: Int): Array<AudioBitrateSupport?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AudioBitrateSupport> = AudioBitrateSupportCreator()
    }
}
