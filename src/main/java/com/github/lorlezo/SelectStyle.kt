/*
 * Holds color, size and layout settings for the selector screens and can be passed through an
 * Android Parcel. writeToParcel and createFromParcel handle the fourteen fields as ints in the
 * same fixed order. Adding, removing or moving a field means changing both in step, or values land
 * in the wrong properties.
 */
package com.github.lorlezo

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class; every setting defaults to 0
 * except showIndicator, which defaults to true.
 */
@Keep
class SelectStyle(
    @JvmField var backgroundColor: Int = 0,
    @JvmField var titleColor: Int = 0,
    @JvmField var descColor: Int = 0,
    @JvmField var dividerColor: Int = 0,
    var columnCount: Int = 0,
    @JvmField var showIndicator: Boolean = true,
    var iconSize: Int = 0,
    var cornerRadius: Int = 0,
    var padding: Int = 0,
    @JvmField var topBackgroundColor: Int = 0,
    @JvmField var indicatorColor: Int = 0,
    @JvmField var buttonColor: Int = 0,
    @JvmField var folderBackgroundColor: Int = 0,
    @JvmField var bottomStyleDrawableId: Int = 0,
) : Parcelable {

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(backgroundColor)
        dest.writeInt(titleColor)
        dest.writeInt(descColor)
        dest.writeInt(dividerColor)
        dest.writeInt(columnCount)
        // The Boolean is stored as 1 or 0 and read back as true for any nonzero value.
        dest.writeInt(if (showIndicator) 1 else 0)
        dest.writeInt(iconSize)
        dest.writeInt(cornerRadius)
        dest.writeInt(padding)
        dest.writeInt(topBackgroundColor)
        dest.writeInt(indicatorColor)
        dest.writeInt(buttonColor)
        dest.writeInt(folderBackgroundColor)
        dest.writeInt(bottomStyleDrawableId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectStyle> = object : Parcelable.Creator<SelectStyle> {

            override fun createFromParcel(parcel: Parcel): SelectStyle {
                return SelectStyle(
                    backgroundColor = parcel.readInt(),
                    titleColor = parcel.readInt(),
                    descColor = parcel.readInt(),
                    dividerColor = parcel.readInt(),
                    columnCount = parcel.readInt(),
                    showIndicator = parcel.readInt() != 0,
                    iconSize = parcel.readInt(),
                    cornerRadius = parcel.readInt(),
                    padding = parcel.readInt(),
                    topBackgroundColor = parcel.readInt(),
                    indicatorColor = parcel.readInt(),
                    buttonColor = parcel.readInt(),
                    folderBackgroundColor = parcel.readInt(),
                    bottomStyleDrawableId = parcel.readInt()
                )
            }

            // Used by Parcel when reading arrays of styles; every slot starts null.
            override fun newArray(size: Int): Array<SelectStyle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
