/*
 * Reads audio tags and covers by three routes: jaudiotagger on a local file (a Uri is first copied
 * into a cache file), ffprobe JSON parsed into the same AudioMetadata shape, and Android's
 * MediaMetadataRetriever returning AudioTags. The jaudiotagger and ffprobe routes produce
 * AudioMetadata, which holds a tag map, an optional CoverArt and AudioProperties. The ffprobe
 * route only detects the cover stream; readFfprobeMetadata then runs FFmpeg to write the picture
 * to a cache file and decodes it into the CoverArt bitmap. Cache files share the fixed names below
 * and are deleted before each write, so each call overwrites the previous output.
 */
package com.github.garsario.audio

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import audiotag.AudioTags
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit
import com.github.garsario.R
import app.ffmpeg.FFmpegCommands
import app.ffmpeg.FFmpegHelper
import app.ffmpeg.FFmpegUtils2
import app.files.CacheFiles
import java.io.File
import app.ui.Logger
import app.audio2.AudioMetadata
import app.audio2.AudioProperties
import app.audio2.CoverArt
import mime.MimeTypes
import org.jaudiotagger.audio.AudioFile
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.SupportedFileFormat
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag
import org.json.JSONArray
import org.json.JSONObject

/**
 * 音频标签读取工具类
 * 提供从音频文件中提取标签和封面图片的方法
 *
 * 使用 jaudiotagger、FFmpegKit 和 MediaMetadataRetriever 读取音频标签。
 */
object AudioTagsReader {

    /**
     * Output name for the ffmetadata text written by writeCoverAndMetadata.
     */
    const val METADATA_FILENAME = "metadata.txt"
    /**
     * Fixed cover name used by readFfprobeMetadata and writeCoverAndMetadata, whatever the image
     * type, and the fallback name in getCoverFile.
     */
    const val COVER_FILENAME = "cover.jpg"
    /**
     * Joined with an extension in getCoverFile, e.g. extension "png" gives "cover.png".
     */
    const val COVER_BASE_NAME = "cover"

    // ==================== 主方法：从 Uri 读取音频标签 ====================

    /**
     * 将 Uri 内容复制到缓存文件后读取其标签
     */
    fun readMetadataFromUri(context: Context, audioUri: Uri, filename: String): AudioMetadata? { // ← 返回可空
        // 生成缓存文件路径
        val cacheFile = FFmpegHelper.createCacheFile(context, filename)
        // A null cache file skips the copy and returns null; an existing file is removed so the
        // copy starts from nothing.
        cacheFile?.let { file ->
            if (file.exists()) file.delete()

            // 将 URI 内容复制到本地临时文件
            if (CacheFiles.copyUriToFile(context.contentResolver, audioUri, file)) {
                // May still be null if the extension is unsupported or parsing throws.
                return readMetadataFromFile(file)
            }
        }

        // Reached when there is no cache file or the copy reports failure.
        return null
    }

    /**
     * 从本地文件提取音频元数据
     *
     * @param file 音频文件
     * @return 音频元数据对象，包含标签、封面和音频属性
     */
    fun readMetadataFromFile(file: File): AudioMetadata? { // ← 返回可空

        // Only the file extension is checked, so the filename given to readMetadataFromUri must
        // keep the audio extension.
        if (!isSupportedFormat(file)) {
            return null
        }

        // Any exception from reading the file, header or artwork ends in the null return below.
        try {
            val audioFile: AudioFile = AudioFileIO.read(file)

            // 获取标签（可能为 null）
            val tag: Tag? = audioFile.tag

            // 获取音频属性
            val audioHeader = audioFile.audioHeader

            // 提取所有字段
            val fields = mutableMapOf<String, String>()
            // With no tag the map stays empty, but properties are still returned.
            tag?.let { safeTag ->
                // 只有当 tag 不为 null 时才提取字段
                for (key in FieldKey.entries) {
                    // Each key has its own try so one failing field does not stop the loop.
                    try {
                        var value: String = safeTag.getFirst(key)
                        // 跳过空值和封面（单独处理）
                        if (value.isNotEmpty() && key != FieldKey.COVER_ART) {
                            // Keys are FieldKey enum names such as "TITLE", which
                            // getLocalizedTagName maps to display strings.
                            fields[key.name] = value
                        }
                    } catch (_: Exception) {
                        // 忽略单个字段错误
                    }
                }
            }

            // 提取封面图片（仅第一张）
            val coverArt = tag?.firstArtwork?.let { artwork ->
                val b: ByteArray = artwork.binaryData
                // decodeByteArray returns null for undecodable bytes, so bitmap can be null while
                // mimeType is set.
                val bitmap = BitmapFactory.decodeByteArray(b, 0, b.size)
                val mimeType: String = artwork.mimeType
                val description: String = artwork.description

                CoverArt(
                    bitmap = bitmap,
                    mimeType = mimeType,
                    description = description
                )
            }

            // 构建音频属性
            val properties = AudioProperties(
                duration = audioHeader.trackLength * 1000L, // 秒转毫秒
                bitrate = audioHeader.bitRate,
                sampleRate = audioHeader.sampleRate,
                format = audioHeader.format,
                channels = audioHeader.channels,
                isVariableBitRate = audioHeader.isVariableBitRate
            )

            // Duration comes from trackLength in whole seconds times 1000, e.g. 205 s gives 205000
            // ms.
            return AudioMetadata(
                tags = fields,
                coverArt = coverArt,
                audioProperties = properties
            )

        } catch (e: Exception) {
            // The failure is only printed; the method then falls through to null.
            e.printStackTrace()
        }

        return null // 明确返回 null 表示失败

    }


