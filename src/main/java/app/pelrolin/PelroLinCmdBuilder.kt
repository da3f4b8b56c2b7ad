/*
 * Builds an FFmpeg-style argument array that takes one audio stream from an input file, optionally
 * trims it, applies fades and a volume change, encodes it in the chosen format, and can embed a
 * cover image and tags. buildCommand is the only public entry point. It first decides whether a
 * cover is used, because that shifts the audio input to index 1. It then appends the inputs, the
 * stream mapping, one filter chain, the codec options from the matching append*Codec helper, the
 * cover disposition and the metadata, and places the output path last. Each call starts a fresh
 * list from read-only properties, so one builder can serve several input/output pairs.
 */
package app.pelrolin

import app.ui.FormatUtils.formatDouble3
import app.ui.FormatUtils.formatFloat2
import app.ui.Logger
import app.util.DurationFormatter
import app.audio3.AudioTagParams
import com.github.garsario.audio.toaudio.AudioVbrQuality
import com.github.garsario.data.audio.AudioChannel
import java.io.File

/**
 * 视频转音频命令构建器
 *
 * @property startTime 开始时间（毫秒）
 * @property endTime 结束时间（毫秒）
 * @property duration 总时长（毫秒）
 * @property outputFormat 输出格式
 * @property vbrMode 是否为 VBR 模式
 * @property cbrBitrate 固定比特率（kbps）
 * @property vbrQuality VBR 质量等级
 * @property volume 音量（%）
 * @property frequency 采样率（Hz）
 * @property channel 声道
 * @property tags 音频标签
 * @property coverImageFilePath 封面图片路径
 * @property fadeIn 淡入时间（毫秒）
 * @property fadeOut 淡出时间（毫秒）
 * @property audioStreamIndex 音频流索引
 * @property supportTagFormats 支持的标签格式列表
 * @property supportCoverFormats 支持的封面格式列表
 */
