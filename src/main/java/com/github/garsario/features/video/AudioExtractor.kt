/*
 * Extracts a video's audio into a headerless raw PCM file of signed 16-bit little-endian samples
 * by running FFmpeg asynchronously.
 */
package com.github.garsario.features.video

import android.content.Context
import android.net.Uri
import audio.processing.PcmExtractor
import com.arthenica.ffmpegkit.FFmpegKit
import app.ffmpeg.FFmpegHelper
import java.io.File

/** 通过 FFmpeg 从视频中提取 s16le 格式的原始 PCM 音频 */
class AudioExtractor : PcmExtractor {
    override fun extractAudio(
        context: Context,
        videoUri: Uri,
        outputFile: File,
        sampleRate: Int,
        channels: Int,
        callback: (Boolean, String?) -> Unit
    ) {
        // -y overwrites an existing output and -vn drops video; rate and channels come from the
        // caller, so 16000 Hz mono yields 32,000 bytes per second.
        val args = arrayOf<String>(
            "-y",
            "-i",
            FFmpegHelper.getInputPath(context, videoUri),
            "-vn",
            "-acodec", "pcm_s16le",
            "-ar",
            sampleRate.toString(),
            "-ac",
            channels.toString(),
            "-f",
            "s16le",
            outputFile.absolutePath
        )

        // Returns before extraction ends; the callback later gets true, or false with the
        // session's log output.
        FFmpegKit.executeWithArgumentsAsync(args) { session ->
            if (session.getReturnCode().isValueSuccess) {
                callback(true, null)
            } else {
                callback(false, session.output)
            }
        }
    }
}
