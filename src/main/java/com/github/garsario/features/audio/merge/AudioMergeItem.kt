/*
 * Holds one audio input for a merge: its source uri, fixed metadata, a display color, a trim
 * window from startTime to endTime, and a volume. All of these are packed into a Parcel field by
 * field, and the reader in CREATOR must consume the fields in exactly the order writeToParcel
 * writes them. The trimmed length is derived from the window rather than stored.
 */
package com.github.garsario.features.audio.merge

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AudioMergeItem(
    val uri                 : Uri,
    val displayName         : String, // 显示名称
    val duration            : Long,   // 时长
    val size                : Long,   // 文件大小
    val color               : Int,
    var startTime           : Long = 0L,
    var endTime             : Long = duration,
    var volume              : Float = 1F,
) : Parcelable {
    /**
     * Trimmed length, which is negative if endTime is set before startTime; the progress view
     * treats such a segment as zero.
     */
    val segmentDuration: Long get() = endTime - startTime

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(displayName)
        dest.writeLong(duration)
        dest.writeLong(size)
        dest.writeInt(color)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeFloat(volume)
    }

    companion object CREATOR : Parcelable.Creator<AudioMergeItem> {
        override fun createFromParcel(source: Parcel) = AudioMergeItem(
            uri = source.readParcelable(AudioMergeItem::class.java.classLoader)!!,
            displayName = source.readString()!!,
            duration = source.readLong(),
            size = source.readLong(),
            color = source.readInt(),
            startTime = source.readLong(),
            endTime = source.readLong(),
            volume = source.readFloat(),
        )

        override fun newArray(size: Int): Array<AudioMergeItem?> = arrayOfNulls(size)
    }
}
