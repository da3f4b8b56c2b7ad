/*
 * Turns FFmpeg statistics into a progress percentage of totalDuration, and logs each non-null
 * sample.
 */
package gif.encoder

import app.ui.Logger
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback

/**
 * FFmpeg 状态回调。
 */
internal class EncodeStatsCallback(
    private val totalDuration: Long,
    private val onProgress: (Int) -> Unit
) : StatisticsCallback {
    override fun apply(stats: Statistics?) {
        stats?.let {
            Logger.log("GifDropFrameEncoder statistics: $it")
            val t = stats.time
            if (totalDuration > 0) {
                // For example, time 1500 of 3000 gives 50. Overshoot is capped at 99, and a zero
                // totalDuration reports nothing.
                onProgress((t * 100 / totalDuration).toDouble().coerceIn(0.0, 99.0).toInt())
            }
        }
    }
}
