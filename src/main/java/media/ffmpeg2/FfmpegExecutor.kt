/*
 * Runs an FFmpeg command on the calling thread with progress reporting and cancellation. execute
 * clears the cancel flag, stores the new session in a volatile field so cancel() and isRunning()
 * on another thread can reach it, and maps the finished session to an ExecutionResult, while its
 * statistics callback goes through onStatistics. cancel() sets the flag before stopping the
 * session, and the flag both mutes progress and forces a cancelled result.
 */
package media.ffmpeg2

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.SessionState
import com.arthenica.ffmpegkit.Statistics

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

class FfmpegExecutor {
    private val cancelled = AtomicBoolean(false)
    @Volatile
    private var session: FFmpegSession? = null

    fun cancel() {
        cancelled.set(true)
        session?.cancel()
    }

    fun execute(
        commands: Array<String>,
        durationMs: Long,
        progressCallback: FfmpegProgressCallback? = null,
    ): ExecutionResult {
        cancelled.set(false)
        session = null

        // Shared with the statistics lambda, it holds the highest progress sent so far; callbacks
        // fire only when progress rises, so a value of 0 is never sent.
        val lastProgress = Ref.FloatRef()
        val executedSession = FFmpegSession.create(
            commands,
            null,
            null,
            { statistics ->
                onStatistics(
                    durationMs = durationMs,
                    lastProgress = lastProgress,
                    progressCallback = progressCallback,
                    statistics = statistics,
                )
            },
        )
        session = executedSession

        // Blocks until the session ends, which is why returnCode can be read right after.
        FFmpegKitConfig.ffmpegExecute(executedSession)

        return when {
            // The flag is checked first so a run stopped through cancel() is reported as cancelled
            // whatever code FFmpeg returned.
            cancelled.get() -> ExecutionResult.fromCancelled(executedSession)
            ReturnCode.isSuccess(executedSession.returnCode) -> ExecutionResult.fromSuccess(executedSession)
            ReturnCode.isCancel(executedSession.returnCode) -> ExecutionResult.fromCancelled(executedSession)
            else -> ExecutionResult.fromFailure(executedSession)
        }
    }

    /**
     * Leaves the cancel flag as it is and reports no progress; the session is still stored so
     * cancel() can stop it.
     */
    fun executeSync(commands: Array<String>): Boolean {
        val executedSession = FFmpegSession.create(commands, null, null, null)
        session = executedSession
        FFmpegKitConfig.ffmpegExecute(executedSession)

        return ReturnCode.isSuccess(executedSession.returnCode)
    }

    fun isCancelled(): Boolean = cancelled.get()

    fun isRunning(): Boolean = session?.getState() == SessionState.RUNNING

    fun reset() {
        cancelled.set(false)
        session = null
    }

    // Without a known duration, estimate progress from the frame count or the elapsed time
    private fun calculateProgress(statistics: Statistics): Float {
        val frameNumber = statistics.videoFrameNumber
        val timeMs = statistics.time

        return when {
            // Frames win over time: frame 40 gives 0.4 and any frame from 100 on gives 1; with no
            // frames, time 2500 gives 0.25.
            frameNumber > 0 -> (frameNumber.toFloat() / 100).coerceIn(0f, 1f)
            timeMs > 0 -> (timeMs.toFloat() / 10000L).coerceIn(0f, 1f)
            else -> 0f
        }
    }

    private fun onStatistics(
        durationMs: Long,
        lastProgress: Ref.FloatRef,
        progressCallback: FfmpegProgressCallback?,
        statistics: Statistics,
    ) {
        if (cancelled.get()) {
            return
        }

        // With a known duration, progress is time over durationMs, e.g. 5000 over 20000 gives
        // 0.25, clamped to 0..1.
        val progress = if (durationMs > 0) {
            (statistics.time.toLong().toFloat() / durationMs).coerceIn(0f, 1f)
        } else {
            calculateProgress(statistics)
        }

        if (progress > lastProgress.element) {
            lastProgress.element = progress
            progressCallback?.onProgress(progress, statistics)
        }
    }

    fun cancelAndReset() {
        cancel()
        reset()
    }
}
