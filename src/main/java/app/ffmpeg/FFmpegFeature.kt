package app.ffmpeg

/**
 * Feature class for FFmpeg-related functionality, such as codec support.
 */

data class FFmpegFeature(
    val isH265Supported: Boolean = false
)
