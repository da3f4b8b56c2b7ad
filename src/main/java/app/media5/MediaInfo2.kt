/*
 * Groups container format data with video and audio stream lists. hasContent counts a known format
 * name or any stream as content.
 */
package app.media5

/**
 * 媒体信息完整数据类
 */
data class MediaInfo2(
    val format: FormatInfo = FormatInfo(),
    val videoStreams: List<VideoStream> = emptyList(),
    val audioStreams: List<AudioStream> = emptyList(),
) {

    /**
     * 检查是否有有效数据
     */
    fun hasContent(): Boolean {
        return format.formatName != null || videoStreams.isNotEmpty() || audioStreams.isNotEmpty()
    }
}
