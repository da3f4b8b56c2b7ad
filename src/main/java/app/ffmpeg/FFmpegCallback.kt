/*
 * A single callback carrying both a percentage and FFmpegKit's Statistics.
 */
package app.ffmpeg

import com.arthenica.ffmpegkit.Statistics

/** FFmpeg 进度回调：progress 0..99，附当前统计信息 */
interface FFmpegCallback {
    fun onStatistics(progress: Int, statistics: Statistics)
}
