/*
 * Bundles a status, its output items, two counts, an optional error and log lines into one
 * Parcelable. writeToParcel writes the status by enum name, then an item count with each item
 * through FfmpegOutputItem's own writer. It follows with both counts, a 0/1 flag before the
 * optional ResultError, and the log list. createFromParcel reads the same sequence and hands
 * nested items and the error to their CREATORs.
 */
package com.github.calranix.output

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MediaResult(
    val status: ResultStatus,
    val items: List<FfmpegOutputItem> = emptyList(),
    val totalCount: Int = 0,
    val successCount: Int = items.size,
    val error: ResultError? = null,
    val logs: List<String> = emptyList()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaResult> {
            override fun createFromParcel(parcel: Parcel): MediaResult {
                return MediaResult(
                    status = ResultStatus.valueOf(parcel.readString()!!),
                    items = ArrayList<FfmpegOutputItem>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            add(FfmpegOutputItem.CREATOR.createFromParcel(parcel))
                        }
                    },
                    totalCount = parcel.readInt(),
                    successCount = parcel.readInt(),
                    error = if (parcel.readInt() == 0) null else ResultError.CREATOR.createFromParcel(parcel),
                    logs = ArrayList<String>().apply {
                        parcel.createStringArrayList()!!.let { addAll(it) }
                    }
                )
            }

            override fun newArray(size: Int): Array<MediaResult?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The reader rebuilds the status with valueOf, which throws if the written name matches no
        // ResultStatus constant.
        parcel.writeString(status.name)
        parcel.writeInt(items.size)
        items.forEach { item ->
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(totalCount)
        // successCount is sent explicitly, so a rebuilt value need not equal items.size.
        parcel.writeInt(successCount)
        // The flag tells the reader whether an error body follows; for null, only 0 is written.
        if (error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(logs)
    }
}
