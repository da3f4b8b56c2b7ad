/*
 * Runs one FFmpeg command on a single input through BaseFFmpegHandler and turns FFmpeg statistics
 * into integer progress from 0 to 100 for an FFmpegCallback. Progress comes from the expected
 * output duration when one is given. Otherwise execute reads the input's size before starting
 * FFmpeg, so progress can be measured from the output size. For that reason execute must run
 * first, because mediaSize is filled there.
 */
package app.ffmpeg

import android.content.Context
import android.net.Uri
import app.ui.Logger
import app.util.PathResolver
import com.arthenica.ffmpegkit.Statistics
import com.github.garsario.ffmpeg.data.SingleTaskResult

/**
 * FFmpeg 单文件处理器
 */
class FFmpegSingleFileHandler(
    val context: Context,
    val cmdLine: String,
    val inputUri: Uri,
    val outputFilename: String,
    val outputFolderPath: String,
    val fFmpegProgressListener: FFmpegCallback,
    // 输入durationMs是输出文件时长的估值
    val durationMs: Long = 0
) : BaseFFmpegHandler() {

    // 输入文件的大小
    private var mediaSize = 0L

    /**
     * Both progress formulas scale to this value and clamp into 0..maxProgress.
     */
    private val maxProgress: Int = 100

    override fun execute(): SingleTaskResult {
        // 如果输入文件时长未能通过构造方法传入，此处获取文件大小，以便通过进度信息的size字段计算进度
        if (durationMs <= 0) {
            val mediaInfo = PathResolver.queryMediaInfo(context.contentResolver, inputUri)
            // If no media info is found, mediaSize stays 0 and every update only logs a warning
            // instead of reporting progress.
            mediaSize = mediaInfo?.size ?: 0
        }
        return runFFmpegTask(context, cmdLine, inputUri, outputFilename, outputFolderPath)
    }

    override fun onStatisticsUpdate(statistics: Statistics) {
        Logger.debug("onProgressChange: $statistics")

        when {
            // durationMs takes priority over mediaSize. For example, time = 15000 with durationMs =
            // 60000 gives 25.
            durationMs > 0 -> {
                // 直接使用时间进度计算
                val progress = ((statistics.time / durationMs.toDouble()) * maxProgress).toInt()
                notifyProgress(statistics, progress.coerceIn(0, maxProgress))
            }

            // The ratio can go above 1, so the value is clamped. For example, size = 30 with
            // mediaSize = 120 gives 25.
            mediaSize > 0 -> {
                // 根据输出文件大小计算进度
                val progress = ((statistics.size * 1.0f / mediaSize) * maxProgress).toInt()
                notifyProgress(statistics, progress.coerceIn(0, maxProgress))
            }

            else -> {
                // 无法计算进度
                Logger.warn("FFmpegSingleFileHandler get base info failed: file size is 0")
            }
        }
    }

    /**
     * Progress is passed first and the raw statistics second.
     */
    fun notifyProgress(statistics: Statistics, progress: Int) {
        fFmpegProgressListener.onStatistics(progress, statistics)
    }
}
