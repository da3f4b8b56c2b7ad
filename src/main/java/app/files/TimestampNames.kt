/*
 * Builds file names from a base name plus a dotted extension. When no base name is supplied, it
 * uses the given or current time formatted as yyyyMMdd_HHmmss.
 */
package app.files

import android.text.TextUtils
import android.text.format.DateFormat

object TimestampNames {

    const val TIMESTAMP_FORMAT = "yyyyMMdd_HHmmss"

    fun formatTimestamp(
        timeMillis: Long = System.currentTimeMillis()
    ): String {
        return DateFormat.format(TIMESTAMP_FORMAT, timeMillis).toString()
    }

    fun buildFileName(
        baseName: String,
        extension: String,
        timeMillis: Long
    ): String {
        val base = if (TextUtils.isEmpty(baseName)) {
            formatTimestamp(timeMillis)
        } else {
            // Only the text after the last dot is stripped, so "photo.jpg" with "png" gives
            // "photo.png". ".hidden" becomes an empty base rather than a timestamp.
            val dotIndex = baseName.lastIndexOf(".")
            if (dotIndex<0) {
                baseName
            } else {
                baseName.substring(0, dotIndex)
            }
        }

        // A missing leading dot is added, so "png" and ".png" both yield ".png". An empty
        // extension leaves the base unchanged.
        val ext = if (TextUtils.isEmpty(extension)) {
            extension
        } else if (!extension.startsWith(".")) {
            ".$extension"
        } else {
            extension
        }

        return if(ext.isEmpty() || ext.startsWith(".")) {
            base + ext
        } else {
            "$base.$ext"
        }
    }

    fun timestampedFileName(
        extension: String,
        timeMillis: Long = System.currentTimeMillis()
    ): String {
        return buildFileName("", extension, timeMillis)
    }
}
