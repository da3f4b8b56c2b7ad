package app.media5

/**
 * 格式信息
 * duration 单位为毫秒
 */
data class FormatInfo(
    val filename: String? = null,
    val formatName: String? = null,
    val formatLongName: String? = null,
    val duration: Long? = null,
    val bitrate: Long? = null,
    val size: Long? = null,
    val probeScore: Int? = null
)