    /**
     * 使用 ffprobe 提取音频标签字段，返回封装对象
     *
     * @param audioUri 音频文件 Uri
     * @return AudioMetadata 对象，包含所有标签字段和封面信息
     */
    fun readFfprobeMetadata(context: Context, audioUri: Uri): AudioMetadata {
        // The input path is resolved through FFmpegHelper.getInputPath, the same path used for the
        // FFmpeg cover step below.
        val session = FFprobeKit.getMediaInformation(getFilePathFromUri(context, audioUri))
        val mediaInfo = session.mediaInformation
        Logger.d("extractAudioMetadata: ${mediaInfo.allProperties}")

        val json: JSONObject = mediaInfo.allProperties
        // The parsed CoverArt, if any, has a null bitmap; it is filled only by the FFmpeg step
        // below.
        val audioMetadata = parseFfprobeJson(json)

        // 提取并保存 cover art
        audioMetadata.coverArt?.let { coverArt ->
            if (coverArt.mimeType.isNotEmpty()) {
                // Always cover.jpg here, regardless of the detected mimeType.
                val coverFilename = COVER_FILENAME
                val cacheFile = FFmpegHelper.createCacheFile(context, coverFilename)
                cacheFile?.let { file ->
                    if (file.exists()) file.delete()

                    // Arguments come from FFmpegCommands.addCoverArguments with the input path and
                    // the output cache path.
                    val result = FFmpegKit.executeWithArguments(
                        FFmpegCommands.addCoverArguments(
                            getFilePathFromUri(context, audioUri),
                            file.absolutePath
                        )
                    )
                    val returnCode = result.returnCode
                    // On failure, or if no file was written, the CoverArt keeps its null bitmap.
                    if (FFmpegUtils2.isSuccess(returnCode)) {
                        Logger.d("Get cover from ffmepg: ${file.absolutePath}")
                        if (file.exists()) {
                            // decodeFile may itself return null for an unreadable image.
                            coverArt.bitmap = BitmapFactory.decodeFile(file.absolutePath)
                        }
                    }
                }
            }
        }
        // Returned whether or not a cover bitmap was obtained.
        return audioMetadata
    }


    /**
     * Turns ffprobe's JSON (format, format tags and streams) into AudioMetadata without touching
     * any file.
     */
    fun parseFfprobeJson(json: JSONObject): AudioMetadata {
        val format = json.getJSONObject("format")
        val tags = format.optJSONObject("tags") ?: JSONObject()
        val fields = mutableMapOf<String, String>()
        for (key in tags.keys()) {
            // Tag keys are uppercased, so "title" and "TITLE" collide and the later one in
            // iteration wins.
            val normalizedKey = key.uppercase()
            fields[normalizedKey] = tags.getString(key)
        }

        // getJSONArray throws if "streams" is absent, and first throws NoSuchElementException if
        // no stream has codec_type "audio".
        val streams = json.getJSONArray("streams")
        val audioStream = (0 until streams.length()).map { streams.getJSONObject(it) }
            .first { it.getString("codec_type") == "audio" }

        // ffprobe gives seconds as a decimal, e.g. 12.345 becomes 12345 ms after the multiply and
        // truncation.
        val duration = format.optDouble("duration", 0.0)
        // Bit rate and sample rate stay as the JSON strings, defaulting to "0".
        val bitRate  = audioStream.optString("bit_rate", "0")
        val samplingRate = audioStream.optString("sample_rate", "0")
        val formatName   = format.optString("format_name", "unknown")
        // Channel count is stringified, e.g. 2 becomes "2".
        val channels     = audioStream.optInt("channels", 0).toString()

        // isVariableBitRate is fixed to false because the JSON is not inspected for it.
        val properties = AudioProperties(
            duration  = (duration * 1000).toLong(),
            bitrate      = bitRate,
            sampleRate = samplingRate,
            format       = formatName,
            channels     = channels,
            isVariableBitRate = false
        )

        // Picks the first stream flagged as an attached picture; see findCoverStream.
        val coverArt = findCoverStream(streams)

        return AudioMetadata(fields, coverArt, properties)
    }


