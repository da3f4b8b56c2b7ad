package com.github.garsario.ffmpeg.audio

import android.content.Context
import android.net.Uri
import app.ffmpeg.FFmpegHelper
import app.ffmpeg.FFmpegUtils2
import com.arthenica.ffmpegkit.FFmpegKit

/**
 * A class that extracts cover images from audio files.
 */
object VideoCoverExtractor {

    fun saveCoverFromUri(context: Context, audioUri: Uri, coverOutputPath: String): Boolean {
        // FFmpeg reads a path, so the Uri is first resolved through FFmpegHelper.
        val inputPath = FFmpegHelper.getInputPath(context, audioUri)
        return extractPngCover(inputPath, coverOutputPath)
    }

    /**
     * Writes a copy of the input with no audio. The video stream is copied without re-encoding, so
     * quality is unchanged.
     */
    fun removeAudioTrack(inputPath: String, outputPath: String): Boolean {
        val args = buildList {
            // Overwrites an existing output file instead of stopping for a prompt.
            add("-y")
            add("-i"); add(inputPath)
            add("-an")
            add("-c:v"); add("copy")
            add(outputPath)
        }

        val session = FFmpegKit.executeWithArguments(args.toTypedArray())
        return FFmpegUtils2.isSuccess(session.returnCode)
    }

    /**
     * Extracts the cover image (first video frame) and saves as PNG.
     *
     * @param inputPath  absolute path of the source video
     * @param outputPath FULL path where the PNG file will be saved
     *                   (e.g., /storage/emulated/0/.../cover.png)
     * @return true if successful, false otherwise.
     */
    fun extractPngCover(inputPath: String, outputPath: String): Boolean {
        val args = buildList {
            add("-y")                 // overwrite without asking
            add("-i"); add(inputPath) // input file
            add("-an")                // no audio
            add("-frames:v"); add("1") // first frame only
            add("-vf"); add("scale=-1:-1") // keep original resolution
            add("-c:v"); add("png")   // PNG codec
            add(outputPath)           // output
        }
        // Runs synchronously, so callers should stay off the main thread.
        val session = FFmpegKit.executeWithArguments(args.toTypedArray())
        return FFmpegUtils2.isSuccess(session.returnCode)
    }
}
