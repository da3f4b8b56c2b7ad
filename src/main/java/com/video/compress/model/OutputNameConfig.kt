/*
 * Parcelable setting for output naming, made of a base name and a flag for using the original
 * filename. The parcel constructor must read the fields in the same order that writeToParcel
 * writes them.
 */
package com.video.compress.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class OutputNameConfig(
    private val outputBaseName: String,
    private val useOriginalFilename: Boolean,
) : Parcelable {
    /**
     * The `!!` throws if the parcel holds a null string. The flag is stored as an int, and any
     * nonzero value reads back as true.
     */
    constructor(parcel: Parcel) : this(
        outputBaseName = parcel.readString()!!,
        useOriginalFilename = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(outputBaseName)
        parcel.writeInt(if (useOriginalFilename) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Get the file base name
     * 获取文件名
     */
    fun getOutputName(): String {
        return this.outputBaseName
    }

    fun isUseOriginalFilename(): Boolean {
        return this.useOriginalFilename
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OutputNameConfig> {
            override fun createFromParcel(parcel: Parcel): OutputNameConfig {
                return OutputNameConfig(parcel)
            }

            override fun newArray(size: Int): kotlin.Array<OutputNameConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
