/*
 * Holds probed media metadata: codecs, bitrates, frame rate, size, duration, audio format,
 * container, rotation, colour info and MIME type. It adds rotation-aware display size and codec
 * comparisons that treat aliases as equal. Codec names are matched by mapping MIME types and
 * encoder names to one short lowercase name. Unknown names fall through lowercased, with any
 * video/ or audio/ prefix removed. Parcel support writes the fields in a fixed order, and
 * ParcelCreator reads them back in that same order, so any new field must be added to both in
 * matching position.
 */
package com.github.calranix.video

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.util.MediaMetadataUtils
import java.util.Locale

/**
 * 视频/音频编解码信息数据类
 *
 * @property videoCodec 视频编码标识，如 h264、vp9、av1
 * @property audioCodec 音频编码标识，如 aac、opus、ac3
 * @property videoBitrate 视频码率
 * @property audioBitrate 音频码率
 * @property frameRate 视频帧率
 * @property width 旋转前的宽度
 * @property height 旋转前的高度
 * @property duration 媒体时长
 * @property sampleRate 音频采样率
 * @property channels 音频声道数
 * @property containerFormat 容器格式，如 mp4、mkv
 * @property rotation 旋转角度
 * @property videoProfile 视频编码配置档次
 * @property videoLevel 视频编码级别
 * @property pixelFormat 像素格式
 * @property colorSpace 色彩空间
 * @property colorRange 色彩范围
 * @property bitsPerSample 音频位深
 * @property mimeType MIME 类型
 */
