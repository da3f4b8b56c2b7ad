/*
 * Compresses one video in a single class, without the path hooks of BaseVideoCompressor. convert
 * gets a file path for the input Uri and has FFmpeg write into a sandbox file. On success it
 * copies that file into MediaStore under the requested folder and name. The running FfmpegExecutor
 * stays in ffmpegSession so cancel() can reach it. On every exit, the finally block empties the
 * sandbox directory and resets the session.
 */
package video.compressor.converter

import android.content.Context
import android.os.Parcelable
import app.files.CacheFiles
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import app.ui.FileLog
import app.ui.MediaStoreSaver
import com.arthenica.ffmpegkit.Statistics
import com.video.compress.data.SingleVideoCompressParams
import com.video.compress.data.VideoEncoderType
import compress.FFmpegEngine
import media.ffmpeg2.FfmpegExecutor
import media.ffmpeg2.FfmpegHelper
import media.ffmpeg2.FfmpegProgressCallback
import media.ffmpeg2.FFmpegMediaUtils
import media.ffmpeg2.PathResolver
import java.io.File

/**
 * 单视频文件压缩转换器
 */
class SingleVideoCompressor : BaseSingleConverter() {

    /**
     * Non-null only while convert is running, so cancel() does nothing at other times.
     */
    private var ffmpegSession: FfmpegExecutor? = null

    override fun convert(
        context: Context,
        params: Parcelable,
        mode: Int,
        progressCallback: (ConvertProgress) -> Unit,
    ): ConvertResult {
        // Any other Parcelable type is rejected before any path is resolved.
        val params = params as? SingleVideoCompressParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for VideoToGIFConverter"))
        try {
            // 准备输入输出路径
            val inputPath = PathResolver.getFilePath(context, params.inputUri)
            val outputPath = FFmpegEngine.createSandboxOutputPath(context)
            // An empty path from either helper ends the run here, and the finally block still
            // clears the sandbox directory.
            if (inputPath.isEmpty() || outputPath.isEmpty()) {
                return ConvertResult.ErrorResult(Throwable("Prepare input or output config failed"))
            }
            val command = buildFfmpegArgs(inputPath, outputPath, params, context)
            FileLog.i("FFmpeg commands: ${FfmpegHelper.joinCommands(command)}")

            // 执行压缩
            val session = FfmpegExecutor()
            ffmpegSession = session
            // Blocks until FFmpeg ends. params.inputDuration goes to the executor together with
            // the listener that reports whole percentages.
            val result = session.execute(
                command,
                params.inputDuration,
                SingleProgressListener(progressCallback),
            )

            // 处理结果
            return if (result.success) {
                // 保存到相册
                val tmpFile = File(outputPath)
                // A missing or zero-length sandbox file counts as failure even when FFmpeg reports
                // success, so no empty item is saved.
                val outputUri = if (tmpFile.exists() && tmpFile.length() > 0) {
                    MediaStoreSaver.saveToMediaStore(
                        context.contentResolver,
                        tmpFile,
                        params.outputFolderPath,
                        params.outputFileName,
                    )
                } else {
                    null
                }

                // A null Uri, from the empty-file case or from saveToMediaStore, becomes the
                // gallery error.
                if (outputUri == null) {
                    ConvertResult.ErrorResult(Throwable("Save video file to gallery failed."))
                } else {
                    ConvertResult.SuccessResult(outputUri)
                }
            } else if (result.cancelled) {
                // On cancel or failure, the partial sandbox file is removed only by the finally
                // block.
                ConvertResult.ErrorResult(Throwable("Compress cancelled"))
            } else {
                ConvertResult.ErrorResult(
                    Throwable(result.failStackTrace ?: "Unknown error"),
                )
            }
        } catch (e: Exception) {
            FileLog.e("Compress error: ${e.message}")
            return ConvertResult.ErrorResult(Throwable(e.message ?: "Unknown error"))
        } finally {
            // Empties the whole sandbox directory on every outcome, including the temporary output
            // after it has been copied.
            CacheFiles.clearDirectoryContents(FFmpegEngine.getSandboxDir(context))
            ffmpegSession?.cancelAndReset()
            ffmpegSession = null
        }
    }

    override fun cancel() {
        ffmpegSession?.cancel()
    }

