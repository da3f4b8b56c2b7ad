package media.ffmpeg2

import app.ui.Logger
import com.arthenica.ffmpegkit.x_2
import com.arthenica.ffmpegkit.y_2

/**
 * Progress passed to onProgress is always clamped to 0..1. A non-positive durationMs switches to
 * the estimate from computeProgress.
 */
abstract class AbstractProgressListener(val durationMs: Long) : y_2 {
    override fun a(statistics: x_2) {
        Logger.debug("FFmpegIntProgressListener: ${statistics.e()}/$durationMs, (${durationMs})")
        if (durationMs > 0) {
            val p = (statistics.e() / durationMs).toFloat().coerceIn(0f, 1f)
            onProgress(statistics, p)
        } else {
            Logger.warn("FFmpegProgressListener outputDurationMs is 0.")
            val p = computeProgress(statistics).coerceIn(0f, 1f)
            onProgress(statistics, p)
        }
    }

    abstract fun onProgress(statistics: x_2, progress: Float)

    // Used when no output duration is known: estimates progress from the statistics alone.
    fun computeProgress(statistics: x_2): Float {
        val progress = statistics.g()

        val v = statistics.e()
        // Checked in order, so a positive g() wins over e(). For example, a g() of 40 gives 0.4.
        // When both are non-positive, the result is 0.
        return when {
            progress > 0 -> (progress.toFloat() / 100).coerceIn(0f, 1f)
            v > 0 -> (v.toFloat() / 10_000L).coerceIn(0f, 1f)
            else -> 0f
        }
    }
}
