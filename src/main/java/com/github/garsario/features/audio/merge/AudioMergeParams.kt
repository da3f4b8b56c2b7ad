/*
 * Bundles the ordered items to merge with the output name, folder and format, and passes them
 * through a Parcel. The writer emits a count, then each item's own fields, then the two strings,
 * then the format. createFromParcel reads them back in that same sequence, so the two methods must
 * change together.
 */
package com.github.garsario.features.audio.merge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AudioMergeParams(
    val items: List<AudioMergeItem>,
    val outputBaseName: String,
    val outputFolderPath: String,
    val outputFormat: AudioMergeFormat = AudioMergeFormat.getDefault(),
) : Parcelable {
    /**
     * Base name plus the format's extension, e.g. "mix" with extension "mp3" gives "mix.mp3".
     */
    val outputFileName: String
        get() = "$outputBaseName.${outputFormat.extension}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count comes first so the reader knows how many item records to consume before it
        // reaches the output strings.
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(outputBaseName)
        dest.writeString(outputFolderPath)
        outputFormat.writeToParcel(dest, flags)
    }

    companion object {
        fun create(
            items: List<AudioMergeItem>,
            outputBaseName: String,
            outputFolderPath: String,
            outputFormat: AudioMergeFormat = AudioMergeFormat.getDefault()
        ) = AudioMergeParams(
            items = items,
            outputBaseName = outputBaseName,
            outputFolderPath = outputFolderPath,
            outputFormat = outputFormat
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<AudioMergeParams> {
            override fun createFromParcel(source: Parcel): AudioMergeParams {
                // Reads the count, then that many items; any mismatch with the write order would
                // shift every later field.
                val itemsSize = source.readInt()
                val items = ArrayList<AudioMergeItem>(itemsSize)
                repeat(itemsSize) {
                    items.add(AudioMergeItem.CREATOR.createFromParcel(source))
                }
                return AudioMergeParams(
                    items = items,
                    outputBaseName = source.readString()!!,
                    outputFolderPath = source.readString()!!,
                    outputFormat = AudioMergeFormat.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<AudioMergeParams?> = arrayOfNulls(size)
        }
    }
}
