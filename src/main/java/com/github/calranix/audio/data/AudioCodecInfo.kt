/*
 * Immutable, parcelable description of an audio stream, where empty strings and zeros stand for
 * unknown values. The companion helpers fold different spellings of codec names, MIME subtypes and
 * file extensions into one canonical lowercase form. matchesCodec compares this codec with a
 * filter value after both have been normalized that way.
 */
package com.github.calranix.audio.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 音频信息封装类
 */
@Parcelize
data class AudioCodecInfo(
    val codec: String = "",
    val bitrate: Long = 0,
    val sampleRate: Int = 0,
    val channels: Int = 0,
    val duration: Long = 0,
    val bitsPerSample: Int = 0,
    val containerFormat: String = "",
    val mimeType: String = "",
) : Parcelable {

    companion object {
        fun stripAudioPrefix(type: String?): String = when {
            type.isNullOrEmpty() -> ""
            // For example, "audio/mpeg" becomes "mpeg", a string without the prefix is returned
            // unchanged, and null gives "".
            type.startsWith("audio/") -> type.removePrefix("audio/")
            else -> type
        }

        /**
         * Matching ignores case, so "libmp3lame", "MPEG" and "mp4a-69" all map to "mp3". Unknown
         * names are lowercased before "audio/" is removed, so "Audio/X-Foo" becomes "x-foo".
         */
        fun normalizeCodecName(codec: String): String = when (codec.lowercase()) {
            "mp4a-40-2" -> "aac"
            "mp4a-latm" -> "aac"
            "mp4a-69" -> "mp3"
            "mpeg" -> "mp3"
            "libmp3lame" -> "mp3"
            "libopus" -> "opus"
            "libvorbis" -> "vorbis"
            "amr_nb" -> "amrnb"
            "amr_wb" -> "amrwb"
            "pcm_s16le" -> "pcm"
            "pcm" -> "pcm"
            "aac" -> "aac"
            "opus" -> "opus"
            "ac3" -> "ac3"
            "eac3" -> "eac3"
            "flac" -> "flac"
            "vorbis" -> "vorbis"
            "mp3" -> "mp3"
            "amrnb" -> "amrnb"
            "amrwb" -> "amrwb"
            else -> codec.lowercase().removePrefix("audio/")
        }

        fun normalizeExtension(ext: String?): String {
            if (ext.isNullOrEmpty()) return ""
            // Only the text after the last dot counts. "song.M4B" gives "m4b" and then "m4a",
            // while a bare "mp3" with no dot gives "", which falls through to the else branch.
            val e = ext.substringAfterLast('.', "").lowercase()
            return when (e) {
                "aif" -> "aiff"
                "aiff" -> "aiff"
                "m4a" -> "m4a"
                "m4b" -> "m4a"
                "m4p" -> "m4a"
                "m4r" -> "m4a"
                "mp3" -> "mp3"
                "ogg" -> "ogg"
                "oga" -> "ogg"
                "opus" -> "opus"
                "wav" -> "wav"
                "wave" -> "wav"
                "flac" -> "flac"
                "aac" -> "aac"
                "wma" -> "wma"
                "mka" -> "mka"
                "ape" -> "ape"
                else -> e
            }
        }
    }

    /**
     * Returns false when either side is empty. Otherwise both sides go through normalizeCodecName,
     * so codec "mp4a-40-2" matches the filter "AAC".
     */
    fun matchesCodec(filterType: String?): Boolean = when {
        codec.isEmpty() || filterType.isNullOrEmpty() -> false
        else -> normalizeCodecName(codec) == normalizeCodecName(filterType)
    }

    fun hasCodec(): Boolean = codec.isNotEmpty()
}
