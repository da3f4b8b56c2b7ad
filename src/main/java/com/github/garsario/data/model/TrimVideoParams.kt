/*
 * Describes a video trim job: a source Uri, the total duration, a numeric trim type, left and
 * right cut points, a list of split points, an output name and folder, and an optional crop.
 * writeToParcel and createFromParcel must agree on field order, and the split list is written as a
 * count followed by that many longs. getTrimType and getTrimmedDuration interpret the stored type
 * id against TrimType.
 */
package com.github.garsario.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.github.garsario.data.feature.TrimType

@Keep
class TrimVideoParams(
    val videoUri: Uri,
    val duration: Long,
    private val trimType: Int,
    val leftTime: Long,
    val rightTime: Long,
    val splits: ArrayList<Long>,
    val outputFilename: String,
    val videoOutputFolderPath: String,
    val cropBundle: CropBundle? = null,
) : Parcelable{
    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrimVideoParams>{
            override fun createFromParcel(parcel: Parcel) = TrimVideoParams(
                parcel.readParcelable(TrimVideoParams::class.java.classLoader)!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt().let { count ->
                    ArrayList<Long>(count).apply {
                        // The count read just before this sizes the list and sets how many longs
                        // are consumed, so it must equal the splits.size that writeToParcel wrote.
                        repeat(count) {
                            add(parcel.readLong())
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable(CropBundle::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<TrimVideoParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * An id that matches no TrimType entry falls back to TrimType.DEFAULT instead of failing.
     */
    fun getTrimType() = TrimType.entries.find { it.id == trimType } ?: TrimType.DEFAULT
    /**
     * For CUT_MIDDLE, the kept length is the part before leftTime plus the part after rightTime,
     * and for DEFAULT it is the span between them. For example, with duration 10000, leftTime 2000
     * and rightTime 8000, CUT_MIDDLE gives 2000 + 2000 = 4000, while DEFAULT gives 6000.
     */
    fun getTrimmedDuration() = if(trimType == TrimType.CUT_MIDDLE.id){
        leftTime + (duration - rightTime)
    }else if(trimType == TrimType.DEFAULT.id){
        (rightTime - leftTime)
    }else{
        // Any type id other than CUT_MIDDLE or DEFAULT yields 0 here.
        0L
    }

    val trimTypeId get() = trimType

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeParcelable(videoUri,flags)
            writeLong(duration)
            writeInt(trimType)
            writeLong(leftTime)
            writeLong(rightTime)
            writeInt(splits.size)
            splits.forEach { writeLong(it)}
            writeString(outputFilename)
            writeString(videoOutputFolderPath)
            // A null cropBundle is written as a null marker, and readParcelable then returns null
            // on the reading side, which is why that argument carries no !!.
            writeParcelable(cropBundle, flags)
        }
    }



    override fun toString(): String {
        return "TrimVideoParams(trimType=$trimType, leftTime=$leftTime, rightTime=$rightTime, splits=$splits, cropBundle=$cropBundle)"
    }

}
