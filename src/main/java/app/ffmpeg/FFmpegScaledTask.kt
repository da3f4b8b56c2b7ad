/*
 * Runs one FFmpeg command through runFFmpegTask and turns FFmpegKit statistics into a 0–99
 * progress value for an FFmpegCallback. execute sets inputSize from media info only when totalSize
 * is not positive. onStatisticsUpdate then uses a time ratio when totalSize is set, or an
 * output-size ratio otherwise.
 */
package app.ffmpeg

import android.content.Context
import android.net.Uri
import app.ui.Logger
import app.util.PathResolver
import com.arthenica.ffmpegkit.Statistics
import com.github.garsario.ffmpeg.data.SingleTaskResult
import androidx.core.math.MathUtils

class FFmpegScaledTask(
    val context: Context, val cmdLine: String,
    val inputUri: Uri,
    val outputFilename: String,
    val outputFolderPath: String,
    val fFmpegProgressListener: FFmpegCallback,
    val totalSize: Long = 0L,
    val thresholdSize: Long = 0L,
    val outputSizeLimit: Long = 0L

) : BaseFFmpegHandler() {

    /**
     * Written by execute before the command runs and read by the statistics callbacks during the
     * run.
     */
    var inputSize: Long = 0

    override fun onStatisticsUpdate(statistics: Statistics) {
        Logger.info("onProgressChange: $statistics")

        if (totalSize > 0) {
            // The divisor is outputSizeLimit when it is positive and above thresholdSize,
            // otherwise totalSize; e.g. time 30000, totalSize 60000 and no limit give 0.5 × 99 =
            // 49.5, which becomes 49.
            val calcProgress = (statistics.time / ((if (outputSizeLimit > 0 && outputSizeLimit > thresholdSize) outputSizeLimit else totalSize)) * 99).toInt()
            notifyProgress(statistics, MathUtils.clamp(calcProgress,0, 99))
        } else if (inputSize > 0) {
            // Each file, Use the file size ratio to calculate progress
            val calcProgress = (statistics.size * 1.0f / inputSize * 99).toInt()
            notifyProgress(statistics, MathUtils.clamp(calcProgress,0, 99))
        } else {
            Logger.warn("FFmpegSingleFileHandler get base info failed: file size is 0")
        }
    }

    override fun execute(): SingleTaskResult {
        if (totalSize <= 0) {
            val mediaInfo = PathResolver.queryMediaInfo(context.contentResolver, inputUri)
            // If the media query fails, inputSize stays 0 and every update only logs the warning.
            inputSize = mediaInfo?.size?:0L
        }
        val result = runFFmpegTask(context, cmdLine, inputUri, outputFilename, outputFolderPath)

        // This task never reports 100; reaching completion is left to the callback's owner.
        return result;
    }

    open fun notifyProgress(statistics: Statistics, progress: Int) {
        fFmpegProgressListener.onStatistics(progress, statistics)
    }
}