    /**
     * 根据 Uri 读取音频标签信息
     * @param audioUri 音频文件 Uri
     * @return AudioTags 对象，包含所有标签字段和封面信息
     */
    fun retrieveMediaMetadata(context: Context, audioUri: Uri): AudioTags {
        // Released in the finally block on every path, including the early returns.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, audioUri)
            val year = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)
            val artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
            val album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)
            val title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            // 时长读取后未使用
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val composer = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER)
            val genre = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)
            val track = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER)
            val discNumber = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER)

            // embeddedPicture is null when no picture is stored; decoding can also yield null.
            val coverBitmap = retriever.embeddedPicture?.let { bytes ->
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }

            // Every missing key becomes an empty string rather than null.
            return AudioTags(
                year = year ?: "",
                artist = artist ?: "",
                composer = composer ?: "",
                album = album ?: "",
                genre = genre ?: "",
                title = title ?: "",
                track = track ?: "",
                discNumber = discNumber ?: "",
                comment = "", // MediaMetadataRetriever 不支持评论字段
                coverImage = coverBitmap
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure yields a default AudioTags instead of propagating.
            return AudioTags() // 返回一个空的 AudioTags 对象
        } finally {
            try {
                // Caught so an exception from release does not escape from finally and replace the
                // result.
                retriever.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 使用 jaudiotagger 提取专辑封面
     */
    fun extractCoverBitmap(tag: Tag): Bitmap? {
        // Null when there is no artwork or the bytes do not decode; exceptions are printed and
        // also give null.
        return try {
            tag.firstArtwork?.let { artwork ->
                var b: ByteArray = artwork.binaryData
                BitmapFactory.decodeByteArray(b, 0, b.size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }




    /**
     * 获取封面文件路径，如果已存在则删除，避免重复生成
     * @param context Context
     * @param art 封面信息
     */
    fun getCoverFile(context: Context, art: CoverArt): File? {
        // 解析mimeType获取文件扩展名
        val ext = MimeTypes.getExtensionFromMimeType(art.mimeType)
        // Extension "png" gives "cover.png"; an empty extension gives "cover.jpg".
        val filename = if (ext.isEmpty()) COVER_FILENAME else "$COVER_BASE_NAME.$ext"
        Logger.d("getCoverPath art: $art")
        val cacheFile = FFmpegHelper.createCacheFile(context, filename)
        // Returns a path whose old file has been deleted, ready for the caller to write; null if
        // no cache file could be created.
        return cacheFile?.apply {
            if (exists()) {
                delete()
            }
        }
    }

    // 安全获取字段值，出错时返回空字符串
    private fun Tag.getTagValue(field: FieldKey): String {
        // Used by readTagsFromPath so one unreadable field becomes "" instead of failing the whole
        // read.
        return try {
            getFirst(field)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    // 本地化：根据标签名称获取对应的本地化字符串
    fun getLocalizedTagName(resources: Resources, key: String): String {
        // Matches uppercase keys as produced by readMetadataFromFile and parseFfprobeJson; any
        // other key is returned unchanged.
        return when (key) {
            // @formatter:off
            // 元数据标签名称
            "TITLE"     -> resources.getString(R.string.cl_title)
            "ALBUM"     -> resources.getString(R.string.cl_audio_album)
            "ARTIST"    -> resources.getString(R.string.cl_artist)
            "COMPOSER"  -> resources.getString(R.string.cl_audio_composer)
            "COMMENT"   -> resources.getString(R.string.cl_comment)
            "YEAR"      -> resources.getString(R.string.cl_year)
            "GENRE"     -> resources.getString(R.string.title_genre)
            // @formatter:on
            else -> key
        }
    }


    private fun getFilePathFromUri(context: Context, uri: Uri): String {
        return FFmpegHelper.getInputPath(context, uri)
    }


    /**
     * Compares the lowercased extension with lowercased SupportedFileFormat names; file contents
     * are not examined.
     */
    fun isSupportedFormat(file: File): Boolean {
        val extension = file.extension.lowercase()
        return SupportedFileFormat.values().any {
            it.name.lowercase() == extension
        }
    }


    /**
     * Runs three steps in order: extract the cover to cover.jpg, export ffmetadata to
     * metadata.txt, then probe only for logging; outcomes are logged, not returned.
     */
    fun writeCoverAndMetadata(context: Context, audioUri: Uri) {
        // Cover: 使用cache文件中覆盖
        val coverCache = FFmpegHelper.createCacheFile(context, COVER_FILENAME)
        coverCache?.let {
            if (it.exists()) it.delete()
            val cover = extractCoverToFile(
                getFilePathFromUri(context, audioUri),
                it.absolutePath
            )
            if (cover) {
                Logger.d("parseAudioCover success")
            }
        }

        // Metadata
        val cacheFile = FFmpegHelper.createCacheFile(context, METADATA_FILENAME)
        cacheFile?.let {
            if (it.exists()) it.delete()
            val extStatus = extractMetadataToFile(
                getFilePathFromUri(context, audioUri),
                it.absolutePath
            )
            if (extStatus) {
                Logger.d("parseAudioMetadata success")
            }
        }


        // A separate ffprobe run whose result is only written to the log.
        val mediaInfo = FFprobeKit.getMediaInformation(getFilePathFromUri(context, audioUri))
        Logger.d("MediaInfo: ${mediaInfo.mediaInformation.allProperties}")
        Logger.d("MediaInfo: ${mediaInfo.mediaInformation.streams.size}")
        Logger.d("MediaInfo: ${mediaInfo.mediaInformation.chapters.size}")
    }


    // 使用 FFmpegKit.executeWithArguments 执行提取封面命令（参数数组方式）
    fun extractCoverToFile(audioPath: String, outputCoverPath: String): Boolean {
        // -y overwrites the output, -an drops audio and -c:v copy writes the picture stream
        // without re-encoding.
        val ffmpegArguments = arrayOf("-y", "-i", audioPath, "-an", "-c:v", "copy", outputCoverPath)
        val session = FFmpegKit.executeWithArguments(ffmpegArguments)
        return FFmpegUtils2.isSuccess(session.returnCode)
    }

    // 使用 FFmpegKit.executeWithArguments 导出 ffmetadata 元数据文件
    fun extractMetadataToFile(audioPath: String, outputJsonPath: String): Boolean {
        // -f ffmetadata writes ffmpeg's plain-text metadata format to the given path.
        val arguments = arrayOf("-y", "-i", audioPath, "-f", "ffmetadata", outputJsonPath)
        val session = FFmpegKit.executeWithArguments(arguments)
        return FFmpegUtils2.isSuccess(session.returnCode)
    }


    /**
     * Returns on the first stream with codec_type "video" and disposition attached_pic 1; null
     * input or no match gives null.
     */
    fun findCoverStream(streams: JSONArray?): CoverArt? {
        if (streams != null) {

            for (i in 0 until streams.length()) {
                val stream = streams.optJSONObject(i)
                stream?.let {
                    val codecType = it.optString("codec_type")
                    val codecName = it.optString("codec_name")
                    val dispositionObj = it.optJSONObject("disposition")
                    // A missing disposition object counts as 0, so that stream is not treated as a
                    // cover.
                    val attachedPic = dispositionObj?.optInt("attached_pic") ?: 0

                    // Only "png" maps to image/png; every other codec name, e.g. "mjpeg", is
                    // labelled image/jpeg.
                    val mimeType = when (codecName) {
                        "png" -> "image/png"
                        "jpg", "jpeg" -> "image/jpeg"
                        else -> "image/jpeg"
                    }
                    Logger.d("codecType: $codecType, codecName: $codecName, attachedPic: $attachedPic")
                    if (codecType == "video" && attachedPic == 1) {
                        // No bitmap yet; readFfprobeMetadata decodes one after extracting the
                        // stream with FFmpeg.
                        return CoverArt(
                            bitmap = null,
                            mimeType = mimeType,
                            description = "Cover (attached pic)"
                        )
                    }

                }

            }
        }
        return null
    }


    /**
     * Unlike readMetadataFromFile, this checks only that the path exists, skips the extension
     * check and returns AudioTags with lyrics left empty.
     */
    fun readTagsFromPath(audioPath: String): AudioTags? {

        val file = File(audioPath)
        if (!file.exists()) {
            return null
        }

        try {
            val audioFile = AudioFileIO.read(file)
            val tag = audioFile.tag
            // A file without a tag, like any exception, results in null.
            if (tag != null) {
                return AudioTags(
                    title = tag.getTagValue(FieldKey.TITLE),
                    artist = tag.getTagValue(FieldKey.ARTIST),
                    composer = tag.getTagValue(FieldKey.COMPOSER),
                    album = tag.getTagValue(FieldKey.ALBUM),
                    genre = tag.getTagValue(FieldKey.GENRE),
                    year = tag.getTagValue(FieldKey.YEAR),
                    track = tag.getTagValue(FieldKey.TRACK),
                    discNumber = tag.getTagValue(FieldKey.DISC_NO),
                    comment = tag.getTagValue(FieldKey.COMMENT),
                    lyrics = "",
                    coverImage = extractCoverBitmap(tag)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
