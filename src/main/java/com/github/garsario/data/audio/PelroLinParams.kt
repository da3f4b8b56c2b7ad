/*
 * Holds the trim and conversion settings for one audio job and turns them into an FFmpeg argument
 * array. buildArgs writes the input, an optional trim window, the audio stream map, then either
 * stream copy or a volume filter plus one codec method chosen by output format, and ends with the
 * output path. Each append method adds codec, rate and channel options to the shared list in
 * place.
 */
package com.github.garsario.data.audio

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.ui.Logger
import java.util.Locale

@Parcelize
data class PelroLinParams(
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    val outputFormat: String,
    val copy: Boolean,
    val vbrMode: Boolean,
    val bitrate: Int = 256, // kbps
    val vbrQuality: AudioVbrQuality?,
    val volume: Int = 100,
    val frequency: Int = 44100, // Hz
    val channel: String,
    val audioStreamIndex: Int = 0
) : Parcelable {

    /**
     * Splits milliseconds into clock fields, so 3725042 becomes "01:02:05.042"; Locale.ROOT keeps
     * the digits ASCII whatever the device locale.
     */
    fun formatTime(ms: Long): String {
        val totalSeconds = ms / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        val millis = ms % 1000
        return String.format(Locale.ROOT, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis)
    }

    /**
     * Any value other than "Stereo", ignoring case, including an empty string, gives one channel.
     */
    val channelCount: String
        get() = if (channel.equals("Stereo", ignoreCase = true)) "2" else "1"

    /**
     * Trimming is applied only when start is not negative, end is after start and end does not
     * pass duration; otherwise the whole stream is used. A start of 0 omits -ss, so start 0 and
     * end 5000 add only "-to 00:00:05.000".
     */
    fun buildArgs(inputPath: String, outputPath: String): Array<String> {
        val args = mutableListOf<String>()

        // Global options and input
        args.add("-y")
        args.add("-i"); args.add(inputPath)

        // Time trimming
        if (startTime >= 0 && endTime > startTime && endTime <= duration) {
            if (startTime > 0) {
                args.add("-ss"); args.add(formatTime(startTime))
            }
            args.add("-to"); args.add(formatTime(endTime))
        }

        // Map audio stream
        args.add("-map")
        // Picks the audioStreamIndex-th audio stream of the first input, so index 1 gives "0:a:1".
        args.add("0:a:$audioStreamIndex")

        // With copy set, volume, format, bitrate, frequency and channel are all ignored.
        if (copy) {
            args.add("-c:a"); args.add("copy")
        } else {
            // Apply filters if volume adjust needed
            if (volume != 100) {
                args.add("-af")
                // A volume of 150 becomes the filter "volume=1.50".
                val vol = volume / 100f
                args.add("volume=${String.format(Locale.ROOT, "%.2f", vol)}")
            }

            // Uppercasing lets "mp3" match. An unknown format only logs, so no codec options are
            // added but the output path still follows.
            val format = outputFormat.uppercase()
            when (format) {
                "AAC" -> appendAacArgs(args)
                "AC3" -> appendAc3Args(args)
                "FLAC" -> appendFlacArgs(args)
                "MP3" -> appendMp3Args(args)
                "OGG" -> appendVorbisArgs(args)
                "WAV" -> appendPcmArgs(args)
                "WMA" -> appendWmaArgs(args)
                else -> Logger.log("Unsupported output format: $outputFormat")
            }
        }

        // Output file
        args.add(outputPath)
        return args.toTypedArray()
    }

    fun appendMp3Args(args: MutableList<String>) {
        args.add("-c:a"); args.add("libmp3lame")
        // In VBR mode with a null vbrQuality, neither -q:a nor -b:a is added.
        if (vbrMode) {
            // MP3 VBR: use -q:a for quality
            vbrQuality?.let { args.add("-q:a"); args.add("${it.quality}") }
        } else {
            // Use CBR with bitrate
            args.add("-b:a"); args.add("${bitrate}k")
        }
        args.add("-ar"); args.add("$frequency")
        args.add("-ac"); args.add(channelCount)
    }

    fun appendAacArgs(args: MutableList<String>) {
        args.add("-c:a"); args.add("aac")
        // AAC VBR always uses level 4; vbrQuality is not read.
        if (vbrMode) {
            // FFmpeg AAC VBR: use -vbr N
            args.add("-vbr"); args.add("4")
        } else {
            // Use CBR with bitrate
            args.add("-b:a"); args.add("${bitrate}k")
        }
        args.add("-ar"); args.add("$frequency")
        args.add("-ac"); args.add(channelCount)
    }

    fun appendVorbisArgs(args: MutableList<String>) {
        args.add("-c:a"); args.add("libvorbis")
        // Follows the same VBR and CBR choice as MP3.
        if (vbrMode) {
            // Use -q:a for quality
            vbrQuality?.let { args.add("-q:a"); args.add("${it.quality}") }
        } else {
            // Use CBR with bitrate
            args.add("-b:a"); args.add("${bitrate}k")
        }
        args.add("-ar"); args.add("$frequency")
        args.add("-ac"); args.add(channelCount)
    }

    fun appendFlacArgs(args: MutableList<String>) {
        // Bitrate and vbrMode are ignored for FLAC; the compression level is fixed at 6.
        args.add("-c:a"); args.add("flac")
        // FLAC compression level
        args.add("-compression_level"); args.add("6")
        args.add("-ar"); args.add("$frequency")
        args.add("-ac"); args.add(channelCount)
    }

    fun appendPcmArgs(args: MutableList<String>) {
        // Writes uncompressed 16-bit little-endian samples, so bitrate is not used.
        args.add("-c:a"); args.add("pcm_s16le")
        args.add("-ar"); args.add("$frequency")
        args.add("-ac"); args.add(channelCount)
    }

    fun appendWmaArgs(args: MutableList<String>) {
        // Always uses a fixed bitrate, whatever vbrMode says.
        args.add("-c:a"); args.add("wmav2")
        args.add("-b:a"); args.add("${bitrate}k")
        args.add("-ar"); args.add("$frequency")
        args.add("-ac"); args.add(channelCount)
    }

    fun appendAc3Args(args: MutableList<String>) {
        // Like WMA, always uses a fixed bitrate and ignores vbrMode.
        args.add("-c:a"); args.add("ac3")
        args.add("-b:a"); args.add("${bitrate}k")
        args.add("-ar"); args.add("$frequency")
        args.add("-ac"); args.add(channelCount)
    }
}
