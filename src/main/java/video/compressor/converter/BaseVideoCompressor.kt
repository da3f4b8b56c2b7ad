/*
 * Runs one FFmpeg video compression as a fixed sequence. compress checks the params, asks the
 * subclass for an input and an output path, and builds an argument array. It then runs that array
 * on a fresh FfmpegExecutor and passes the outcome to handleSuccess or to deleteOutputFile. The
 * executor sits in ffmpegSession only while compress runs, so cancel() can reach it, and the
 * finally block resets and clears it on every exit. Subclasses decide where the output goes and
 * how it is published or removed.
 */
package video.compressor.converter

import android.content.Context
import android.os.Parcelable
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import app.ui.FileLog
import com.arthenica.ffmpegkit.Statistics
import com.video.compress.data.SingleVideoCompressParams
import com.video.compress.data.VideoEncoderType
import compress.FFmpegEngine
import media.ffmpeg2.FfmpegExecutor
import media.ffmpeg2.FfmpegHelper
import media.ffmpeg2.FfmpegProgressCallback
import media.ffmpeg2.FFmpegMediaUtils
import java.io.File

/**
 * 视频压缩基类，处理公共压缩流程
 *
 * 子类只需实现路径准备和结果处理逻辑
 */
abstract class BaseVideoCompressor : BaseSingleConverter() {

    /**
     * Null except while compress runs, so cancel() does nothing before a run starts or after it
     * ends.
     */
    var ffmpegSession: FfmpegExecutor? = null

    /**
     * 在压缩前准备输入路径
     *
     * @param context 上下文
     * @param params  压缩参数
     * @return 准备好的输入路径，失败返回空字符串
     */
    abstract fun resolveInputPath(context: Context, params: SingleVideoCompressParams): String

    /**
     * 在压缩前准备输出路径
     *
     * @param context 上下文
     * @param params  压缩参数
     * @return 输出路径描述符，失败返回空字符串
     */
    abstract fun resolveOutputPath(context: Context, params: SingleVideoCompressParams): String

    /**
     * 压缩成功后处理结果
     *
     * @param context    上下文
     * @param outputPath 输出路径
     * @param params     压缩参数
     * @return 转换结果
     */
    abstract fun handleSuccess(context: Context, outputPath: String, params: SingleVideoCompressParams): ConvertResult