@Keep
data class VideoCodecInfo(
    val videoCodec: String = "",
    val audioCodec: String = "",
    val videoBitrate: Long = 0L,
    val audioBitrate: Long = 0L,
    val frameRate: Double = 0.0,
    val width: Int = 0,
    val height: Int = 0,
    val duration: Long = 0L,
    val sampleRate: Int = 0,
    val channels: Int = 0,
    val containerFormat: String = "",
    val rotation: Int = 0,
    val videoProfile: String = "",
    val videoLevel: Int = 0,
    val pixelFormat: String = "",
    val colorSpace: String = "",
    val colorRange: String = "",
    val bitsPerSample: Int = 0,
    val mimeType: String = ""
) : Parcelable {

    /** 返回输出显示尺寸中的真实宽度（考虑旋转） */
    val displayWidth: Int
        get() = if (rotation == 90 || rotation == 270) height else width

    /** 返回输出显示尺寸中的真实高度（考虑旋转） */
    val displayHeight: Int
        get() = if (rotation == 90 || rotation == 270) width else height

    /** 返回视频码率；缺失时根据时长和音频码率估算 */
    fun getEstimatedBitrate(bitrate: Long): Long {
        // A stored positive video bitrate wins. Otherwise an estimate is made only when both
        // duration and audio bitrate are positive, passing the caller's bitrate, the duration and
        // the audio bitrate to MediaMetadataUtils.calculateBitrate. In every other case 0 is
        // returned, so 0 means the bitrate is not known.
        if (videoBitrate > 0L) return videoBitrate
        if (duration > 0L && audioBitrate > 0L) return MediaMetadataUtils.calculateBitrate(bitrate, duration, audioBitrate)
        return 0L
    }

    /** 判断音频编码是否与输入一致 */
    fun isSameAudioCodec(input: String?): Boolean {
        // An empty value on either side yields false, so two objects that both lack audio never
        // count as the same codec.
        if (audioCodec.isEmpty() || input.isNullOrEmpty()) return false
        // Both sides go through the alias table first, so "libopus" and "audio/opus" both become
        // "opus" and compare equal.
        return normalizeAudioCodec(audioCodec) == normalizeAudioCodec(input)
    }

    /** 检查探测信息是否至少包含一个有效编码 */
    fun hasAnyCodec(): Boolean = videoCodec.isNotEmpty() || audioCodec.isNotEmpty()

    /** 判断视频编码是否与输入一致 */
    fun isSameVideoCodec(input: String?): Boolean {
        // As with audio, a missing codec on either side yields false rather than a match.
        if (videoCodec.isEmpty() || input.isNullOrEmpty()) return false
        // Aliases fold together here too: "avc", "libx264" and "video/avc" all normalize to
        // "h264". An unknown value such as "video/foo" becomes "foo".
        return normalizeVideoCodec(videoCodec) == normalizeVideoCodec(input)
    }

    /**
     * The write order here is the wire format. createFromParcel reads the same types in the same
     * sequence, and any mismatch shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(videoCodec)
        dest.writeString(audioCodec)
        dest.writeLong(videoBitrate)
        dest.writeLong(audioBitrate)
        dest.writeDouble(frameRate)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(duration)
        dest.writeInt(sampleRate)
        dest.writeInt(channels)
        dest.writeString(containerFormat)
        dest.writeInt(rotation)
        dest.writeString(videoProfile)
        dest.writeInt(videoLevel)
        dest.writeString(pixelFormat)
        dest.writeString(colorSpace)
        dest.writeString(colorRange)
        dest.writeInt(bitsPerSample)
        dest.writeString(mimeType)
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    class ParcelCreator : Parcelable.Creator<VideoCodecInfo> {
        /**
         * The reads mirror writeToParcel one for one. The !! on each string is expected to hold
         * because every string property is non-null, so writeToParcel never writes a null string.
         */
        override fun createFromParcel(parcel: Parcel) = VideoCodecInfo(
            videoCodec = parcel.readString()!!,
            audioCodec = parcel.readString()!!,
            videoBitrate = parcel.readLong(),
            audioBitrate = parcel.readLong(),
            frameRate = parcel.readDouble(),
            width = parcel.readInt(),
            height = parcel.readInt(),
            duration = parcel.readLong(),
            sampleRate = parcel.readInt(),
            channels = parcel.readInt(),
            containerFormat = parcel.readString()!!,
            rotation = parcel.readInt(),
            videoProfile = parcel.readString()!!,
            videoLevel = parcel.readInt(),
            pixelFormat = parcel.readString()!!,
            colorSpace = parcel.readString()!!,
            colorRange = parcel.readString()!!,
            bitsPerSample = parcel.readInt(),
            mimeType = parcel.readString()!!,
        )

        /**
         * Standard array factory used by Parcel when unparcelling arrays of this type.
         */
        override fun newArray(size: Int): Array<VideoCodecInfo?> = arrayOfNulls(size)
    }

    companion object {
        /** Parcelable CREATOR，使用 Parcel 读写序列化 */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCodecInfo> = ParcelCreator()

        /** 从文件名后缀得到标准化的容器格式名称 */
        fun normalizeContainerFormat(format: String?): String {
            // Null or empty input returns "". Only the text after the last dot is kept, and a
            // string with no dot yields "". For example, "clip.WEBM" gives "webm", while a bare
            // "mp4" gives "".
            val normalized = format
                ?.ifEmpty { return ""}
                ?.substringAfterLast('.', "")
                ?.lowercase(Locale.ROOT)
                ?: return ""
            // Several extensions fold into one family: "webm" maps to "mkv", "m4v" to "mp4",
            // "m2ts" to "ts" and "asf" to "wmv". Any other extension is returned lowercased as is.
            return when (normalized) {
                "mov" -> "mov"
                "mp4" -> "mp4"
                "mkv" -> "mkv"
                "avi" -> "avi"
                "3gp", "3g2" -> "3gp"
                "flv" -> "flv"
                "ts", "m2ts" -> "ts"
                "webm" -> "mkv"
                "wmv", "asf" -> "wmv"
                "m4v" -> "mp4"
                "mpg", "mpeg" -> "mpeg"
                else -> normalized
            }
        }

        /** 去掉 MIME 字符串的 video/ 或 audio/ 前缀 */
        fun stripMimePrefix(mimeType: String?): String = when {
            // At most one prefix is removed and case is kept, so "video/avc" becomes "avc".
            // "VIDEO/avc" and "application/ogg" come back unchanged.
            mimeType.isNullOrEmpty() -> ""
            mimeType.startsWith("video/") -> mimeType.removePrefix("video/")
            mimeType.startsWith("audio/") -> mimeType.removePrefix("audio/")
            else -> mimeType
        }

        /** 标准化视频编码名称，兼容 MIME 与 ffmpeg 编码器别名 */
        fun normalizeVideoCodec(codec: String): String = when (codec.lowercase(Locale.ROOT)) {
            "h264", "libx264", "avc", "video/avc" -> "h264"
            "h265", "hevc", "libx265", "video/hevc" -> "hevc"
            "vp8", "libvpx", "video/x-vnd.on2.vp8" -> "vp8"
            "vp9", "libvpx-vp9", "video/x-vnd.on2.vp9" -> "vp9"
            "av1", "libaom-av1", "video/av01" -> "av1"
            "mpeg2", "mpeg2video", "video/mpeg2" -> "mpeg2"
            "mpeg4", "mp4v", "video/mp4v-es" -> "mpeg4"
            "h263", "video/h263" -> "h263"
            "s263" -> "h263"
            else -> codec.lowercase(Locale.ROOT).removePrefix("video/")
        }

        /** 标准化音频编码名称，兼容 MIME 与 ffmpeg 编码器别名 */
        fun normalizeAudioCodec(codec: String): String = when (codec.lowercase(Locale.ROOT)) {
            "aac", "mp4a-40-2", "audio/aac", "audio/mp4a-latm" -> "aac"
            "opus", "libopus", "audio/opus" -> "opus"
            "libmp3lame", "mp4a-69", "audio/mpeg" -> "mp3"
            "mp3" -> "mp3"
            "ac3", "audio/ac3" -> "ac3"
            "eac3", "audio/eac3" -> "eac3"
            "vorbis", "audio/vorbis", "libvorbis" -> "vorbis"
            "flac", "audio/flac" -> "flac"
            "pcm_s16le", "audio/pcm", "pcm" -> "pcm"
            "amr_nb", "amrnb", "audio/amr-nb" -> "amrnb"
            "amr_wb", "amrwb", "audio/amr-wb" -> "amrwb"
            else -> codec.lowercase(Locale.ROOT).removePrefix("audio/")
        }
    }
}
