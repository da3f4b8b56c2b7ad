package app.ffmpeg

import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import androidx.core.math.MathUtils

abstract class ProgressReporter(private val totalDuration: Long) : StatisticsCallback {
    override fun apply(statistics: Statistics) {
        // The ratio of statistics.time to totalDuration, clamped to 0..1. A zero or negative total
        // always reports 0.
        val progress = MathUtils.clamp(
            if (totalDuration > 0) statistics.time.toFloat() / totalDuration else 0.0f,
            0.0f,
            1.0f
        )
        reportProgress(statistics, progress)
    }

    abstract fun reportProgress(statistics: Statistics, progress: Float)
}
