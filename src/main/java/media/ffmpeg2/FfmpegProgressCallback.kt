package media.ffmpeg2

import com.arthenica.ffmpegkit.Statistics

/**
 * Receives the progress of an FFmpeg run, from 0 to 1, with the statistics it was taken from.
 */
fun interface FfmpegProgressCallback {
    fun onProgress(progress: Float, statistics: Statistics)
}
