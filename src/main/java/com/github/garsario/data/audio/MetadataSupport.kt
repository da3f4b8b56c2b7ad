/*
 * Records whether tags and cover images are supported, along with a comment string. These move
 * through a Parcel as two ints followed by a string.
 */
package com.github.garsario.data.audio

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MetadataSupport(
    val supportsTag: Boolean,
    val supportsCover: Boolean,
    val comment: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each Boolean is stored as an int, 1 for true and 0 for false, and the creator maps any
        // non-zero value back to true.
        dest.writeInt(if (supportsTag) 1 else 0)
        dest.writeInt(if (supportsCover) 1 else 0)
        dest.writeString(comment)
    }

    class MetadataSupportCreator : Parcelable.Creator<MetadataSupport> {
        override fun createFromParcel(parcel: Parcel): MetadataSupport {
            return MetadataSupport(
                supportsTag = parcel.readInt() != 0,
                supportsCover = parcel.readInt() != 0,
                comment = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MetadataSupport?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * CREATOR is exposed as a static field so the framework's reflective lookup of that name
         * finds it.
         */
        @JvmField val CREATOR: Parcelable.Creator<MetadataSupport> = MetadataSupportCreator()
    }
}
