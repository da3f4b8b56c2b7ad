package app.audio.convert

import com.github.garsario.ffmpeg.data.AudioConvertFormat
import java.util.Locale

/**
 * An endTimeMs at or below startTimeMs means no end limit, and bitrate applies only while quality
 * is empty.
 */
data class BatchPelroLinParams(
    val duration: Long,
    val startTimeMs: Long = 0L,
    val endTimeMs: Long = 0L, // 0 表示不限制结束时间
    val outputFormat: AudioConvertFormat,
    val baseName: String,
    val sampleRate: String,   // "" = 保持原始
    val bitrate: Int = 0,     // 0 = 使用质量预设, >0 = CBR 码率（kbps）
    val quality: String,      // MP3: "0"(最佳)~"9"(最小); FLAC: "0"~"8"
) {

    /** 输出时长（毫秒）：设置了有效结束时间时为截取区间长度，否则为完整时长 */
    val outputDurationMs: Long
        get() = if (endTimeMs > startTimeMs) endTimeMs - startTimeMs else duration

    /**
     * 生成 FFmpeg 命令行参数列表
     *
     * @param inputVideoPath 源视频文件路径（本地）
     * @param outputAudioPath 输出音频文件路径（本地）
     * @return FFmpeg 参数列表
     *
     * 关键参数说明：
     * -ss   : 起点时间（放在 -i 之后）
     * -t    : 截取时长
     * -map 0:a:0  : 仅选取第一路音频流（忽略视频和字幕）
     * -vn   : 强制丢弃视频流，确保输出纯音频文件
     * -ar   : 目标采样率（44100 Hz / 48000 Hz 等）
     * -b:a  : 音频码率（128k / 192k / 320k 等）
     * -q:a  : VBR 质量（MP3 / OGG）
     * -compression_level : FLAC 压缩等级
     */
    fun buildFfmpegArgs(
        inputVideoPath: String,
        outputAudioPath: String,
    ): List<String> {
        val args = mutableListOf<String>()

        // ① 覆盖输出文件，无需确认
        args += "-y"

        // ② 输入文件（可同时多个输入，这里只需一个）
        args += listOf("-i", inputVideoPath)

        // ③ ★ 提取指定时间区间（-ss 与 -t 位于 -i 之后）
        if (startTimeMs > 0L) {
            // Because -ss comes after -i, FFmpeg decodes and discards audio up to the start:
            // exact, but slower on long offsets.
            args += listOf("-ss", formatTimestamp(startTimeMs))
        }
        if (endTimeMs > startTimeMs) {
            // -t takes a length, not an end point, so start 5000 and end 12500 give "-t
            // 00:00:07.500".
            val clipDurationMs = endTimeMs - startTimeMs
            args += listOf("-t", formatTimestamp(clipDurationMs))  // 截取 clipDurationMs 毫秒
        }

        // ④ ★ 只取第一路音频流，丢弃视频流
        args += listOf("-map", "0:a:0")
        args += "-vn"   // 再次确保无视频输出

        // ⑤ 音频采样率
        if (sampleRate.isNotEmpty()) {
            args += listOf("-ar", sampleRate)
        }

        // ⑥ 音频编码器 + 质量参数
        when (outputFormat) {
            AudioConvertFormat.MP3 -> {
                args += listOf("-c:a", "libmp3lame")
                // The quality string goes through verbatim, with no range check here.
                if (quality.isNotEmpty()) args += listOf("-q:a", quality)  // 0-9，0=最高质量
            }

            AudioConvertFormat.AAC -> {
                // FFmpeg 内置 AAC 编码器
                args += listOf("-c:a", "aac")
            }

            AudioConvertFormat.WAV -> {
                // 无损 PCM 编码
                args += listOf("-c:a", "pcm_s16le")  // 16-bit 有符号整数 PCM
                // PCM 无需 -q:a（无损）
            }

            AudioConvertFormat.FLAC -> {
                args += listOf("-c:a", "flac")
                // ★ FLAC 是无损压缩格式，无需 -q:a，但可调整压缩等级
                if (quality.isNotEmpty()) {
                    args += listOf("-compression_level", quality)  // 0-8，8=最压缩
                }
            }

            AudioConvertFormat.WMA -> {
                // 内置 WMA 编码器
                args += listOf("-c:a", "wmav2")
            }

            AudioConvertFormat.M4A -> {
                // M4A 使用 AAC 编码
                args += listOf("-c:a", "aac")
            }

            AudioConvertFormat.OGG -> {
                args += listOf("-c:a", "libvorbis")
                if (quality.isNotEmpty()) args += listOf("-q:a", quality)  // 0-10
            }

            AudioConvertFormat.AC3 -> {
                // 固定码率编码器，-q:a 不适用
                args += listOf("-c:a", "ac3")
            }
        }

        // ⑦ 码率：仅在未设置质量参数时使用 CBR 码率
        if (bitrate > 0 && quality.isEmpty()) {
            // A non-empty quality suppresses this even for AAC, WMA, WAV and AC3, which never emit
            // a quality flag, leaving the encoder's default rate.
            args += listOf("-b:a", "${bitrate}k")
        }

        // ⑧ 输出文件
        args += outputAudioPath

        return args
    }

    // ── 工具函数 ──────────────────────────────────────────────────────────────
    /**
     * 将毫秒时间戳格式化为 FFmpeg 可识别的时间字符串
     * 格式：HH:MM:SS.mmm
     * 例：60000ms → "00:01:00"
     *     30500ms → "00:00:30.500"
     */
    private fun formatTimestamp(timeMs: Long): String {
        // For example, 3723500 ms gives 3723 s, so h=1, m=2, s=3, ms=500, producing
        // "01:02:03.500"; hours are not capped at 24.
        val totalSeconds = timeMs / 1000L
        val h = totalSeconds / 3600
        val m = (totalSeconds % 3600) / 60
        val s = totalSeconds % 60
        val ms = timeMs % 1000

        return if (ms == 0L) {
            // Locale.US keeps ASCII digits whatever the device locale is, so FFmpeg can parse the
            // time.
            String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        } else {
            String.format(Locale.US, "%02d:%02d:%02d.%03d", h, m, s, ms)
        }
    }

}
