/*
 * Trims a video to a time range. It builds a trim command with {in} and {out} placeholders and
 * runs it through FFmpegSingleFileHandler, which reports integer progress to a ProgressListener.
 * The extension must map to a video MIME type. An empty base name is replaced by a formatted
 * current timestamp.
 */
package app.ffmpeg

import android.content.Context
import android.net.Uri
import mime.MimeTypes
import app.progress.ProgressListener
import app.ui.Logger
import app.media4.FileSizeFormatter2
import com.arthenica.ffmpegkit.Statistics
import com.github.garsario.ffmpeg.data.SingleTaskResult

/**
 * FFmpeg视频剪辑工具
 *
 */
class FFmpegVideoClipper {
    /**
     * @param videoUri 输入视频文件Uri
     * @param outputFolderPath 输出文件路径
     * @param startTimeMs 开始时间（毫秒）
     * @param endTimeMs 结束时间（毫秒）
     * @param durationMs 视频总时长（毫秒）
     */
    fun clipVideo(
        context: Context,
        videoUri: Uri,
        outputFolderPath: String,
        outputExtension: String,
        outputBaseName: String,
        startTimeMs: Long,
        endTimeMs: Long,
        durationMs: Long,
        keepAudio: Boolean = true,
        progressListener: ProgressListener
    ): SingleTaskResult {
        val mimeType = MimeTypes.getMimeTypeFromExtension(outputExtension)
        // An empty extension or a non-video type returns a failure without running FFmpeg.
        if (outputExtension.isEmpty() || !MimeTypes.isVideo(mimeType)) {
            val reason = "output format should be video mimetype: $outputExtension"
            Logger.warn(reason)
            return SingleTaskResult.Factory.failure(reason)
        }
        // 兜底
        val outputFilename =
            if (outputBaseName.isEmpty()) FileSizeFormatter2.formatTimestamp(System.currentTimeMillis()) + "." + outputExtension else "$outputBaseName.$outputExtension"
        // The placeholders are kept here and replaced with real paths by runFFmpegTask.
        val finalCommandLine =
            FFmpegCommands.trimVideoArguments("{in}", "{out}", durationMs, startTimeMs, endTimeMs)
                .let { if (keepAudio) it else it.replace("-acodec copy", "-an") }

        // 裁剪后视频的预期时长
        val resultVideoDurationMs =
            if (endTimeMs > startTimeMs) endTimeMs - startTimeMs else durationMs

        // The expected duration is end minus start, so 10000 to 25000 gives 15000; if end is not
        // after start, the full duration is used. When audio is dropped, "-acodec copy" in the
        // command is replaced by "-an", so the trim command must contain exactly that text.
        val task = FFmpegSingleFileHandler(
            context,
            finalCommandLine,
            videoUri,
            outputFilename,
            outputFolderPath,
            ClipProgressAdapter(progressListener),
            resultVideoDurationMs
        )
        return task.execute()
    }

    /**
     * Passes the 0..100 progress and the statistics' session id as the listener's second argument.
     */
    class ClipProgressAdapter(private val progressListener: ProgressListener) : FFmpegCallback {

        override fun onStatistics(progress: Int, statistics: Statistics) {
            progressListener.onProgress(progress, statistics.sessionId)
        }
    }
}