class PelroLinCmdBuilder(
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    val outputFormat: String,
    val vbrMode: Boolean,
    val cbrBitrate: Int = 256,
    val vbrQuality: AudioVbrQuality?,
    val volume: Int = 100,
    val frequency: Int = 44100,
    val channel: AudioChannel,
    val tags: AudioTagParams,
    val coverImageFilePath: String = "",
    val fadeIn: Long = 0,
    val fadeOut: Long = 0,
    val audioStreamIndex: Int = 0,
    val supportTagFormats: List<String> = emptyList(),
    val supportCoverFormats: List<String> = emptyList()
) {
    /**
     * Only Stereo maps to two channels; every other AudioChannel value yields "1".
     */
    private val channelCount: String
        get() = if (channel == AudioChannel.Stereo) "2" else "1"

    private fun isCoverFormatSupported(): Boolean {
        // An empty supportCoverFormats falls back to MP3, AAC, FLAC and OGG. Only outputFormat is
        // uppercased, so supplied list entries must be uppercase to match.
        val formats = supportCoverFormats.takeIf { it.isNotEmpty() }
            ?: listOf("MP3", "AAC", "FLAC", "OGG")
        return formats.contains(outputFormat.uppercase())
    }

    private fun isTagFormatSupported(): Boolean {
        // Uses the same fallback and uppercase rule as the cover check, but is driven by
        // supportTagFormats.
        val formats = supportTagFormats.takeIf { it.isNotEmpty() }
            ?: listOf("MP3", "AAC", "FLAC", "OGG")
        return formats.contains(outputFormat.uppercase())
    }

    /**
     * 构建命令数组
     */
    fun buildCommand(
        inputPath: String,
        outputPath: String
    ): Array<String> {
        val commandList = mutableListOf<String>()
        val isTagFormatSupported = isTagFormatSupported()
        val isCoverFormatSupported = isCoverFormatSupported()
        // A cover counts as present only when the path is non-empty and the file exists with a
        // non-zero length. Otherwise the cover is left out, with only this log line to show it.
        val isFileExist = coverImageFilePath.isNotEmpty() &&
            run { val f = File(coverImageFilePath); f.exists() && f.length() > 0 }
        Logger.info("PelroLinCMDBuilder fileExist: $isFileExist")
        val hasInputImage = isCoverFormatSupported && isFileExist
        // 封面作为第一个输入时，音频所在输入的索引为 1
        val coverStreamIndex = if (hasInputImage) 1 else 0

        // Lets the tool overwrite an existing output file without prompting.
        commandList.add("-y")

        if (hasInputImage) {
            commandList.add("-i")
            commandList.add(coverImageFilePath)
        }

        commandList.add("-i")
        commandList.add(inputPath)

        // Selects audio stream number audioStreamIndex from the media input. With a cover, "1:a:0"
        // picks the first audio stream of the second input.
        val audioStreamSpecifier = "$coverStreamIndex:a:$audioStreamIndex"
        commandList.add("-map")
        commandList.add(audioStreamSpecifier)

        if (hasInputImage) {
            commandList.add("-map")
            // With a cover, input 0 is the image, so its video stream is mapped as the picture to
            // embed.
            commandList.add("0:v")
        }

        // 构建音频滤镜链
        val filters = mutableListOf<String>()

        // Trimming needs 0 <= startTime < endTime <= duration, or the whole file is used. Example:
        // start 5000, end 20000, duration 60000 gives atrim from 5 s to 20 s and audioDuration 15
        // s.
        val hasTrim = startTime in 0..<endTime && endTime <= duration

        val audioStart = if (hasTrim) startTime / 1000.0 else 0.0
        val audioEnd = if (hasTrim) endTime / 1000.0 else duration / 1000.0
        val audioDuration = if (hasTrim) (endTime - startTime) / 1000.0 else duration / 1000.0

        Logger.info("音频处理参数: start=${audioStart.formatDouble3()}s, end=${audioEnd.formatDouble3()}s, duration=${audioDuration.formatDouble3()}s, fadeIn=${fadeIn}ms, fadeOut=${fadeOut}ms")

        // 1. 裁剪音频
        if (hasTrim) filters.add("atrim=start=${audioStart.formatDouble3()}:end=${audioEnd.formatDouble3()}")

        // Always added, so the filter list is never empty. It resets timestamps so the trimmed
        // segment starts at zero, which is why the fade offsets below are measured from 0 and from
        // audioDuration rather than from startTime.
        filters.add("asetpts=PTS-STARTPTS")

        // 2. 淡入效果
        if (fadeIn > 0) {
            // Caps the fade-in at the segment length. Example: fadeIn 5000 on a 3 s segment
            // becomes a 3 s fade.
            val fadeInSec = (fadeIn / 1000.0).coerceAtMost(audioDuration)
            if (fadeInSec > 0) {
                // 确保淡入时间不超过总时长
                if (fadeInSec <= audioDuration) {
                    filters.add("afade=t=in:st=0:d=${fadeInSec.formatDouble3()}")
                    Logger.info("添加淡入: ${fadeInSec.formatDouble3()}s")
                } else {
                    Logger.warn("淡入时长超过音频时长，已调整")
                    filters.add("afade=t=in:st=0:d=${audioDuration.formatDouble3()}")
                }
            }
        }

        // 3. 淡出效果
        if (fadeOut > 0) {
            val fadeOutSec = (fadeOut / 1000.0).coerceAtMost(audioDuration)
            if (fadeOutSec > 0) {
                // 计算淡出开始位置（从音频结束前计算）
                val maxStartTime = audioDuration - 0.001 // 留1ms缓冲
                // Places the fade-out so it ends 1 ms before the segment end. Example: a 10 s
                // segment with fadeOut 3000 gives start 6.999 and d=3.
                val fadeOutStart = (maxStartTime - fadeOutSec).coerceAtLeast(0.0)

                // 确保淡出在音频结束前完成
                if (fadeOutStart + fadeOutSec <= maxStartTime) {
                    // Reached when the fade fits. Clamping the start to 0 makes the sum exceed
                    // maxStartTime, which happens when the fade is at least as long as
                    // audioDuration minus 1 ms.
                    filters.add(
                        "afade=t=out:st=${fadeOutStart.formatDouble3()}:d=${
                            fadeOutSec.formatDouble3()
                        }"
                    )

                    Logger.info("添加淡出: start=${fadeOutStart.formatDouble3()}s, duration=${fadeOutSec.formatDouble3()}s")
                } else {
                    // Example: fadeOut 20000 on a 10 s segment is capped to 10 s, clamps to start
                    // 0, and falls back to a 2.5 s fade starting at 7.5 s.
                    Logger.warn("淡出参数计算异常，使用保守值")
                    // 保守值：音频时长的四分之一，须超过0.1秒
                    val conservativeFadeOutSec = 0.25 * audioDuration
                    // The quarter must exceed 0.1 s, so segments of 0.4 s or less get no fade-out
                    // at all.
                    if (conservativeFadeOutSec > 0.1) {
                        filters.add(
                            "afade=t=out:st=${(audioDuration - conservativeFadeOutSec).formatDouble3()}:d=${
                                conservativeFadeOutSec.formatDouble3()
                            }"
                        )
                    }
                }
            }
        }

        // 4. 音量调整
        if (volume != 100) {
            // Converts the percentage to a gain factor. Example: 150 becomes 1.5 and 50 becomes
            // 0.5. At exactly 100 no volume filter is added.
            val volumeFactor = volume / 100f
            filters.add("volume=${volumeFactor.formatFloat2()}")
        }

        // 5. 应用音频滤镜链
        if (filters.isNotEmpty()) {
            // The filters run in list order: trim, timestamp reset, fade-in, fade-out, volume.
            val filterChain = filters.joinToString(",")
            commandList.add("-af")
            commandList.add(filterChain)
            Logger.info("最终滤镜链: $filterChain")
        }

        // 添加音频编解码器
        when (outputFormat.uppercase()) {
            "MP3" -> appendMp3Codec(commandList)
            "AAC" -> appendAacCodec(commandList)
            "FLAC" -> appendFlacCodec(commandList)
            "OGG" -> appendOggCodec(commandList)
            "WAV" -> appendWavCodec(commandList)
            "WMA" -> appendWmaCodec(commandList)
            "AC3" -> appendAc3Codec(commandList)
            // Other formats
            else -> Logger.info("Unsupported output format: $outputFormat")
        }

        // The cover codec is chosen by CoverHelper from the file name. attached_pic marks the
        // video stream as embedded cover art rather than playable video.
        if (hasInputImage) {
            val fileName = File(coverImageFilePath).name
            val coverCodec = CoverHelper.resolveCodec(fileName)
            commandList.add("-c:v")
            commandList.add(coverCodec)
            commandList.add("-disposition:v")
            commandList.add("attached_pic")
        }

        // Tags are written only for formats allowed by isTagFormatSupported. This is independent
        // of whether a cover was embedded.
        if (isTagFormatSupported) {
            addMetadata(commandList)
        }

        // The output path must stay the final argument, after all encoding and metadata options.
        commandList.add(outputPath)

        return commandList.toTypedArray()
    }

    /**
     * Shared by every codec helper, so sample rate and channel count are set only when a known
     * format was matched.
     */
    private fun addAudioParams(commandList: MutableList<String>) {
        commandList.add("-ar")
        commandList.add(frequency.toString())
        commandList.add("-ac")
        commandList.add(channelCount)
    }

    /**
     * Skips empty values, so only filled-in tags become -metadata options. genre is turned into
     * text with toString before the same empty check.
     */
    private fun addMetadata(commandList: MutableList<String>) {
        listOf(
            "title" to tags.title,
            "album" to tags.album,
            "artist" to tags.artist,
            "composer" to tags.composer,
            "genre" to tags.genre.toString(),
            "date" to tags.year,
            "track" to tags.trackNum,
            "disc" to tags.diskNum,
            "comment" to tags.comment
        ).forEach { (key, value) ->
            if (value.isNotEmpty()) {
                commandList.add("-metadata")
                commandList.add("$key=$value")
            }
        }
    }

    private fun appendAacCodec(commandList: MutableList<String>) {
        commandList.add("-c:a")
        commandList.add("aac")
        // In VBR mode with a null vbrQuality, neither a quality nor a bitrate option is added.
        if (vbrMode) {
            if (vbrQuality != null) {
                commandList.add("-vbr")
                commandList.add(vbrQuality.level)
            }
        } else {
            commandList.add("-b:a")
            commandList.add("${cbrBitrate}k")
        }
        addAudioParams(commandList)
    }

    /**
     * AC3 ignores vbrMode and always uses cbrBitrate.
     */
    private fun appendAc3Codec(commandList: MutableList<String>) {
        commandList.add("-c:a")
        commandList.add("ac3")
        commandList.add("-b:a")
        commandList.add("${cbrBitrate}k")
        addAudioParams(commandList)
    }

    private fun appendFlacCodec(commandList: MutableList<String>) {
        commandList.add("-c:a")
        commandList.add("flac")
        // FLAC is lossless, so a fixed compression level stands in for bitrate settings.
        commandList.add("-compression_level")
        commandList.add("6")
        addAudioParams(commandList)
    }

    private fun appendMp3Codec(commandList: MutableList<String>) {
        commandList.add("-c:a")
        commandList.add("libmp3lame")
        // For libmp3lame the VBR level goes through -q:a. A null quality in VBR mode adds no rate
        // option.
        if (vbrMode) {
            if (vbrQuality != null) {
                commandList.add("-q:a")
                commandList.add(vbrQuality.level)
            }
        } else {
            commandList.add("-b:a")
            commandList.add("${cbrBitrate}k")
        }
        addAudioParams(commandList)
    }

    private fun appendOggCodec(commandList: MutableList<String>) {
        commandList.add("-c:a")
        commandList.add("libvorbis")
        // Follows the same VBR and CBR rules as MP3, using the libvorbis encoder.
        if (vbrMode) {
            if (vbrQuality != null) {
                commandList.add("-q:a")
                commandList.add(vbrQuality.level)
            }
        } else {
            commandList.add("-b:a")
            commandList.add("${cbrBitrate}k")
        }
        addAudioParams(commandList)
    }

    private fun appendWavCodec(commandList: MutableList<String>) {
        commandList.add("-c:a")
        // Writes uncompressed 16-bit little-endian PCM, so no bitrate option applies.
        commandList.add("pcm_s16le")
        addAudioParams(commandList)
    }

    /**
     * WMA also ignores vbrMode and always uses cbrBitrate.
     */
    private fun appendWmaCodec(commandList: MutableList<String>) {
        commandList.add("-c:a")
        commandList.add("wmav2")
        commandList.add("-b:a")
        commandList.add("${cbrBitrate}k")
        addAudioParams(commandList)
    }

    /**
     * Each time value is shown twice, as raw milliseconds and in the form produced by
     * DurationFormatter.
     */
    override fun toString(): String {
        return "PelroLinCMDBuilder(" +
                "startTime=$startTime ${DurationFormatter.formatDuration(startTime)}, " +
                "endTime=$endTime ${DurationFormatter.formatDuration(endTime)}, " +
                "duration=$duration ${DurationFormatter.formatDuration(duration)}, " +
                "outputFormat='$outputFormat', " +
                "vbrMode=$vbrMode, " +
                "cbrBitrate=$cbrBitrate, " +
                "vbrQuality=$vbrQuality, " +
                "volume=$volume, " +
                "frequency=$frequency, " +
                "channel=$channel, " +
                "tags=$tags, " +
                "coverImageFilePath=$coverImageFilePath, " +
                "fadeIn=$fadeIn, " +
                "fadeOut=$fadeOut, " +
                "audioStreamIndex=$audioStreamIndex, " +
                "supportTagFormats=$supportTagFormats, " +
                "supportCoverFormats=$supportCoverFormats" +
                ")"
    }
}
