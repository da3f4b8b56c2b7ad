package com.github.garsario.features.video.merge2

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.parcelableCreator

@Keep
data class VideoMergeParams(
    val items: List<VideoMergeItem>,
    val outputWidth: Int,
    val outputHeight: Int,
    val outputFileName: String,
    val outputFolderPath: String,
    val mergeStyle: MergeStyle = MergeStyle.SEQUENTIAL,
) : Parcelable {

    companion object {
        @JvmName("create")
        operator fun invoke(
            items: List<VideoMergeItem>,
            outputWidth: Int,
            outputHeight: Int,
            outputFileName: String,
            outputFolderPath: String,
        ): VideoMergeParams {
            return VideoMergeParams(items, outputWidth, outputHeight, outputFileName, outputFolderPath)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VideoMergeParams> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<VideoMergeParams> {
        override fun createFromParcel(parcel: Parcel): VideoMergeParams {
            // The count is written first so the reader knows how many item records to read before
            // the scalar fields begin.
            val itemsSize = parcel.readInt()
            val items = ArrayList<VideoMergeItem>(itemsSize)
            // Each item is read with VideoMergeItem's creator, so its layout must stay in step with
            // VideoMergeItem.writeToParcel.
            repeat(itemsSize) { items.add(parcelableCreator<VideoMergeItem>().createFromParcel(parcel)) }
            return VideoMergeParams(
                items = items,
                outputWidth = parcel.readInt(),
                outputHeight = parcel.readInt(),
                outputFileName = parcel.readString()!!,
                outputFolderPath = parcel.readString()!!,
                mergeStyle = MergeStyle.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<VideoMergeParams?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel exactly: item count, each
     * item, width, height, file name, folder path, style. Changing one side alone misreads every later
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(outputWidth)
        dest.writeInt(outputHeight)
        dest.writeString(outputFileName)
        dest.writeString(outputFolderPath)
        dest.writeString(mergeStyle.name)
    }
}
