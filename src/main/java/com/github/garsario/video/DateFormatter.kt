package com.github.garsario.video

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Utility object for formatting date and time values.
 *
 * This class provides methods to format timestamps to
 * human-readable date and time strings.
 */
object DateFormatter {
    /**
     * Formats a timestamp to a human-readable date and time string.
     *
     * @param timeMillis The timestamp in milliseconds.
     * @return A formatted date/time string (long date, short time, default locale).
     */
    fun formatDateTime(timeMillis: Long): String {
        // A new DateFormat is built on every call. DateFormat instances are not thread-safe, so
        // this avoids sharing one across callers. Month names and order follow the default locale.
        val dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.LONG,
            DateFormat.SHORT,
            Locale.getDefault()
        )
        return dateFormat.format(Date(timeMillis))
    }

    /**
     * Formats a timestamp to a date/time string with custom format.
     *
     * @param timeMillis The timestamp in milliseconds.
     * @param pattern The date format pattern.
     * @return A formatted date/time string.
     */
    fun formatDateTimeWithPattern(timeMillis: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException. The default
        // pattern gives e.g. "2020-01-31 14:05:09".
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        return sdf.format(Date(timeMillis))
    }
}
