/*
 * Copies each FFmpeg statistics update into one MediaStatistics object that is reused and passes
 * it to an FFmpegStatsCallback. The same instance is changed and sent on every call, so a receiver
 * that keeps it will see later values.
 */
package app.ffmpeg

import app.audio.convert.MediaStatistics
import app.stats.FFmpegStatsCallback
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback

class FFmpegStatsListener(
    private val totalDurationSec: Float,
    val fFmpegProgressListener: FFmpegStatsCallback

) : StatisticsCallback {
    private val stats = MediaStatistics()

    /**
     * The total duration in seconds is stored once, before any update arrives.
     */
    init {
        stats.setVideoQuality(totalDurationSec)
    }

    override fun apply(statistics: Statistics) {
        val time = statistics.time
        stats.setTime(time)

        // This is the ratio of time in seconds to totalDurationSec, clamped to 0..1. For example, 30 over 120
        // gives 0.25.
        val videoFps = (time / 1000.0 / totalDurationSec).coerceIn(0.0, 1.0).toFloat()
        stats.setVideoFps(videoFps)

        stats.setBitrate(statistics.bitrate)
        stats.setSpeed(statistics.speed)
        stats.setSize(statistics.size)
        stats.setRawStatistics(statistics)

        fFmpegProgressListener.onStats(stats)
    }
}
