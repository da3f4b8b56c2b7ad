package app.audio

/**
 * 视频轨道数据类
 */
data class VideoTrackData(
    val codec: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val bitrate: Long? = null,
    val frameRate: Double? = null,
    val duration: Long? = null,
    val profile: String? = null,
    val level: Int? = null,
    val pixelFormat: String? = null,
    val colorSpace: String? = null,
    val colorRange: String? = null,
    val mimeType: String? = null
)
