/*
 * Reads codec details of an audio URI from two Android sources, MediaMetadataRetriever for
 * container metadata and MediaExtractor for per-track MediaFormat, and combines them into one
 * AudioCodecInfo. probeAudioCodecInfo opens both readers on the same URI, lets readMetadataInfo
 * and readStreamInfo fill separate results, then mergeCodecInfo takes each track value and falls
 * back to the metadata one. Readers are released in finally blocks, and failures are logged and
 * turned into default or null results instead of being thrown. countAudioTracks and hasAudioTrack
 * use the same "audio/" MIME test to count tracks.
 */
package com.github.calranix.audio

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.Log
import com.github.calranix.audio.data.AudioCodecInfo
import java.util.Locale

object AudioCodecDecoder {

    private const val TAG = "AudioCodecDecoder"

    /**
     * Never throws: if either setDataSource or a reader fails, the error is logged and an
     * AudioCodecInfo built with no arguments is returned.
     */
    fun probeAudioCodecInfo(context: Context, audioUri: Uri): AudioCodecInfo {
        var retriever: MediaMetadataRetriever? = null
        var extractor: MediaExtractor? = null
        return try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, audioUri)

            // Created only after the retriever has opened the URI, so a failure there leaves
            // extractor null and the finally block skips it.
            extractor = MediaExtractor()
            extractor.setDataSource(context, audioUri, null)

            val metadataInfo = readMetadataInfo(retriever)
            val streamInfo = readStreamInfo(extractor)

