/*
 * Lists the audio output formats with the settings each allows: the AudioFormatInfo it maps to,
 * which bitrate modes it takes, and whether its container keeps tags and a cover image. Lossless
 * is derived from the bitrate type rather than stored, so FLAC and WAV, the entries with NONE,
 * report it.
 */
package com.github.garsario.audio.toaudio

import com.github.garsario.audio.toaudio.data.AudioFormatInfo
import com.github.garsario.data.audio.BitrateType

/** Tag and cover support follow what ffmpeg's muxer for each container accepts. */
enum class V2AAudioFormat(
    val info: AudioFormatInfo,
    val bitrateType: BitrateType,
    val supportsTags: Boolean,
    val supportsCover: Boolean
) {
    MP3(AudioFormatInfo.MP3, BitrateType.CBR_AND_VBR, true, true),
    AAC(AudioFormatInfo.AAC, BitrateType.CBR_AND_VBR, true, true),
    AC3(AudioFormatInfo.AC3, BitrateType.CBR_ONLY, false, false),
    OGG(AudioFormatInfo.OGG, BitrateType.CBR_AND_VBR, true, false),
    WMA(AudioFormatInfo.WMA, BitrateType.CBR_ONLY, true, false),
    FLAC(AudioFormatInfo.FLAC, BitrateType.NONE, true, true),
    WAV(AudioFormatInfo.WAV, BitrateType.NONE, false, false);

    val isLossless: Boolean get() = bitrateType == BitrateType.NONE
    val supportsSampleRate: Boolean get() = true
    val supportsFade: Boolean get() = true

    companion object {
        /**
         * Returns the entries in declaration order, MP3 first.
         */
        fun formats(): List<V2AAudioFormat> = entries
    }
}
