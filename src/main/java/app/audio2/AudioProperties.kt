/*
 * Holds an audio stream's properties, with most values kept as preformatted strings.
 */
package app.audio2

data class AudioProperties(
    val duration: Long,     // 时长
    val bitrate: String,    // 比特率
    val sampleRate: String, // 采样率
    val format: String,     // 格式
    val channels: String,   // 声道数
    val isVariableBitRate: Boolean // 是否是VBR
) {
    /**
     * Builds the same Name(field=value, ...) layout that a data class generates, listing every
     * field in declaration order.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("AudioProperties(")
        sb.append("duration=$duration, ")
        sb.append("bitrate=$bitrate, ")
        sb.append("sampleRate=$sampleRate, ")
        sb.append("format=$format, ")
        sb.append("channels=$channels, ")
        sb.append("isVariableBitRate=$isVariableBitRate")
        sb.append(")")

        return sb.toString()
    }
}