            mergeCodecInfo(metadataInfo, streamInfo)
        } catch (e: Exception) {
            Log.e(TAG, "Error getting audio codec info: ${e.message}", e)
            AudioCodecInfo()
        } finally {
            // Each release has its own try, so a failing retriever release still lets the
            // extractor be released.
            try {
                retriever?.release()
            } catch (e: Exception) {
                Log.e(TAG, "Error releasing retriever: ${e.message}")
            }
            try {
                extractor?.release()
            } catch (e: Exception) {
                Log.e(TAG, "Error releasing extractor: ${e.message}")
            }
        }
    }

    /**
     * Fields missing from the metadata become 0L or an empty string, not null, so mergeCodecInfo's
     * fallbacks always have a value.
     */
    private fun readMetadataInfo(retriever: MediaMetadataRetriever): AudioCodecInfo {
        return try {
            // toLongOrNull turns a missing or non-numeric value into null, which then becomes 0L
            // below.
            val bitrate = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_BITRATE
            )?.toLongOrNull()
            val duration = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )?.toLongOrNull()

            // The MIME metadata key is only queried on API 28 and later; older devices get an
            // empty mimeType and containerFormat.
            val mimeType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            } else null

            // The extension is derived from the MIME type, e.g. "audio/x-m4a" gives "m4a"; an
            // unmapped type gives null and then "".
            val fileExtension = when (val mt = mimeType) {
                null -> null
                else -> mimeToExtension(mt)
            }

            com.github.calranix.audio.data.AudioCodecInfo(
                bitrate = bitrate ?: 0L,
                duration = duration ?: 0L,
                containerFormat = fileExtension ?: "",
                mimeType = mimeType ?: "",
            )
        } catch (e: Exception) {
            Log.e(TAG, "Error extracting metadata info: ${e.message}")
            AudioCodecInfo()
        }
    }

    /**
     * Returns null when the file has no track whose MIME starts with "audio/", or when reading a
     * track format throws.
     */
    private fun readStreamInfo(extractor: MediaExtractor): AudioTrackData? {
        try {
            var firstAudioTrack: AudioTrackData? = null

            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mimeType = format.getString(MediaFormat.KEY_MIME)

                // The null check on firstAudioTrack keeps the lowest-indexed audio track, so a
                // second audio stream never replaces the first.
                if (mimeType != null && mimeType.startsWith("audio/") && firstAudioTrack == null) {
                    firstAudioTrack = createStreamInfo(format, mimeType)
                }
            }

            return firstAudioTrack
        } catch (e: Exception) {
            Log.e(TAG, "Error extracting stream info: ${e.message}")
            return null
        }
    }

    /**
     * Each key is read only after containsKey, since MediaFormat getters throw on a missing key;
     * absent keys stay null so the merge can fall back.
     */
    private fun createStreamInfo(format: MediaFormat, codecName: String): AudioTrackData {
        val sampleRate = if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        } else null

        val channelCount = if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        } else null

        val bitrate = if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
            format.getInteger(MediaFormat.KEY_BIT_RATE).toLong()
        } else null

        val durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) {
            format.getLong(MediaFormat.KEY_DURATION)
        } else null

        // MediaFormat duration is in microseconds; dividing by 1000 gives milliseconds to match
        // the metadata duration, e.g. 185000000 becomes 185000.
        val duration = durationUs?.let { it / 1000 }

        // Read by its raw key string; tracks without it leave bitsPerSample null.
        val bitsPerSample = if (format.containsKey("bits-per-sample")) {
            format.getInteger("bits-per-sample")
        } else null

        // Both the normalized codec name and the raw MIME string are passed; an empty result of
        // either is stored as null.
        return AudioTrackData(
            AudioCodecInfo.normalizeCodecName(codecName).ifEmpty { null },
            sampleRate,
            channelCount,
            bitrate,
            duration,
            bitsPerSample,
            codecName.ifEmpty { null },
        )
    }

    /**
     * A track value wins whenever it is non-null; for example a track without a bitrate and
     * metadata reporting 320000 yields 320000. The container format comes only from the metadata.
     */
    private fun mergeCodecInfo(metadataInfo: AudioCodecInfo, streamInfo: AudioTrackData?): AudioCodecInfo {
        return AudioCodecInfo(
            codec = streamInfo?.codec ?: metadataInfo.codec,
            bitrate = streamInfo?.bitrate ?: metadataInfo.bitrate,
            sampleRate = streamInfo?.sampleRate ?: metadataInfo.sampleRate,
            channels = streamInfo?.channels ?: metadataInfo.channels,
            duration = streamInfo?.duration ?: metadataInfo.duration,
            bitsPerSample = streamInfo?.bitsPerSample ?: metadataInfo.bitsPerSample,
            containerFormat = metadataInfo.containerFormat,
            mimeType = streamInfo?.mimeType ?: metadataInfo.mimeType
        )
    }

    /**
     * Opens its own extractor on each call and returns 0 on any failure, so an unreadable URI and
     * a file with no audio give the same result.
     */
    fun countAudioTracks(context: Context, audioUri: Uri): Int {
        var extractor: MediaExtractor? = null
        return try {
            extractor = MediaExtractor()
            extractor.setDataSource(context, audioUri, null)

            var count = 0
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mimeType = format.getString(MediaFormat.KEY_MIME)

                // Tracks without a MIME string compare as null and are not counted.
                if (mimeType?.startsWith("audio/") == true) {
                    count++
                }
            }
            count
        } catch (e: Exception) {
            Log.e(TAG, "Error getting audio track count: ${e.message}")
            0
        } finally {
            try {
                extractor?.release()
            } catch (e: Exception) {
                Log.e(TAG, "Error releasing extractor: ${e.message}")
            }
        }
    }

    /**
     * Runs a full countAudioTracks pass, including opening and releasing an extractor.
     */
    fun hasAudioTrack(context: Context, audioUri: Uri): Boolean {
        return countAudioTracks(context, audioUri) > 0
    }

    /**
     * Lowercased with Locale.ROOT so matching does not depend on the device locale, e.g.
     * "Audio/FLAC" maps to "flac"; unlisted types return null.
     */
    private fun mimeToExtension(mimeType: String?): String? {
        return when (mimeType?.lowercase(Locale.ROOT)) {
            "audio/mpeg" -> "mp3"
            "audio/mp4" -> "m4a"
            "audio/flac" -> "flac"
            "audio/ogg" -> "ogg"
            "audio/x-wav" -> "wav"
            "audio/wav" -> "wav"
            "audio/x-m4a" -> "m4a"
            "audio/mp4a-latm" -> "m4a"
            "audio/aac" -> "aac"
            "audio/opus" -> "opus"
            "audio/vorbis" -> "ogg"
            "audio/x-aiff" -> "aiff"
            "audio/aiff" -> "aiff"
            "audio/x-ms-wma" -> "wma"
            "audio/x-aac" -> "aac"
            "audio/x-flac" -> "flac"
            "audio/x-ape" -> "ape"
            "audio/mp3" -> "mp3"
            "audio/x-matroska" -> "mka"
            else -> null
        }
    }
}
