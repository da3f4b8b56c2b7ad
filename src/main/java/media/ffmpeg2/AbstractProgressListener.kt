package media.ffmpeg2

import app.ui.Logger
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback

/**
 * Progress passed to onProgress is always clamped to 0..1. A non-positive durationMs switches to
 * the estimate from computeProgress.
 */
abstract class AbstractProgressListener(val durationMs: Long) : StatisticsCallback {
    override fun apply(statistics: Statistics) {
        Logger.debug("FFmpegIntProgressListener: ${statistics.time}/$durationMs, (${durationMs})")
        if (durationMs > 0) {
            val p = (statistics.time / durationMs).toFloat().coerceIn(0f, 1f)
            onProgress(statistics, p)
        } else {
            Logger.warn("FFmpegProgressListener outputDurationMs is 0.")
            val p = computeProgress(statistics).coerceIn(0f, 1f)
            onProgress(statistics, p)
        }
    }

    abstract fun onProgress(statistics: Statistics, progress: Float)

    // Used when no output duration is known: estimates progress from the statistics alone.
    fun computeProgress(statistics: Statistics): Float {
        val progress = statistics.videoFrameNumber

        val v = statistics.time
        // Checked in order, so a positive videoFrameNumber wins over time. For example, a
        // videoFrameNumber of 40 gives 0.4.
        // When both are non-positive, the result is 0.
        return when {
            progress > 0 -> (progress.toFloat() / 100).coerceIn(0f, 1f)
            v > 0 -> (v.toFloat() / 10_000L).coerceIn(0f, 1f)
            else -> 0f
        }
    }
}
