package com.github.garsario.ffmpeg.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Class representing a FFmpeg execution result.
 *
 * This class stores information returned by an FFmpeg command execution,
 * including the command string, session ID, failure details, and return code.
 *
 * @property cmd The FFmpeg command that was executed.
 * @property sessionId The session ID for the FFmpeg execution. Defaults to 0.
 * @property failStackTrace The stack trace if the execution failed. Defaults to empty string.
 * @property code The return code from FFmpeg execution. Defaults to -1 (unknown).
 *
 * @see Parcelable
 * @see Keep
 */
@Keep
class FFmpegResult : Parcelable {
    /**
     * Return code from FFmpeg execution
     */
    val code: Int

    /**
     * The FFmpeg command that was executed
     */
    val cmd: String

    /**
     * Session ID for the FFmpeg execution
     */
    val sessionId: Long

    /**
     * Stack trace of failure, empty if succeeded
     */
    val failStackTrace: String

    /**
     * The code defaults to -1 for results that are neither succeeded nor canceled; none() and
     * SingleTaskResult failures use the same value.
     */
    constructor(cmd: String, sessionId: Long = 0L, failStackTrace: String = "", code: Int = -1) {
        this.cmd = cmd
        this.sessionId = sessionId
        this.failStackTrace = failStackTrace
        this.code = code
    }

    override fun toString(): String = "FFmpegResult(cmd='$cmd', sessionId=$sessionId, failStackTrace='$failStackTrace', code=$code)"

    override fun describeContents(): Int = 0

    /**
     * Writes this result to a [Parcel].
     *
     * @param dest The Parcel to write to.
     * @param flags Additional flags (unused).
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order (cmd, sessionId, failStackTrace, code) must match the read order in
        // Creator.createFromParcel. Reordering either side silently shifts every field.
        dest.writeString(this.cmd)
        dest.writeLong(this.sessionId)
        dest.writeString(this.failStackTrace)
        dest.writeInt(this.code)
    }

    companion object Factory {
        @JvmField
        val CREATOR: Parcelable.Creator<FFmpegResult> = Creator()

        /**
         * Creates a FFmpegResult with specific parameters.
         */
        fun create(cmd: String, failStackTrace: String, sessionId: Long = 0L, code: Int = -1): FFmpegResult = FFmpegResult(cmd,
            sessionId,
            failStackTrace,
            code)

        /**
         * Creates a FFmpegResult for cancelled execution.
         *
         * @param cmd The command that was cancelled.
         * @param sessionId The session ID for the cancelled execution.
         * @return A FFmpegResult instance with cancellation details.
         */
        fun canceled(cmd: String, sessionId: Long = 0): FFmpegResult = FFmpegResult(cmd, sessionId, "Canceled by user", 255)

        /**
         * Creates a FFmpegResult for successful execution.
         *
         * @param cmd The FFmpeg command that was executed.
         * @param sessionId The session ID for the execution.
         * @return A FFmpegResult instance with success details.
         */
        fun succeeded(cmd: String, sessionId: Long): FFmpegResult = FFmpegResult(cmd, sessionId, "", 0)

        /**
         * Creates a default FFmpegResult instance.
         *
         * @return A FFmpegResult instance with default values.
         */
        fun none(): FFmpegResult = FFmpegResult("None", 0L, "None", -1)
    }

    class Creator : Parcelable.Creator<FFmpegResult> {
        /**
         * The !! holds for parcels written by writeToParcel, because cmd and failStackTrace are
         * non-null Strings when written. A parcel carrying a null string throws here.
         */
        override fun createFromParcel(parcel: Parcel): FFmpegResult = FFmpegResult(parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt())
        /**
         * newArray must return nullable slots; Parcel fills them after allocation.
         */
        override fun newArray(size: Int): Array<FFmpegResult?> = arrayOfNulls(size)
    }
}
