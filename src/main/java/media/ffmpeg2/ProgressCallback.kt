/*
 * Turns the fractional progress from AbstractProgressListener into a whole percentage for
 * subclasses by truncating, so 0.257 becomes 25 and only 1.0 reaches 100.
 */
package media.ffmpeg2

import com.arthenica.ffmpegkit.Statistics

abstract class ProgressCallback(durationMs: Long) : AbstractProgressListener(durationMs) {
    fun getDuration(): Long = durationMs

    override fun onProgress(statistics: Statistics, progress: Float) {
        val percent = (progress * 100).toInt()
        onPercentProgress(statistics, percent)
    }

    abstract fun onPercentProgress(statistics: Statistics, percent: Int)
}
