/*
 * Turns each FFmpeg statistics time into a fraction of the expected output duration, clamped to
 * 0..1, and passes it to onFractionProgress.
 */
package app.ffmpeg

import app.ui.Logger
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback

/**
 * 按输出时长把进度换算为0到1之间的值
 */
abstract class FFmpegIntProgressListener(
    // 期待的输出视频的毫秒时长
    private val durationMs: Long
) : StatisticsCallback {
    override fun apply(statistics: Statistics) {
        val currentMs = statistics.time
        Logger.debug("FFmpegIntProgressListener: $currentMs/${durationMs}, (${durationMs})")
        // A zero or negative duration reports no progress and only logs a warning.
        if (durationMs > 0) {
            val progress = (currentMs / durationMs).toFloat()
            onFractionProgress(statistics, progress.coerceIn(0f, 1f))
        } else {
            Logger.warn("FFmpegIntProgressListener outputDurationMs is 0.")
        }
    }

    /**
     * @param progress 范围是0到1之间的浮点数，本次操作的进度
     */
    abstract fun onFractionProgress(statistics: Statistics, progress: Float)
}
