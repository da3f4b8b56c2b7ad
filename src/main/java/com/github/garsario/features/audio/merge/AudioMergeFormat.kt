/*
 * Output formats for merging audio, each with a label and a file extension. It is made Parcelable
 * by hand: writeToParcel stores the entry name and CREATOR reads it back with valueOf, so renaming
 * an entry breaks parcels that were already written.
 */
package com.github.garsario.features.audio.merge

import android.os.Parcel
import android.os.Parcelable

/** Output formats of the audio merge; written to a Parcel by name. */
enum class AudioMergeFormat(val label: String, val extension: String) : Parcelable {
    MP3("MP3", "mp3"), AAC("AAC", "aac"), M4A("M4A", "m4a"), WAV("WAV", "wav"),
    FLAC("FLAC", "flac"), OGG("OGG", "ogg"), WMA("WMA", "wma"), AC3("AC3", "ac3");

    val displayName: String get() = label

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        fun getDefault(): AudioMergeFormat = MP3

        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioMergeFormat> {
            // A null or unknown name throws instead of returning a default.
            override fun createFromParcel(source: Parcel): AudioMergeFormat = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<AudioMergeFormat?> = arrayOfNulls(size)
        }
    }
}
