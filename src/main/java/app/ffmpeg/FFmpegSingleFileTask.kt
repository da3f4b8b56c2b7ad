/*
 * Runs one FFmpeg command through runFFmpegTask and reports integer progress to a
 * ProgressListener. execute sets inputSize from media info only when totalSize is not positive.
 * During the run, onStatisticsUpdate uses the encoded time against totalSize, or output bytes
 * against inputSize, and clamps the result to 0–99. 100 is sent only after the task yields a
 * result URI.
 */
package app.ffmpeg

import android.content.Context
import android.net.Uri
import app.ui.Logger
import app.util.PathResolver
import app.progress.ProgressListener
import com.arthenica.ffmpegkit.Statistics
import com.github.garsario.ffmpeg.data.SingleTaskResult
import androidx.core.math.MathUtils

class FFmpegSingleFileTask(
    val context: Context, val cmdLine: String,
    val inputUri: Uri,
    val outputFilename: String,
    val outputFolderPath: String,
    val onProgressChangeListener: ProgressListener,
    val totalSize: Long = 0L

) : BaseFFmpegHandler() {

    var inputSize: Long = 0

    override fun onStatisticsUpdate(statistics: Statistics) {
        Logger.info("onProgressChange: $statistics")

        val execId = statistics.sessionId
        if (totalSize > 0) {
            // statistics.time is a double, so the division is fractional, e.g. 45000 of 90000
            // gives 0.5 × 99, which becomes 49.
            val calcProgress = (statistics.time / totalSize * 99).toInt()
            notifyProgress(execId, MathUtils.clamp(calcProgress,0, 99))
        } else if (inputSize > 0) {
            // Each file, Use the file size ratio to calculate progress
            val calcProgress = (statistics.size * 1.0f / inputSize * 99).toInt()
            notifyProgress(execId, MathUtils.clamp(calcProgress,0, 99))
        } else {
            Logger.warn("FFmpegSingleFileHandler get base info failed: file size is 0")
        }
    }

    override fun execute(): SingleTaskResult {
        if (totalSize <= 0) {
            val mediaInfo = PathResolver.queryMediaInfo(context.contentResolver, inputUri)
            // A failed media query leaves inputSize at 0, so updates only log a warning.
            inputSize = mediaInfo?.size?:0L
        }
        val result = runFFmpegTask(context, cmdLine, inputUri, outputFilename, outputFolderPath)
        // The callbacks stop at 99, so 100 marks success only; failures and cancels leave the last
        // reported value.
        if (result.resultUri != null) {
            onProgressChangeListener.onProgress(100)
        }

        return result;
    }

    /**
     * execId is accepted but not forwarded; the listener receives only the percentage.
     */
    open fun notifyProgress(execId: Long, progress: Int) {
        onProgressChangeListener.onProgress(progress)
    }
}