    /**
     * Uses the same layout as BaseVideoCompressor.buildFfmpegArgs but reads startTime, endTime,
     * encoderType, targetBitrate, targetWidth, targetHeight, audioCodec and inputUri. Because -ss
     * and -to follow -i, FFmpeg applies them to the output.
     */
    private fun buildFfmpegArgs(
        inputPath: String,
        outputPath: String,
        params: SingleVideoCompressParams,
        context: Context,
    ): Array<String> {
        val args = mutableListOf<String>()

        // 输入
        args.add("-i")
        args.add(inputPath)

        // 开始时间（start/end 单位为毫秒，FFmpeg -ss/-to 需要秒）
        if (params.startTime > 0) {
            args.add("-ss")
            // 1500 ms gives "1.5".
            args.add((params.startTime / 1000.0).toString())
        }

        // 结束时间
        if (params.endTime > 0 && params.endTime > params.startTime) {
            // Added only when end lies after start: 9999 gives "9.999".
            args.add("-to")
            args.add((params.endTime / 1000.0).toString())
        }

        // 视频编码器
        when (params.encoderType) {
            VideoEncoderType.HARDWARE_MEDIACODEC -> {
                args.add("-c:v")
                args.add("h264_mediacodec")
                // targetBitrate divided by 1000 gives the kilobit value used in the rate flags.
                val bitrateKb = params.targetBitrate / 1000
                args.add("-b:v")
                args.add("${bitrateKb}k")
                args.add("-bitrate_mode")
                args.add("2") // 2 = BITRATE_MODE_CBR
            }
            VideoEncoderType.HARDWARE_MEDIACODEC_HEVC -> {
                args.add("-c:v")
                args.add("hevc_mediacodec")
                val bitrateKb = params.targetBitrate / 1000
                args.add("-b:v")
                args.add("${bitrateKb}k")
                args.add("-bitrate_mode")
                args.add("2")
            }
            VideoEncoderType.SOFTWARE_X264 -> {
                args.add("-c:v")
                args.add("libx264")
                val bitrateKb = params.targetBitrate / 1000
                args.add("-b:v")
                args.add("${bitrateKb}k")
                // -maxrate equals the target and -bufsize is twice it, so a 3000 kbit target gets
                // a 6000 kbit buffer.
                args.add("-maxrate")
                args.add("${bitrateKb}k")
                args.add("-bufsize")
                args.add("${bitrateKb * 2}k")
                args.add("-preset")
                args.add("fast")
            }
            VideoEncoderType.SOFTWARE_X265 -> {
                args.add("-c:v")
                args.add("libx265")
                val bitrateKb = params.targetBitrate / 1000
                args.add("-b:v")
                args.add("${bitrateKb}k")
                args.add("-maxrate")
                args.add("${bitrateKb}k")
                args.add("-bufsize")
                args.add("${bitrateKb * 2}k")
                args.add("-preset")
                args.add("fast")
                // Replaces FFmpeg's default hev1 codec tag for the libx265 stream.
                args.add("-tag:v")
                args.add("hvc1")
            }
        }

        // 分辨率缩放
        if (params.targetWidth > 0 && params.targetHeight > 0) {
            // Requires both target sizes to be positive. Width 1280 with height 0 adds no filter
            // and keeps the source size.
            args.add("-vf")
            args.add("scale=${params.targetWidth}:${params.targetHeight}")
        }

        // 音频处理：无音频轨则跳过，AAC 直接复制
        if (FFmpegMediaUtils.hasAudioStreamInUri(context, params.inputUri)) {
            val audioCodec = params.audioCodec
            // A case-insensitive prefix match, so "AAC" is copied while a null codec or "opus" is
            // re-encoded.
            if (audioCodec != null && audioCodec.startsWith("aac", ignoreCase = true)) {
                // AAC 音频直接复制，无需重新编码
                args.add("-c:a")
                args.add("copy")
            } else {
                // 非 AAC 音频转码为 AAC
                args.add("-c:a")
                args.add("aac")
                args.add("-b:a")
                args.add("128k")
            }
        } else {
            // 无音频轨，跳过音频编码
            args.add("-an")
        }

        // 覆盖输出
        args.add("-y")
        // Comes last, after -y, so FFmpeg overwrites any file already at the sandbox path.
        args.add(outputPath)

        return args.toTypedArray()
    }

    /**
     * FFmpeg 进度回调适配器
     */
    private class SingleProgressListener(
        private val callback: (ConvertProgress) -> Unit,
    ) : FfmpegProgressCallback {
        override fun onProgress(progress: Float, statistics: Statistics) {
            // toInt truncates, so 0.999 is reported as 99.
            callback(ConvertProgress((progress * 100).toInt()))
        }
    }
}
