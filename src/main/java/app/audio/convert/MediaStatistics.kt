package app.audio.convert

import com.arthenica.ffmpegkit.Statistics

class MediaStatistics {
    /**
     * lateinit: reading raw before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var raw: Statistics

    /** 已编码的大小（字节） */
    var size: Long = 0L
    /** 已处理的时间（毫秒） */
    var time: Double = 0.0
    /** 码率 kbit/s */
    var bitrate: Double = 0.0
    /** 编码速度（倍速） */
    var speed: Double = 0.0
    /** 视频帧率 fps */
    var videoFps: Float = 0f
    /** 视频质量 */
    var videoQuality: Float = 0f
}