    override fun compress(
        context: Context,
        params: Parcelable,
        mode: Int,
        progressCallback: (ConvertProgress) -> Unit,
    ): ConvertResult {
        // Any other Parcelable type gets an error result at once, before either path is resolved.
        val params = params as? SingleVideoCompressParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for BaseVideoCompressor"))

        try {
            // 准备输入输出路径
            val inputPath = resolveInputPath(context, params)
            val outputPath = resolveOutputPath(context, params)

            // An empty string from either resolver is the failure signal, and both resolvers are
            // called before this check.
            if (inputPath.isEmpty() || outputPath.isEmpty()) {
                return ConvertResult.ErrorResult(
                    Throwable("prepare file failed: Unknown error"),
                )
            }

            FileLog.i("Input path: $inputPath")
            FileLog.i("Output path: $outputPath")

            // 构建 FFmpeg 命令
            val command = buildFfmpegArgs(inputPath, outputPath, params, context)

            FileLog.i("FFmpeg commands: ${FfmpegHelper.joinCommands(command)}")

            // 执行压缩
            val session = FfmpegExecutor()
            ffmpegSession = session
            // Blocks until FFmpeg ends. params.duration goes to the executor along with the
            // listener that turns progress into whole percentages.
            val result = session.execute(
                command,
                params.duration,
                BaseProgressListener(progressCallback),
            )

            // 处理结果
            return when {
                // Only success hands the output to the subclass. Cancellation and failure both
                // call deleteOutputFile to remove partial output and differ only in the error
                // message.
                result.isSuccessFlag() -> handleSuccess(context, outputPath, params)
                result.isCancelledFlag() -> {
                    deleteOutputFile(context, outputPath)
                    ConvertResult.ErrorResult(Throwable("Compress cancelled"))
                }
                else -> {
                    deleteOutputFile(context, outputPath)
                    ConvertResult.ErrorResult(
                        Throwable(result.getFailStackTraceText() ?: "Unknown error"),
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions from the resolvers, argument building or the subclass hooks end here as
            // an error result that carries only the message text.
            FileLog.e("Compress error: ${e.message}")
            return ConvertResult.ErrorResult(Throwable(e.message ?: "Unknown error"))
        } finally {
            // Runs on every exit, including the early empty-path return, so the executor never
            // outlives this call.
            ffmpegSession?.cancelAndReset()
            ffmpegSession = null
        }
    }

    override fun cancel() {
        ffmpegSession?.cancel()
    }

    /**
     * 构建 FFmpeg 命令行参数
     *
     * @param inputPath  输入路径
     * @param outputPath 输出路径
     * @param params     压缩参数
     * @param context    上下文
     * @return FFmpeg 命令数组
     */
    fun buildFfmpegArgs(
        inputPath: String,
        outputPath: String,
        params: SingleVideoCompressParams,
        context: Context,
    ): Array<String> {
        // Arguments follow FFmpeg's order: input, trim points, video encoder, scaling, audio, then
        // -y and the output path last. Because -ss and -to come after -i, FFmpeg applies them to
        // the output and decodes from the start of the file.
        val args = mutableListOf<String>()

        // 输入
        args.add("-i")
        args.add(inputPath)

        // 开始时间
        if (params.start > 0) {
            args.add("-ss")
            // start is in milliseconds and is passed as fractional seconds: 1500 gives "-ss
            // 1.5".
            args.add((params.start / 1000.0).toString())
        }

        // 结束时间
        if (params.end > 0 && params.end > params.start) {
            // Added only when end lies after start, also in fractional seconds: 9999 gives "-to
            // 9.999".
            args.add("-to")
            args.add((params.end / 1000.0).toString())
        }

        // 视频编码器
        when (params.encoderValue) {
            // The hardware branches set only a kilobit target, taken from params.bitrate divided
            // by 1000, plus a bitrate mode value.
            VideoEncoderType.HARDWARE_MEDIACODEC -> {
                args.add("-c:v")
                args.add("h264_mediacodec")
                val bitrateKb = params.bitrate / 1000
                args.add("-b:v")
                args.add("${bitrateKb}k")
                args.add("-bitrate_mode")
                args.add("2")
            }
            VideoEncoderType.HARDWARE_MEDIACODEC_HEVC -> {
                args.add("-c:v")
                args.add("hevc_mediacodec")
                val bitrateKb = params.bitrate / 1000
                args.add("-b:v")
                args.add("${bitrateKb}k")
                args.add("-bitrate_mode")
                args.add("2")
            }
            // The software branches cap the rate at the target and use a buffer of twice the
            // target, so a 2000 kbit target gets -bufsize 4000 kbit. -preset fast trades some
            // compression for speed.
            VideoEncoderType.SOFTWARE_X264 -> {
                args.add("-c:v")
                args.add("libx264")
                val bitrateKb = params.bitrate / 1000
                args.add("-b:v")
                args.add("${bitrateKb}k")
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
                val bitrateKb = params.bitrate / 1000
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
        if (params.width > 0 && params.height > 0) {
            // Added only when both sizes are positive. Width 1280 with height 0 adds no filter and
            // keeps the source size.
            args.add("-vf")
            args.add("scale=${params.width}:${params.height}")
        }

        // 音频处理
        if (FFmpegMediaUtils.hasAudioStreamInUri(context, params.uri)) {
            // This branch runs only if params.uri has an audio stream; otherwise -an drops audio.
            // Audio is copied when the codec name starts with "aac" in any case, such as "AAC". A
            // null name, or one such as "opus", is re-encoded to AAC at 128 kbit/s.
            val audioCodec = params.audioCodecOrNull
            if (audioCodec != null && audioCodec.startsWith("aac", ignoreCase = true)) {
                args.add("-c:a")
                args.add("copy")
            } else {
                args.add("-c:a")
                args.add("aac")
                args.add("-b:a")
                args.add("128k")
            }
        } else {
            args.add("-an")
        }

        // 覆盖输出
        args.add("-y")
        // Must be last so FFmpeg takes it as the output. The -y before it lets FFmpeg overwrite an
        // existing file without prompting.
        args.add(outputPath)

        return args.toTypedArray()
    }

    /**
     * 删除输出文件（可被子类重写以处理不同存储）
     */
    open fun deleteOutputFile(context: Context, outputPath: String) {
        // Handles only a plain file path. The result of delete() is ignored, and exceptions are
        // logged and swallowed so cleanup never replaces the compress result.
        try {
            val outFile = File(outputPath)
            if (outFile.exists()) {
                outFile.delete()
            }
        } catch (e: Exception) {
            FileLog.e("Failed to delete output file: ${e.message}")
        }
    }

    /**
     * FFmpeg 进度回调适配器
     */
    private class BaseProgressListener(
        private val callback: (ConvertProgress) -> Unit,
    ) : FfmpegProgressCallback {
        /**
         * toInt truncates, so a progress of 0.456 is reported as 45. The statistics are ignored.
         */
        override fun onProgress(progress: Float, statistics: Statistics) {
            callback(ConvertProgress((progress * 100).toInt()))
        }
    }

    companion object {
        /** 获取输出目录路径（委托给 FFmpegEngine） */
        fun getOutputDirectory(): String = FFmpegEngine.getOutputDirectory()
    }
}
