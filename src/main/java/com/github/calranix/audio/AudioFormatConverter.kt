/*
 * Runs FFmpeg to transcode or stream-copy an audio URI into a file in the FFmpeg cache directory
 * and reports the outcome as a ConvertResult. convert and copy follow the same path: resolve the
 * output path and the input parameter, build an argument array with a companion builder, run it in
 * a new FfmpegExecutor, then map the ExecutionResult. The running executor is kept in session so
 * cancel can stop it from another caller while execute blocks. The argument builders are in the
 * companion object and use no instance state.
 */
package com.github.calranix.audio

import android.content.Context
import android.net.Uri
import com.github.calranix.output.FfmpegOutputItem
import media.ffmpeg2.ExecutionResult
import media.ffmpeg2.FfmpegCache
import media.ffmpeg2.FfmpegExecutor
import media.ffmpeg2.FfmpegHelper
import media.ffmpeg2.FfmpegProgressCallback
import app.ui.Logger
import app.result.ConvertResult
import java.io.File

class AudioFormatConverter(private val appContext: Context) {

    /**
     * Set just before execute and cleared after it returns; while null, cancel does nothing.
     */
    private var session: FfmpegExecutor? = null

    fun cancel() {
        session?.cancel()
    }

    /**
     * sampleRate and channels are optional and only add their flags when non-null; outputFileName
     * is joined to the cache directory as given.
     */
    fun convert(
        audioUri: Uri,
        outputFileName: String,
        audioCodec: String,
        audioBitrate: String,
        sampleRate: String? = null,
        channels: String? = null,
        callback: FfmpegProgressCallback? = null
    ): ConvertResult {
        Logger.debug(TAG, "convert: audioUri=$audioUri, outputFileName=$outputFileName, audioCodec=$audioCodec, audioBitrate=$audioBitrate")

        val outputDir = getOutputDir()
        val outputPath = File(outputDir, outputFileName).absolutePath

        // The URI is turned into the input parameter string that follows -i.
        val inputPath = resolveUriToPath(audioUri)

        val args = buildConvertArgs(inputPath, outputPath, audioCodec, audioBitrate, sampleRate, channels)
        Logger.debug(TAG, "convert: command=${FfmpegHelper.joinCommands(args)}")

        val executor = FfmpegExecutor().also { session = it }
        val result = executor.execute(args, -1L, callback)
        session = null

        return handleExecutionResult(result, outputPath, "audio/*")
    }

    fun copy(
        audioUri: Uri,
        outputFileName: String,
        callback: FfmpegProgressCallback? = null
    ): ConvertResult {
        Logger.debug(TAG, "copy: audioUri=$audioUri, outputFileName=$outputFileName")

        val outputDir = getOutputDir()
        val outputPath = File(outputDir, outputFileName).absolutePath

        val inputPath = resolveUriToPath(audioUri)

        val args = buildCopyArgs(inputPath, outputPath)
        Logger.debug(TAG, "copy: command=${FfmpegHelper.joinCommands(args)}")

        val executor = FfmpegExecutor().also { session = it }
        val result = executor.execute(args, -1L, callback)
        session = null

        return handleExecutionResult(result, outputPath, "audio/*")
    }

    private fun getOutputDir(): File = FfmpegCache.getFfmpegDir(appContext)

    private fun resolveUriToPath(uri: Uri): String = FfmpegHelper.getSafReadParameter(appContext, uri)

    /**
     * Success is checked before cancellation, and success also needs the output file on disk; a
     * successful run that left no file is reported as Failed.
     */
    private fun handleExecutionResult(
        result: ExecutionResult,
        outputPath: String,
        mimeType: String
    ): ConvertResult {
        return when {
            result.success -> {
                if (File(outputPath).exists()) {
                    Logger.debug(TAG, "handleExecutionResult: 转换成功，输出文件: $outputPath")
                    val item = FfmpegOutputItem(
                        outputPath = outputPath,
                        mimeType = mimeType,
                        sessionId = result.sessionId
                    )
                    ConvertResult.Success(item)
                } else {
                    Logger.error(TAG, "handleExecutionResult: 输出文件不存在")
                    ConvertResult.Failed("输出文件不存在")
                }
            }
            result.cancelled -> {
                Logger.debug(TAG, "handleExecutionResult: 转换已取消")
                ConvertResult.Cancelled
            }
            else -> {
                // On failure the executor's output text becomes the Failed message.
                Logger.error(TAG, "handleExecutionResult: 转换失败 - ${result.output}")
                ConvertResult.Failed(result.output)
            }
        }
    }

    companion object {
        private const val TAG = "AudioFormatConverter"

        /**
         * Some codecs pin the muxer with -f so the output format does not depend on the file
         * extension. For example codec "aac", bitrate "192k", sampleRate "44100" and channels null
         * give -y -i in -acodec aac -ab 192k -ar 44100 -f adts out.
         */
        fun buildConvertArgs(
            inputPath: String,
            outputPath: String,
            audioCodec: String,
            audioBitrate: String,
            sampleRate: String? = null,
            channels: String? = null
        ): Array<String> {
            // Codecs outside this table add no -f flag, leaving FFmpeg to choose the format from
            // the output file name.
            val containerFormat = when (audioCodec) {
                "libmp3lame" -> "mp3"
                "aac" -> "adts"
                "flac" -> "flac"
                "libvorbis" -> "ogg"
                "pcm_s16le" -> "wav"
                else -> null
            }

            val args = mutableListOf<String>().apply {
                // -y lets FFmpeg overwrite an existing file at outputPath without prompting.
                add("-y")
                add("-i")
                add(inputPath)
                add("-acodec")
                add(audioCodec)
                add("-ab")
                add(audioBitrate)
                if (sampleRate != null) {
                    add("-ar")
                    add(sampleRate)
                }
                if (channels != null) {
                    add("-ac")
                    add(channels)
                }
                if (containerFormat != null) {
                    add("-f")
                    add(containerFormat)
                }
                add(outputPath)
            }
            return args.toTypedArray()
        }

        /**
         * Copies the audio stream without re-encoding, so no codec, bitrate or format flags are
         * passed.
         */
        fun buildCopyArgs(inputPath: String, outputPath: String): Array<String> {
            return arrayOf("-y", "-i", inputPath, "-acodec", "copy", outputPath)
        }
    }
}
