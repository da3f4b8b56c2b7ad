/*
 * Bundles a video Uri, an output filename, an output folder path and a PelroLinParams value into
 * one Parcelable so they can cross a Parcel together. writeToParcel and the nested creator must
 * handle the fields in the same order (Uri, filename, folder path, then the nested params),
 * because changing the order on either side shifts every later read.
 */
package com.github.garsario.converter

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.github.garsario.data.audio.PelroLinParams
import kotlinx.parcelize.parcelableCreator

@Keep
data class PelroLinConvertParams(
    val videoUri: Uri,
    val outputFilename: String,
    val outputFolderPath: String,
    val audioParams: PelroLinParams,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeParcelable(videoUri, flags)
        dest.writeString(outputFilename)
        dest.writeString(outputFolderPath)
        // This is written inline with no class marker, so it has to be read back through
        // PelroLinParams.CREATOR and not readParcelable.
        audioParams.writeToParcel(dest, flags)
    }

    /**
     * Reads the fields in write order. The !! calls throw if the Parcel holds null where the
     * non-null properties were written.
     */
    class PelroLinConvertParamsCreator : Parcelable.Creator<PelroLinConvertParams> {
        override fun createFromParcel(parcel: Parcel): PelroLinConvertParams {
            return PelroLinConvertParams(
                videoUri = parcel.readParcelable(PelroLinConvertParams::class.java.classLoader)!!,
                outputFilename = parcel.readString()!!,
                outputFolderPath = parcel.readString()!!,
                audioParams = parcelableCreator<PelroLinParams>().createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<PelroLinConvertParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PelroLinConvertParams> =
            PelroLinConvertParamsCreator()
    }
}
