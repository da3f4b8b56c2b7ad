package app.media4

import android.content.Context
import android.text.format.Formatter
import app.util.DurationFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Sizes, durations and time stamps as shown in lists and used in file names.
 */
object FileSizeFormatter2 {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /** Binary units with up to two decimals: 1536 gives "1.5 KB", 25 MB gives "25 MB"; negatives give "0 B". */
    @JvmStatic
    fun format(bytes: Long): String {
        if (bytes <= 0L) return "0 B"
        var value = bytes.toDouble()
        var unit = 0
        while (value >= 1024.0 && unit < UNITS.size - 1) {
            value /= 1024.0
            unit++
        }
        val number = if (unit == 0) value.toLong().toString() else String.format(Locale.US, "%.2f", value).trimEnd('0').trimEnd('.')
        return "$number ${UNITS[unit]}"
    }

    /** The system's own size text for the device locale and unit base (Formatter.formatFileSize). */
    @JvmStatic
    fun formatFileSize(context: Context, bytes: Long): String = Formatter.formatFileSize(context, bytes)

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun formatDuration(durationMs: Long): String = DurationFormatter.formatDuration(durationMs)

    /** Always "HH:mm:ss": 75_000 gives "00:01:15". */
    @JvmStatic
    fun formatTimeHMS(durationMs: Long): String {
        val totalSeconds = durationMs.coerceAtLeast(0L) / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds % 3600 / 60, totalSeconds % 60)
    }

    /** Local time as "yyyyMMdd_HHmmss", for file names. */
    @JvmStatic
    fun formatTimestamp(timeMillis: Long): String =
        SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date(timeMillis))

    /** Megabytes to bytes: 25 gives 26_214_400. */
    @JvmStatic
    fun toBytes(megabytes: Int): Long = megabytes * 1024L * 1024L
}
