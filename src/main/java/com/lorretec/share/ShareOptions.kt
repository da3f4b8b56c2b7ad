/*
 * A Parcelable data class carrying a share title plus a package and class name, with a
 * hand-written CREATOR that rebuilds it from a Parcel.
 */
package com.lorretec.share

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * App share payload.
 *
 * app 分享数据
 * */
@Keep
data class ShareOptions(
    val title: String? = null,
    val packageName: String? = null,
    val className: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order title, packageName, className, and createFromParcel reads
     * them in the same order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(packageName)
        dest.writeString(className)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareOptions> = ShareOptionsCreator()

        @JvmStatic
        fun getEmpty(): ShareOptions {
            return ShareOptions()
        }
    }

    private class ShareOptionsCreator : Parcelable.Creator<ShareOptions> {
        override fun createFromParcel(parcel: Parcel): ShareOptions = ShareOptions(
            title = parcel.readString(),
            packageName = parcel.readString(),
            className = parcel.readString(),
        )

        override fun newArray(size: Int): Array<ShareOptions?> = arrayOfNulls(size)
    }
}
