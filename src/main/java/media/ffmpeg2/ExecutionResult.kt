/*
 * Describes the outcome of one FFmpeg session as a plain value, built by the Factory methods from
 * the finished FFmpegSession so callers can tell success, failure and cancellation apart.
 */
package media.ffmpeg2

import com.arthenica.ffmpegkit.FFmpegSession

data class ExecutionResult(
    val sessionId: Long,
    val success: Boolean,
    val returnCode: Int,
    val output: String? = null,
    val failStackTrace: String? = null,
    val cancelled: Boolean = false,
) {
    companion object Factory {
        /**
         * Ignores the session's own return code and output: a cancelled result always carries
         * returnCode -1 and no output.
         */
        fun fromCancelled(session: FFmpegSession): ExecutionResult {
            return ExecutionResult(
                sessionId = session.sessionId,
                success = false,
                returnCode = -1,
                cancelled = true,
            )
        }

        /**
         * Keeps the session's output and failStackTrace so the caller can log why FFmpeg failed.
         */
        fun fromFailure(session: FFmpegSession): ExecutionResult {
            return ExecutionResult(
                sessionId = session.sessionId,
                success = false,
                returnCode = session.returnCode.value,
                output = session.output,
                failStackTrace = session.failStackTrace,
            )
        }

        fun fromSuccess(session: FFmpegSession): ExecutionResult {
            return ExecutionResult(
                sessionId = session.sessionId,
                success = true,
                returnCode = session.returnCode.value,
                output = session.output,
            )
        }
    }
}
