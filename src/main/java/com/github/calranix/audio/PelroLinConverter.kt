/*
 * Extracts an audio track from a video URI into a file in the FFmpeg cache directory and reports
 * the outcome as a ConvertResult. convert resolves the URI into an input path FFmpeg can read.
 * When enabled, it grabs the first frame as a cover through a separate synchronous FFmpeg run. It
 * fills in the duration when none is given, has PelroLinCmdBuilder produce the arguments, and runs
 * them. The running executor is kept in activeCommand so that cancel can stop it. Afterwards the
 * temporary cover is deleted and the ExecutionResult is mapped to a ConvertResult.
 */
package com.github.calranix.audio

import android.content.Context
import android.net.Uri
import com.github.calranix.audio.data.AudioChannel
import com.github.calranix.output.FfmpegOutputItem
import cover.CoverHelper
import media.ffmpeg2.ExecutionResult
import media.ffmpeg2.FfmpegCache
import media.ffmpeg2.FfmpegExecutor
import media.ffmpeg2.FfmpegHelper
import media.ffmpeg2.FfmpegProgressCallback
import app.ui.Logger
import app.result.ConvertResult
import app.audio3.AudioTagParams
import app.audio.VideoUtils
import java.io.File

/**
 * 视频音频提取器
 * 编排参数构建、命令执行、结果处理的完整流水线
 */
