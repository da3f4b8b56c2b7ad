/*
 * Builds an FFmpeg argument array that pulls one audio stream out of an input file and can trim
 * it, fade it, change its volume, re-encode it, attach a cover picture and write tags. buildArgs
 * is the entry point. It first settles cover and tag support through supportsCover and
 * supportsTags, and puts the cover ahead of the media input when one is embedded. It then
 * assembles a comma-joined -af chain and calls one per-format add*Args method, which appends codec
 * flags and then sample rate and channel count through addAudioParams. The builder's own fields
 * are read-only vals, so one instance can build arguments for several input and output paths.
 */
package com.github.calranix.audio

import com.github.calranix.audio.data.AudioChannel
import cover.CoverHelper
import app.util.DurationFormatter
import java.io.File
import java.util.Locale
import app.audio3.AudioTagParams
import app.ui.FormatUtils
import app.ui.Logger

/**
 * 转换器：从视频中提取音频 - 命令构建器
 *
 * @param skipFrame 起始时间（毫秒）
 * @param discardFrame 结束时间（毫秒）
 * @param duration 原始时长（毫秒）
 * @param outputFormat 输出格式（如：MP3, AAC, FLAC等）
 * @param vbrMode 是否启用VBR模式
 * @param vbrQuality VBR质量
 * @param cbrBitrate CBR比特率（kbps）
 * @param volume 音量调整（百分比，100为原始音量）
 * @param frequency 采样频率（Hz）
 * @param channel 声道设置（单声道/立体声）
 * @param tags 音频标签参数（标题、歌手、专辑、流派等）
 * @param coverImageFile 封面图片文件对象
 * @param fadeIn 淡入时长（毫秒）
 * @param fadeOut 淡出时长（毫秒）
 * @param audioStreamIndex 音轨索引（从0开始）
 * @param supportTagFormats 支持的输出音频标签格式，只有支持的格式才会写入音频文件（可选）
 * @param supportCoverFormats 支持的输出音频封面格式，如果为空则使用默认支持列表（可选）
 */
