/*
 * Holds one VBR quality choice (level, description, recommended flag) and makes it Parcelable so
 * it can be passed between Android components.
 */
package com.github.garsario.audio.toaudio

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AudioVbrQuality(
    val level: String,
    val description: String,
    val recommend: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(level)
        dest.writeString(description)
        // Written as 1 or 0. createFromParcel reads the three fields back in this same order and
        // treats any nonzero int as true.
        dest.writeInt(if (recommend) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioVbrQuality>{

            override fun createFromParcel(source: Parcel): AudioVbrQuality = AudioVbrQuality(source.readString()!!,
                source.readString()!! , source.readInt() != 0)

            override fun newArray(size: Int): Array<AudioVbrQuality?> = arrayOfNulls(size)
        }
    }
}
