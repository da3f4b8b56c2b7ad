package com.github.garsario.ffmpeg.data

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.arthenica.ffmpegkit.ReturnCode
import androidx.annotation.Keep
import app.util.MediaMetadataUtils
import app.util.PathResolver

/**
 * Class representing the result of a single media processing task.
 *
 * This class holds information about the result of a single FFmpeg task,
 * including the resulting URI and the FFmpeg execution result.
 *
 * @property resultUri The URI of the resulting media file, or null if the task
 * failed or was canceled.
 * @property fFmpegResult The result of the FFmpeg execution.
 *
 * @see FFmpegResult
 * @see Parcelable
 * @see Keep
 */
@Keep
class SingleTaskResult : Parcelable {

    /**
     * URI of the resulting media file
     */
    val resultUri: Uri?

    /**
     * FFmpeg execution result
     */
    val fFmpegResult: FFmpegResult

    /**
     * A null resultUri makes hasOutput always return false, whatever the FFmpeg code says.
     */
    constructor(resultUri: Uri?, fFmpegResult: FFmpegResult) {
        this.resultUri = resultUri
        this.fFmpegResult = fFmpegResult
    }

    /**
     * Checks if the task was canceled.
     *
     * @return true if fFmpegResult.code == ReturnCode.CANCEL, false otherwise.
     */
    val isCanceled: Boolean
        get() = fFmpegResult.code == ReturnCode.CANCEL

    /**
     * Checks if the task has a valid output file.
     *
     * @param context Android application context.
     * @param useMediaStore If true, check the size reported for the URI. If false, check using MediaMetadataUtils.
     * @return true if the output file exists and has content > 0, false otherwise.
     */
    fun hasOutput(context: Context, useMediaStore: Boolean = false): Boolean = resultUri?.let { uri ->
        if (useMediaStore) {
            (PathResolver.queryMediaInfo(context.contentResolver, uri)
                ?.size ?: 0L) > 0L
        } else {
            // Without MediaStore, output counts only if a positive video duration can be read. A
            // file that exists but reports zero duration returns false.
            MediaMetadataUtils.getVideoDuration(context, uri) > 0L
        }
    } ?: false

    /**
     * Gets a human-readable error message.
     *
     * @return "Task canceled." if the task was canceled, otherwise "unknown error.".
     */
    val errorMessage: String
        get() = if (isCanceled) {
            "Task canceled."
        } else {
            "unknown error."
        }

    override fun toString(): String = "SingleTaskResult(resultUri=$resultUri, fFmpegResult=$fFmpegResult)"

    override fun describeContents(): Int = 0

    /**
     * Writes this result to a [Parcel].
     *
     * @param dest The Parcel to write to.
     * @param flags Additional flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The nested FFmpegResult is written inline with no class marker. Creator must therefore
        // read it through FFmpegResult.CREATOR in exactly this position, after the Uri.
        dest.writeParcelable(this.resultUri, flags)
        this.fFmpegResult.writeToParcel(dest, flags)
    }

    /**
     * CODE_CANCELED matches the 255 used by FFmpegResult.canceled. CODE_FAILURE matches the -1
     * default code, so failure() and none() share a code.
     */
    companion object FACTORY {
        /**
         * Successful return code.
         */
        const val CODE_SUCCESS = 0

        /**
         * Failure return code.
         */
        const val CODE_FAILURE = -1

        /**
         * Task was canceled return code.
         */
        const val CODE_CANCELED = 255

        /**
         * Exposed as a static field so the Parcelable lookup can find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SingleTaskResult> = Creator()

        /**
         * Creates a SingleTaskResult for a successful task.
         *
         * @param resultUri The URI of the resulting media file.
         * @param command The FFmpeg command used.
         * @param sessionId The session ID for the execution.
         * @return A SingleTaskResult instance with success details.
         */
        fun success(resultUri: Uri, command: String = "", sessionId: Long = 0L): SingleTaskResult = SingleTaskResult(resultUri,
            FFmpegResult.succeeded(command, sessionId))

        /**
         * Creates a SingleTaskResult for a failed task.
         *
         * @param errorMessage The error message describing the failure.
         * @return A SingleTaskResult instance with failure details.
         */
        fun failure(errorMessage: String): SingleTaskResult = SingleTaskResult(null, FFmpegResult.create("", errorMessage, 0, CODE_FAILURE))
    }

    class Creator : Parcelable.Creator<SingleTaskResult> {
        /**
         * The class loader is passed so readParcelable can resolve the Uri class. A null Uri
         * written by writeParcelable reads back as null here.
         */
        override fun createFromParcel(parcel: Parcel): SingleTaskResult = SingleTaskResult(
            parcel.readParcelable(SingleTaskResult::class.java.classLoader),
            FFmpegResult.CREATOR.createFromParcel(parcel)
        )
        override fun newArray(size: Int): Array<SingleTaskResult?> = arrayOfNulls(size)
    }
}
