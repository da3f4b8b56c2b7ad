package gif.encoder

import app.ui.Logger
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback

/**
 * GIF 编码进度回调。
 */
internal class GifProgressCallback(
    private val totalDuration: Long,
    private val progressListener: ProgressListener
) : StatisticsCallback {
    override fun apply(stats: Statistics?) {
        stats?.let { statistics ->
            val progress = ((statistics.time.toFloat() / totalDuration) * 100).toInt()
            // For example, time = 1500 with totalDuration 3000 gives 50. The result is clamped to
            // 0..100. The log line below runs even when stats is null.
            progressListener.onProgress(progress.coerceIn(0, 100))
        }
        Logger.log("生成gif：$stats")
    }
}
