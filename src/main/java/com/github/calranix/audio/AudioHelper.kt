/*
 * Reads bitrate, sample rate, channel count, duration and MIME type from the first audio track of
 * a URI with MediaExtractor. Missing format keys become null through the two MediaFormat
 * extensions, and the extractor is released whether or not reading succeeds.
 */
package com.github.calranix.audio

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import app.audio3.AudioCodecs
import java.io.IOException

object AudioHelper {
    @Throws(IOException::class)
    fun getAudioCodecInfo(context: Context, audioUri: Uri): AudioCodecs.AudioCodecInfo? {
        val extractor = MediaExtractor()
        return try {
            extractor.setDataSource(context, audioUri, null)
            // Format of the first track whose MIME type is audio
            val format = (0 until extractor.trackCount).asSequence()
                .map(extractor::getTrackFormat)
                .firstOrNull { it.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }
            if (format != null) {
                AudioCodecs.AudioCodecInfo(
                    format.getIntegerOrNull(MediaFormat.KEY_BIT_RATE),
                    format.getIntegerOrNull(MediaFormat.KEY_SAMPLE_RATE),
                    format.getIntegerOrNull(MediaFormat.KEY_CHANNEL_COUNT),
                    format.getLongOrNull(MediaFormat.KEY_DURATION)?.div(1000),
                    format.getString(MediaFormat.KEY_MIME),
                )
            } else null
        } finally {
            extractor.release()
        }
    }

    /**
     * containsKey is checked first because MediaFormat getters throw when a key is absent.
     */
    private fun MediaFormat.getIntegerOrNull(key: String): Int? = if (containsKey(key)) getInteger(key) else null
    private fun MediaFormat.getLongOrNull(key: String): Long? = if (containsKey(key)) getLong(key) else null
}
