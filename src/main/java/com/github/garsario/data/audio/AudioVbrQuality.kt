/*
 * Pairs an int quality level with a bitrate string and writes them to a Parcel as an int followed
 * by a string, which is the order the creator reads them back.
 */
package com.github.garsario.data.audio

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AudioVbrQuality(
    val quality: Int,
    val bitrate: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(quality)
        dest.writeString(bitrate)
    }

    class AudioVbrQualityCreator : Parcelable.Creator<AudioVbrQuality> {
        /**
         * AudioBitrateSupport's creator calls this directly for its nested value, so it must
         * consume exactly the int and string that were written.
         */
        override fun createFromParcel(parcel: Parcel): AudioVbrQuality {
            return AudioVbrQuality(
                quality = parcel.readInt(),
                bitrate = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<AudioVbrQuality?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AudioVbrQuality> = AudioVbrQualityCreator()
    }
}
