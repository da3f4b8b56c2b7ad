package app.util

import java.util.Locale

/**
 * Durations in milliseconds as a clock: "mm:ss" under an hour, "h:mm:ss" from an hour on.
 */
object DurationFormatter {
    /** 75_000 gives "01:15", 3_725_000 gives "1:02:05"; negative values count as 0. */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs.coerceAtLeast(0L) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}