class PelroLinCMDBuilder(
    val skipFrame: Long,
    val discardFrame: Long,
    val duration: Long,
    val outputFormat: String,
    val vbrMode: Boolean,
    val cbrBitrate: Int = 256,
    val vbrQuality: String?,
    val volume: Int = 100,
    val frequency: Int = 44100,
    val channel: AudioChannel,
    val tags: AudioTagParams,
    val coverImageFile: File? = null, // 封面图片文件对象
    val fadeIn: Long = 0,
    val fadeOut: Long = 0,
    val audioStreamIndex: Int = 0, // 音轨索引，从0开始
    val supportTagFormats: List<String> = emptyList(), // 支持的输出音频标签格式，只有支持的格式才会写入音频文件
    val supportCoverFormats: List<String> = emptyList()// 支持的输出音频封面格式，如果为空则使用默认支持列表

) {

    /**
     * Splits milliseconds into a zero-padded hh:mm:ss.mmm string, so 3723045 ms gives
     * 01:02:03.045. Locale.ENGLISH keeps the digits ASCII, and hours simply widen past 99 rather
     * than wrapping.
     */
    fun formatTime(ms: Long): String {
        val totalSeconds = ms / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        val milliseconds = ms % 1000
        return String.format(
            Locale.ENGLISH,
            "%02d:%02d:%02d.%03d",
            hours,
            minutes,
            seconds,
            milliseconds
        )
    }

    /**
     * 当前输出格式是否支持写入封面
     */
    fun supportsCover(): Boolean {
        // An empty supportCoverFormats falls back to MP3, AAC and FLAC. Only outputFormat is
        // uppercased before the lookup, so entries in a custom list must already be uppercase to
        // match.
        val supportedCoverFormats = if (supportCoverFormats.isEmpty()) {
            listOf("MP3", "AAC", "FLAC")
        } else {
            supportCoverFormats
        }
        return supportedCoverFormats.contains(outputFormat.uppercase())
    }

    /**
     * 当前输出格式是否支持写入标签
     */
    fun supportsTags(): Boolean {
        // Uses the same fallback rule as supportsCover, but the default list also includes OGG.
        val supportedTagFormats = supportTagFormats.ifEmpty {
            listOf("MP3", "AAC", "FLAC", "OGG")
        }
        return supportedTagFormats.contains(outputFormat.uppercase())
    }

    /**
     * 构建 FFmpeg 命令参数。
     */
    fun buildArgs(inputPath: String, outputPath: String): Array<String> {
        val command = mutableListOf<String>()
        
        // 检查当前输出格式是否支持写入封面和标签
        val isCurrentFormatSupportsTag = supportsTags()
        val isCurrentFormatSupportsCover = supportsCover()
        
        // 检查封面文件是否存在且非空
        val preparedCoverFile = coverImageFile
        // A cover is only used when the file is non-null, exists and has a length above zero, so
        // an empty placeholder file is ignored.
        val fileExist = preparedCoverFile != null && preparedCoverFile.exists() && preparedCoverFile.length() > 0
        Logger.d("PelroLinCMDBuilder fileExist: $fileExist")
        // 只有当格式支持且封面文件存在时，才嵌入封面
        val hasCoverImage = isCurrentFormatSupportsCover && fileExist
        // 有封面时封面为第 0 个输入，音频来源为第 1 个输入
        val audioInputIndex = if (hasCoverImage) 1 else 0
        
        // The trim is applied only when 0 <= skipFrame < discardFrame <= duration. For example,
        // 5000/12500/60000 gives start 5.0, end 12.5 and processing 7.5 s, while a discardFrame of
        // 70000 fails the check and the whole 60 s is processed with no atrim.
        val isValidRange = skipFrame >= 0 && discardFrame > skipFrame && discardFrame <= duration
        val startTime = if (isValidRange) skipFrame / 1000.0 else 0.0
        val endTime = if (isValidRange) discardFrame / 1000.0 else duration / 1000.0
        val processingDuration = if (isValidRange) (discardFrame - skipFrame) / 1000.0 else duration / 1000.0

        Logger.d("音频处理参数: start=${FormatUtils.formatDouble3(startTime)}s, end=${FormatUtils.formatDouble3(endTime)}s, duration=${FormatUtils.formatDouble3(processingDuration)}s, fadeIn=${fadeIn}ms, fadeOut=${fadeOut}ms")

        command.add("-y")// 自动覆盖已有文件
        
        // 有封面时先输入封面文件
        if (hasCoverImage) {
            // The cover must be added before the media input so that it becomes input 0, which is
            // what audioInputIndex and the "0:v" map below rely on.
            command.add("-i")
            command.add(coverImageFile!!.absolutePath)
        }

        command.add("-i")
        command.add(inputPath)
        
        // 映射音频轨
        command.add("-map")
        // Selects one audio stream from the media input, for example "1:a:0" when a cover is
        // present and "0:a:2" when there is none and audioStreamIndex is 2.
        command.add("$audioInputIndex:a:${audioStreamIndex}")
        
        // 如果有封面，映射封面流
        if (hasCoverImage) {
            command.add("-map")
            command.add("0:v")
        }

        // 构建音频过滤器链
        val audioFilters = mutableListOf<String>()

        // 只有在有效裁剪范围时才应用atrim
        if (isValidRange) {
            // 精确裁剪
            audioFilters.add("atrim=start=${FormatUtils.formatDouble3(startTime)}:end=${FormatUtils.formatDouble3(endTime)}")
        }

        // 重置时间戳
        audioFilters.add("asetpts=PTS-STARTPTS")

        // 淡入
        if (fadeIn > 0) {
            // 淡入时长不超过音频时长
            val fadeInDuration = (fadeIn / 1000.0).coerceAtMost(processingDuration)
            // The fade-in is capped at processingDuration, so a 10000 ms fade on a 7.5 s clip
            // becomes d=7.500 starting at 0. The fade starts at 0 because asetpts has already
            // reset the trimmed timestamps.
            if (fadeInDuration > 0) {
                audioFilters.add("afade=t=in:st=0:d=${FormatUtils.formatDouble3(fadeInDuration)}")

                // 如果淡入时长大于音频时长，给出警告并调整
                if (fadeInDuration > processingDuration) {
                    Logger.w("淡入时长超过音频时长，已调整")
                    audioFilters[audioFilters.size - 1] = "afade=t=in:st=0:d=${FormatUtils.formatDouble3(processingDuration)}"
                } else {
                    audioFilters[audioFilters.size - 1] = "afade=t=in:st=0:d=${FormatUtils.formatDouble3(fadeInDuration)}"
                    Logger.d("添加淡入: ${FormatUtils.formatDouble3(fadeInDuration)}s")
                }
            }
        }

        // 淡出
        if (fadeOut > 0) {
            // 淡出时长不超过音频时长
            val fadeOutDuration = (fadeOut / 1000.0).coerceAtMost(processingDuration)
            // The fade-out ends 1 ms before the clip end. With 7.5 s and a 2000 ms fade, st=5.499
            // and d=2.000. When the fade fills the whole clip, st is clamped to 0 and the sum
            // exceeds 7.499, which sends control to the fallback branch.
            if (fadeOutDuration > 0) {
                // 淡出在结尾前 1 毫秒结束，起点不小于 0
                val safeFadeOutStart = (processingDuration - 0.001 - fadeOutDuration).coerceAtLeast(0.0)
                
                // 确保淡出开始时间 + 淡出时长 <= 总时长
                if (safeFadeOutStart + fadeOutDuration <= processingDuration - 0.001) {
                    audioFilters.add("afade=t=out:st=${FormatUtils.formatDouble3(safeFadeOutStart)}:d=${FormatUtils.formatDouble3(fadeOutDuration)}")
                    Logger.d("添加淡出: start=${FormatUtils.formatDouble3(safeFadeOutStart)}s, duration=${FormatUtils.formatDouble3(fadeOutDuration)}s")
                } else {
                    // The fallback fades over the last quarter of the clip, so a 7.5 s clip gives
                    // st=5.625 and d=1.875.
                    Logger.w("淡出参数计算异常，使用保守值")
                    // 使用保守参数：在最后1/4时长内淡出
                    val conservativeFadeOutDuration = processingDuration * 0.25
                    // The fallback fade is only added when a quarter of the clip exceeds 0.1 s,
                    // that is, when the clip is longer than 0.4 s.
                    if (conservativeFadeOutDuration > 0.1) { // 确保淡出时长合理
                        val conservativeFadeOutStart = processingDuration - conservativeFadeOutDuration
                        audioFilters.add("afade=t=out:st=${FormatUtils.formatDouble3(conservativeFadeOutStart)}:d=${FormatUtils.formatDouble3(conservativeFadeOutDuration)}")
                    }
                }
            }
        }

        // 音量调整 - 在其他过滤器之后
        if (volume != 100) {
            // Volume is a percentage turned into a gain factor, so 150 becomes 1.5 and 50 becomes
            // 0.5 before formatFloat2 writes it out. The volume filter comes after the fades in
            // the chain.
            audioFilters.add("volume=${FormatUtils.formatFloat2(volume / 100.0f)}")
        }

        // 将音频过滤器添加到命令
        if (audioFilters.isNotEmpty()) {
            val filterString = audioFilters.joinToString(",")
            command.add("-af")
            command.add(filterString)
            Logger.d("最终滤镜链: $filterString")
        }

        // 输出格式设置
        val formatUpper = outputFormat.uppercase()
        // An unlisted format adds no codec, rate or channel flags, so FFmpeg's defaults apply to
        // those settings.
        when (formatUpper) {
            "MP3" -> addMp3Args(command)
            "AAC" -> addAacArgs(command)
            "OGG" -> addOggArgs(command)
            "FLAC" -> addFlacArgs(command)
            "WAV" -> addWavArgs(command)
            "AC3" -> addAc3Args(command)
            "WMA" -> addWmaArgs(command)
            else -> {
                Logger.d("Unsupported output format: $outputFormat")
            }

        }

        // 嵌入封面
        if (hasCoverImage) {
            // CoverHelper picks the video codec from the cover file's name. The attached_pic
            // disposition makes the mapped picture stream act as cover art rather than as a video
            // track.
            val codec = CoverHelper.getCodec(coverImageFile!!.name)
            command.add("-c:v")
            command.add(codec)
            command.add("-disposition:v")
            command.add("attached_pic")
        }

        // 添加元数据（确保格式支持）
        if (isCurrentFormatSupportsTag) {
            // Tags and cover are decided separately, so a format can receive tags without a cover.
            // With the default lists, OGG is one such format.
            addMetadata(command)
        }

        // The output path must be the last argument, after every option that applies to it.
        command.add(outputPath)

        return command.toTypedArray()
    }

    /**
     * 添加音频参数
     */
    fun addAudioParams(command: MutableList<String>) {
        // Every add*Args method ends by calling this, so sample rate and channel count are set
        // only for formats listed in the when block.
        command.add("-ar")
        command.add(frequency.toString())
        command.add("-ac")
        command.add(getChannelCount())
    }

    fun addMetadata(command: MutableList<String>) {
        val metadata = listOf(
            "title" to tags.title,
            "album" to tags.album,
            "artist" to tags.artist,
            "composer" to tags.composer,
            "genre" to tags.genre.toString(),
            "date" to tags.year,
            "track" to tags.trackNum,
            "disc" to tags.diskNum,
            "comment" to tags.comment
        )

        // Each non-empty value becomes its own -metadata key=value pair, and empty values are left
        // out.
        metadata.forEach { (key, value) ->
            if (value.isNotEmpty()) {
                command.add("-metadata")
                command.add("$key=$value")
            }
        }
    }

    fun getChannelCount(): String {
        // Any channel value other than Stereo produces mono ("1").
        return if (channel == AudioChannel.Stereo) "2" else "1"
    }

    /**
     * 获取实际处理的音频时长（毫秒）
     */
    fun getEffectiveDuration(): Long {
        // Returns discardFrame minus skipFrame when 0 <= skipFrame < discardFrame, for example
        // 12500 - 5000 = 7500. This check has no upper bound against duration.
        return if (discardFrame > skipFrame && skipFrame >= 0) {
            discardFrame - skipFrame
        } else {
            duration
        }
    }

    /**
     * Prints each time both as raw milliseconds and through DurationFormatter, for logging.
     */
    override fun toString(): String {
        return "PelroLinCMDBuilder(" +
                "startTime=$skipFrame ${DurationFormatter.formatDuration(skipFrame)}, " +
                "endTime=$discardFrame ${DurationFormatter.formatDuration(discardFrame)}, " +
                "duration=$duration ${DurationFormatter.formatDuration(duration)}, " +
                "outputFormat='$outputFormat', " +
                "vbrMode=$vbrMode, " +
                "cbrBitrate=$cbrBitrate, " +
                "vbrQuality=$vbrQuality, " +
                "volume=$volume, " +
                "frequency=$frequency, " +
                "channel=$channel, " +
                "tags=$tags, " +
                "coverImageFile=${coverImageFile?.absolutePath}, " +
                "fadeIn=$fadeIn, " +
                "fadeOut=$fadeOut, " +
                "audioStreamIndex=$audioStreamIndex, " +
                "supportTagFormats=$supportTagFormats, " +
                "supportCoverFormats=$supportCoverFormats" +
                ")"
    }

    fun addMp3Args(commandArgs: MutableList<String>) {
        commandArgs.add("-c:a")
        commandArgs.add("libmp3lame")
        // When vbrMode is on but vbrQuality is null, neither -q:a nor -b:a is added, so the
        // encoder's own default rate control applies.
        if (vbrMode) {
            if (vbrQuality != null) {
                commandArgs.add("-q:a")
                commandArgs.add(vbrQuality)
            }
        } else {
            commandArgs.add("-b:a")
            commandArgs.add("${cbrBitrate}k")
        }
        addAudioParams(commandArgs)
    }

    /**
     * Uses the same layout as MP3, but quality is passed through -vbr instead of -q:a.
     */
    fun addAacArgs(commandArgs: MutableList<String>) {
        commandArgs.add("-c:a")
        commandArgs.add("aac")           // 使用内置 AAC 编码器
        if (vbrMode) {
            if (vbrQuality != null) {
                commandArgs.add("-vbr")
                commandArgs.add(vbrQuality)
            }
        } else {
            commandArgs.add("-b:a")
            commandArgs.add("${cbrBitrate}k")
        }
        addAudioParams(commandArgs)
    }

    /**
     * Uses the same VBR and CBR choice as MP3, here with the libvorbis encoder.
     */
    fun addOggArgs(commandArgs: MutableList<String>) {
        commandArgs.add("-c:a")
        commandArgs.add("libvorbis")
        if (vbrMode) {
            if (vbrQuality != null) {
                commandArgs.add("-q:a")
                commandArgs.add(vbrQuality)
            }
        } else {
            commandArgs.add("-b:a")
            commandArgs.add("${cbrBitrate}k")
        }
        addAudioParams(commandArgs)
    }

    fun addFlacArgs(commandArgs: MutableList<String>) {
        // set the audio codec
        commandArgs.add("-c:a")
        commandArgs.add("flac")
        // set the compression level
        commandArgs.add("-compression_level")
        // FLAC always uses compression level 6 and ignores vbrMode, vbrQuality and cbrBitrate.
        commandArgs.add("6")
        addAudioParams(commandArgs)
    }

    fun addWavArgs(commandArgs: MutableList<String>) {
        commandArgs.add("-c:a")
        // Writes 16-bit little-endian PCM, so no bitrate option applies.
        commandArgs.add("pcm_s16le")
        addAudioParams(commandArgs)
    }

    fun addWmaArgs(commandArgs: MutableList<String>) {
        commandArgs.add("-c:a")
        // WMA is always constant bitrate at cbrBitrate, whatever vbrMode says.
        commandArgs.add("wmav2")
        commandArgs.add("-b:a")
        commandArgs.add("${cbrBitrate}k")
        addAudioParams(commandArgs)
    }

    fun addAc3Args(commandArgs: MutableList<String>) {
        commandArgs.add("-c:a")
        // AC3 is likewise always encoded at cbrBitrate and ignores vbrMode.
        commandArgs.add("ac3")
        commandArgs.add("-b:a")
        commandArgs.add("${cbrBitrate}k")
        addAudioParams(commandArgs)
    }
}