class PelroLinConverter(
    private val appContext: Context,
) {
    companion object {
        const val TAG = "PelroLinConverter"
    }

    /**
     * Set only while the main conversion is executing and cleared once execute returns, so
     * cancel() reaches just that run. The cover-extraction executor is never stored here, so it
     * cannot be cancelled.
     */
    private var activeCommand: FfmpegExecutor? = null

    /**
     * 执行视频转音频
     */
    fun convert(
        videoUri: Uri,
        outputFileName: String,
        startTime: Long = -1,
        endTime: Long = -1,
        duration: Long = -1,
        outputFormat: String = "MP3",
        vbrMode: Boolean = false,
        cbrBitrate: Int = 256,
        vbrQuality: String? = null,
        volume: Int = 100,
        frequency: Int = 44100,
        channel: AudioChannel = AudioChannel.Stereo,
        tags: AudioTagParams = AudioTagParams(),
        enableCover: Boolean = false,
        fadeInDuration: Long = 0,
        fadeOutDuration: Long = 0,
        audioStreamIndex: Int = 0,
        callback: FfmpegProgressCallback? = null,
    ): ConvertResult {
        Logger.info("PelroLinConverter convert: videoUri=$videoUri, outputFileName=$outputFileName, enableCover=$enableCover")

        val outputDir = getOutputDirectory()
        val outputFile = File(outputDir, outputFileName)
        val outputPath = outputFile.absolutePath
        val inputPath = resolveInputPath(videoUri)

        // The cover must exist before the builder is created because the builder takes the file. A
        // null value, whether from the option being off or from a failed extraction, means the
        // audio is produced without a cover.
        val extractedCoverFile = if (enableCover) {
            extractVideoCover(videoUri, outputFormat)
        } else null

        // Any value of zero or below, including the default -1, counts as unknown and is replaced
        // by the video's own length. For example, duration=0 leads to a
        // VideoUtils.getVideoDuration lookup.
        val effectiveDuration = if (duration <= 0) {
            VideoUtils.getVideoDuration(appContext, videoUri)
        } else duration
        val cmdBuilder = PelroLinCmdBuilder(
            startTime = startTime,
            endTime = endTime,
            effectiveDuration = effectiveDuration,
            outputFormat = outputFormat,
            vbrMode = vbrMode,
            cbrBitrate = cbrBitrate,
            vbrQuality = vbrQuality,
            volume = volume,
            frequency = frequency,
            channel = channel,
            tags = tags,
            extractedCoverFile = extractedCoverFile,
            fadeInDuration = fadeInDuration,
            fadeOutDuration = fadeOutDuration,
            audioStreamIndex = audioStreamIndex,
        )

        val commands = cmdBuilder.buildArgs(inputPath, outputPath)

        Logger.info("PelroLinConverter convert: command=${FfmpegHelper.joinCommands(commands)}")

        val executor = FfmpegExecutor()
        activeCommand = executor
        // Progress is measured against the duration the builder reports, not the effectiveDuration
        // passed into it.
        val executionResult = executor.execute(
            commands,
            cmdBuilder.getEffectiveDuration(),
            callback,
        )
        activeCommand = null

        // 转换完成后删除临时封面文件
        extractedCoverFile?.delete()

        return handleExecutionResult(executionResult, outputPath, "audio/*")
    }

    /**
     * 提取视频封面
     */
    fun extractVideoCover(videoUri: Uri, outputFormat: String): File? {
        Logger.info("PelroLinConverter extractVideoCover: videoUri=$videoUri, outputFormat=$outputFormat")
        try {
            val outputDir = getOutputDirectory()
            // The millisecond timestamp keeps repeated extractions from writing to the same name
            // in the shared directory.
            val tempCoverFile = File(outputDir, "temp_cover_${System.currentTimeMillis()}.jpg")

            val inputPath = resolveInputPath(videoUri)

            // 使用 FFmpeg 提取视频第一帧作为封面
            val commands = arrayOf(
                "-y",
                "-i", inputPath,
                "-ss", "00:00:00",
                "-vframes", "1",
                tempCoverFile.absolutePath,
            )

            Logger.debug(
                TAG,
                "extractVideoCover: command=${
                    FfmpegHelper.joinCommands(
                        commands
                    )
                }"
            )

            val executor = FfmpegExecutor()
            val success = executor.executeSync(commands)

            // An absent or zero-byte file is treated as a failure even when the run reports
            // success.
            if (success && tempCoverFile.exists() && tempCoverFile.length() > 0) {
                Logger.info("PelroLinConverter extractVideoCover: 成功提取视频封面: ${tempCoverFile.absolutePath}")
                val coverFileForAudio = CoverHelper.convertCover(
                    outputDir,
                    tempCoverFile,
                    outputFormat,
                )
                // When CoverHelper returns a different file, the intermediate JPEG is removed and
                // the converted file is returned. A null or identical result is returned as is.
                if (coverFileForAudio != null && coverFileForAudio != tempCoverFile) {
                    tempCoverFile.delete()
                    return coverFileForAudio
                }
                return coverFileForAudio
            } else {
                Logger.error("PelroLinConverter extractVideoCover: 提取视频封面失败")
                // 清理临时文件
                tempCoverFile.delete()
                return null
            }
        } catch (e: Exception) {
            Logger.error("PelroLinConverter extractVideoCover: 提取视频封面异常: ${e.message}")
            return null
        }
    }

    /**
     * 取消当前转换
     */
    fun cancel() {
        // Does nothing when no conversion is in progress.
        activeCommand?.cancel()
    }

    fun getOutputDirectory(): File = FfmpegCache.getFfmpegDir(appContext)


    /**
     * Gives FFmpeg the SAF read parameter for the URI instead of a plain filesystem path.
     */
    fun resolveInputPath(uri: Uri): String {
        return FfmpegHelper.getSafReadParameter(appContext, uri)
    }


    fun handleExecutionResult(
        executionResult: ExecutionResult,
        outputPath: String,
        mimeType: String,
    ): ConvertResult {
        // Success is checked before cancellation, and everything else is a failure carrying
        // FFmpeg's output text. A successful run whose output file is missing is still reported as
        // Failed.
        return when {
            executionResult.isSuccessFlag -> {
                val outputFile = File(outputPath)
                if (outputFile.exists()) {
                    Logger.info("PelroLinConverter handleExecutionResult: 转换成功，输出文件: $outputPath")
                    ConvertResult.Success(
                        FfmpegOutputItem(
                            outputPath = outputPath,
                            mimeType = mimeType,
                            sessionId = executionResult.sessionIdValue,
                        )
                    )
                } else {
                    Logger.error("PelroLinConverter handleExecutionResult: 输出文件不存在")
                    ConvertResult.Failed("输出文件不存在")
                }
            }

            executionResult.isCancelledFlag -> {
                Logger.info("PelroLinConverter handleExecutionResult: 转换已取消")
                ConvertResult.Cancelled
            }

            else -> {
                Logger.error("PelroLinConverter handleExecutionResult: 转换失败 - ${executionResult.outputText}")
                ConvertResult.Failed(executionResult.outputText)
            }
        }
    }
}
