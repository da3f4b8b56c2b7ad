package com.github.garsario.video.trim

import app.util.DurationFormatter
import java.util.Locale

/**
 * Time labels of the trim and player screens, and the size that fits a video into its container.
 */
object TimeFormatter {
    /** Play position as "mm:ss" ("h:mm:ss" from an hour on). */
    @JvmStatic
    fun format(timeMs: Long): String = DurationFormatter.formatDuration(timeMs)

    /** Trim boundary with tenths of a second, "mm:ss.S": 75_250 gives "01:15.2". */
    @JvmStatic
    fun formatTime(timeMs: Long): String {
        val ms = timeMs.coerceAtLeast(0L)
        val totalSeconds = ms / 1000
        val tenths = ms % 1000 / 100
        val minutes = totalSeconds / 60
        return String.format(Locale.US, "%02d:%02d.%d", minutes, totalSeconds % 60, tenths)
    }

    /** Length in seconds with one decimal: 12_540 gives "12.5". */
    @JvmStatic
    fun formatSeconds(timeMs: Long): String =
        String.format(Locale.US, "%.1f", timeMs.coerceAtLeast(0L) / 1000.0)

    /**
     * Largest size with the video's aspect ratio inside maxWidth x maxHeight, as {width, height}.
     * 1920x1080 into 1000x1000 gives {1000, 562}. Null when any size is not positive.
     */
    @JvmStatic
    fun computeFitSize(videoWidth: Int, videoHeight: Int, maxWidth: Int, maxHeight: Int): IntArray? {
        if (videoWidth <= 0 || videoHeight <= 0 || maxWidth <= 0 || maxHeight <= 0) return null
        val scale = minOf(maxWidth.toFloat() / videoWidth, maxHeight.toFloat() / videoHeight)
        return intArrayOf((videoWidth * scale).toInt(), (videoHeight * scale).toInt())
    }
}
