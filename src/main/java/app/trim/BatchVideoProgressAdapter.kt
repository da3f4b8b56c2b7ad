/*
 * Turns FFmpeg statistics callbacks into ConvertProgress, passing only the percentage and always 0
 * for processed size.
 */
package app.trim

import app.ffmpeg.FFmpegCallback
import app.media5.ConvertProgress
import com.arthenica.ffmpegkit.Statistics

class BatchVideoProgressAdapter(val callback: (ConvertProgress) -> Unit) : FFmpegCallback{
    override fun onStatistics(i: Int, statistics: Statistics) {
        callback(ConvertProgress(i, 0))
    }

}
