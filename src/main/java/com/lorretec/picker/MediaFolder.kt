/*
 * Groups MediaStoreItem entries under a folder name and path, with a selection flag, and carries
 * them across Android Parcels. Two folders are equal when path and name match ignoring case, and
 * hashCode lowercases both to agree with that. totalSize sums item sizes on first use and then
 * returns the stored value; the stored total is not parcelled, so an unparcelled folder computes
 * it again.
 */
package com.lorretec.picker

import android.os.Parcel
import android.os.Parcelable
import com.lorretec.media.MediaStoreItem
import kotlinx.parcelize.parcelableCreator

open class MediaFolder(
    @JvmField var name: String = "",
    @JvmField var path: String = "",
    @JvmField var items: ArrayList<MediaStoreItem> = ArrayList(),
    @JvmField var selected: Boolean = false
) : Parcelable {

    // Zero means the total has not been computed yet
    @Transient
    private var cachedTotalSize: Long = 0L

    val itemCount: Int get() = items.size

    val totalSize: Long
        get() {
            // Because zero marks "not computed", an empty folder or one whose sizes sum to 0 is
            // summed again on every call.
            if (cachedTotalSize != 0L) return cachedTotalSize
            var size = 0L
            items.forEach { size += it.info.size }
            cachedTotalSize = size
            return size
        }

    val firstItem: MediaStoreItem? get() = if (items.isNotEmpty()) items[0] else null

    /**
     * For example, path "/sdcard/DCIM" and name "Camera" give "/sdcard/DCIM/Camera".
     */
    val fullPath: String get() = "$path/$name"

    override fun equals(other: Any?): Boolean {
        return if (other is MediaFolder) {
            // Items and the selected flag are ignored, so "DCIM" and "dcim" at the same path are
            // equal.
            path.equals(other.path, true) && name.equals(other.name, true)
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        var result = name.lowercase().hashCode()
        result = 31 * result + path.lowercase().hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    /**
     * Layout is name, path, item count, each item, then selected as 1 or 0; the creator below
     * reads in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaFolder> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MediaFolder> {
        override fun createFromParcel(source: Parcel): MediaFolder {
            val name = source.readString()
            val path = source.readString()
            val size = source.readInt()
            val items = ArrayList<MediaStoreItem>(size)
            // Reads exactly the written count, each through the parcelize creator, which must
            // mirror the item's own writeToParcel.
            for (i in 0 until size) {
                items.add(parcelableCreator<MediaStoreItem>().createFromParcel(source))
            }
            // Any nonzero int reads as selected.
            val selected = source.readInt() != 0
            return MediaFolder(name!!, path!!, items, selected)
        }

        override fun newArray(size: Int) = arrayOfNulls<MediaFolder>(size)
    }
}
