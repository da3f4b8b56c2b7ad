/*
 * Turns ffmpeg-kit statistics callbacks into a progress fraction, statistics.time divided by
 * durationMs and capped at 1, or 0 when the duration is not positive, and passes it to onProgress.
 */
package compress

import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback

abstract class ProgressListener constructor(private val durationMs: Long) : StatisticsCallback {
    override fun apply(statistics: Statistics) {
        var progress = 0f
        if (durationMs > 0) {
            progress = (statistics.time / durationMs).toFloat()
            if (progress > 1) {
                progress = 1f
            }
        }
        onProgress(statistics, progress)
    }

    abstract fun onProgress(statistics: Statistics?, progress: Float)
}
