/*
 * Reads a media item's container and stream details by running ffprobe through FFmpegKit with JSON
 * output, then turns that JSON into a MediaInfo2. queryMediaInfo chains runFfprobe and
 * parseMediaInfo. parseMediaInfo reads the format object through parseFormat and hands each entry
 * of the streams array to the video or audio parser by codec_type. A failed session, a thrown
 * exception or malformed JSON all end in an empty MediaInfo2, which hasContent reports as false,
 * rather than an exception.
 */
package app.media5

import android.content.Context
import android.net.Uri
import android.util.Log
import com.arthenica.ffmpegkit.FFprobeKit
import media.ffmpeg2.FfmpegHelper
import org.json.JSONObject

/**
 * 查询帮助类
 */
object MediaInfoQueryHelper {

    private const val TAG = "MediaInfoQueryHelper"

    /**
     * 执行 ffprobe 并输出 JSON 格式到标准输出
     * 使用 -print_format json 直接获取结构化数据
     * 返回解析后的媒体信息
     */
    fun queryMediaInfo(context: Context, mediaUri: Uri): MediaInfo2 {
        // A null here means the ffprobe run failed, so the default empty MediaInfo2 is returned.
        val jsonOutput = runFfprobe(context, mediaUri)
        if (jsonOutput != null) {
            return parseMediaInfo(jsonOutput)
        }
        return MediaInfo2()
    }

    /**
     * 使用 FFmpegKit 执行 ffprobe
     */
    fun runFfprobe(context: Context, mediaUri: Uri): String? {
        return try {
            val args = arrayOf(
                "-v", "quiet",                // 不输出日志
                "-print_format", "json",      // 标准输出格式 JSON
                "-show_format",               // 显示格式信息
                "-show_streams",              // 显示流信息
                FfmpegHelper.getSafReadParameter(context, mediaUri)
            )
            Log.d(TAG, "FFprobe command: " + args.joinToString(" "))

            // FFprobeKit.execute takes one space-separated command string, so the array is joined
            // first; the call runs synchronously and returns the finished session.
            val session = FFprobeKit.execute(args.joinToString(" "))

            // Only a success return code yields the captured standard output, which with -v quiet
            // should hold just the JSON; otherwise the code and output are logged and null is
            // returned.
            if (session.returnCode.isValueSuccess) {
                session.output.also { 
                    Log.d(TAG, "FFprobe output length: " + it.length)
                }
            } else {
                Log.e(TAG, "FFprobe failed: " + session.returnCode + ", output: " + session.output)
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Query media info error: " + e.message)
            null
        }
    }

    /**
     * 解析 JSON 输出
     */
    fun parseMediaInfo(jsonOutput: String): MediaInfo2 {
        return try {
            // JSONObject throws on malformed text, and the catch below turns that into an empty
            // MediaInfo2.
            val root = JSONObject(jsonOutput)
            
            // 解析 format 部分
            val format = parseFormat(root)
            
            // 解析 streams 部分
            val videoStreams = mutableListOf<VideoStream>()
            val audioStreams = mutableListOf<AudioStream>()
            
            // A missing streams key leaves both lists empty, so output with only a format section
            // still yields a result.
            if (root.has("streams")) {
                val streamsArray = root.getJSONArray("streams")
                for (i in 0 until streamsArray.length()) {
                    val streamObj = streamsArray.getJSONObject(i)
                    // Streams whose codec_type is neither video nor audio, or is missing, are
                    // skipped. The index passed on is the position in the whole streams array, so
                    // with [audio, video] the video stream gets index 1.
                    when (streamObj.optString("codec_type", "")) {
                        "video" -> videoStreams.add(parseVideoStream(streamObj, i))
                        "audio" -> audioStreams.add(parseAudioStream(streamObj, i))
                    }
                }
            }
            
            MediaInfo2(
                format = format,
                videoStreams = videoStreams,
                audioStreams = audioStreams
            )
        } catch (e: Exception) {
            Log.e(TAG, "Parse media info error: " + e.message)
            MediaInfo2()
        }
    }

    /**
     * 解析 format 对象
     */
    private fun parseFormat(root: JSONObject): FormatInfo {
        // Without a format object every field stays null.
        if (!root.has("format")) return FormatInfo()
        
        val formatObj = root.getJSONObject("format")
        // ffprobe gives duration as seconds in a string, so it is parsed as a double and scaled to
        // milliseconds: "12.345" becomes 12345. Numeric fields default to -1 and keep only
        // positive values, so a zero or absent bit_rate becomes null.
        return FormatInfo(
            filename = formatObj.optString("filename", null),
            formatName = formatObj.optString("format_name", null),
            formatLongName = formatObj.optString("format_long_name", null),
            duration = formatObj.optString("duration", null)?.toDoubleOrNull()?.let { (it * 1000).toLong() },
            bitrate = formatObj.optLong("bit_rate", -1).takeIf { it > 0 },
            size = formatObj.optLong("size", -1).takeIf { it > 0 },
            probeScore = formatObj.optInt("probe_score", -1).takeIf { it > 0 }
        )
    }

    /**
     * 解析视频流
     */
    private fun parseVideoStream(streamObj: JSONObject, index: Int): VideoStream {
        // Follows parseFormat's null-for-missing rules, except hasBFrames, which keeps 0 as a real
        // value and drops only the -1 default; both frame rates go through parseFrameRate.
        return VideoStream(
            index = index,
            codecName = streamObj.optString("codec_name", null),
            codecLongName = streamObj.optString("codec_long_name", null),
            profile = streamObj.optString("profile", null),
            level = streamObj.optInt("level", -1).takeIf { it > 0 },
            width = streamObj.optInt("width", -1).takeIf { it > 0 },
            height = streamObj.optInt("height", -1).takeIf { it > 0 },
            codedWidth = streamObj.optInt("coded_width", -1).takeIf { it > 0 },
            codedHeight = streamObj.optInt("coded_height", -1).takeIf { it > 0 },
            hasBFrames = streamObj.optInt("has_b_frames", -1).takeIf { it >= 0 },
            sampleAspectRatio = streamObj.optString("sample_aspect_ratio", null),
            displayAspectRatio = streamObj.optString("display_aspect_ratio", null),
            pixelFormat = streamObj.optString("pix_fmt", null),
            colorSpace = streamObj.optString("color_space", null),
            colorRange = streamObj.optString("color_range", null),
            fieldOrder = streamObj.optString("field_order", null),
            frameRate = parseFrameRate(streamObj.optString("r_frame_rate", null)),
            avgFrameRate = parseFrameRate(streamObj.optString("avg_frame_rate", null)),
            timeBase = streamObj.optString("time_base", null),
            startTime = streamObj.optString("start_time", null)?.toDoubleOrNull(),
            duration = streamObj.optString("duration", null)?.toDoubleOrNull()?.let { (it * 1000).toLong() },
            bitrate = streamObj.optLong("bit_rate", -1).takeIf { it > 0 },
            maxBitrate = streamObj.optLong("max_bit_rate", -1).takeIf { it > 0 },
            numberOfFrames = streamObj.optLong("nb_frames", -1).takeIf { it > 0 }
        )
    }

    /**
     * 解析音频流
     */
    private fun parseAudioStream(streamObj: JSONObject, index: Int): AudioStream {
        // startTime stays in seconds as a Double, while duration is converted to milliseconds, as
        // for video.
        return AudioStream(
            index = index,
            codecName = streamObj.optString("codec_name", null),
            codecLongName = streamObj.optString("codec_long_name", null),
            profile = streamObj.optString("profile", null),
            sampleFormat = streamObj.optString("sample_fmt", null),
            sampleRate = streamObj.optInt("sample_rate", -1).takeIf { it > 0 },
            channels = streamObj.optInt("channels", -1).takeIf { it > 0 },
            channelLayout = streamObj.optString("channel_layout", null),
            bitsPerSample = streamObj.optInt("bits_per_sample", -1).takeIf { it > 0 },
            timeBase = streamObj.optString("time_base", null),
            startTime = streamObj.optString("start_time", null)?.toDoubleOrNull(),
            duration = streamObj.optString("duration", null)?.toDoubleOrNull()?.let { (it * 1000).toLong() },
            bitrate = streamObj.optLong("bit_rate", -1).takeIf { it > 0 },
            maxBitrate = streamObj.optLong("max_bit_rate", -1).takeIf { it > 0 },
            numberOfFrames = streamObj.optLong("nb_frames", -1).takeIf { it > 0 }
        )
    }

    /**
     * 解析帧率字符串（如 "30/1" -> 30.0）
     */
    private fun parseFrameRate(frameRateStr: String?): Double? {
        // Missing input and the literal N/A both give null.
        if (frameRateStr == null || frameRateStr == "N/A") return null
        return try {
            // Fractions are divided, so "30000/1001" gives about 29.97. A non-numeric numerator
            // returns null, while a missing or unparsable denominator falls back to 1.0, so "25/"
            // gives 25.0.
            if (frameRateStr.contains("/")) {
                val parts = frameRateStr.split("/")
                val numerator = parts[0].toDoubleOrNull() ?: return null
                val denominator = parts.getOrNull(1)?.toDoubleOrNull() ?: 1.0
                numerator / denominator
            } else {
                // A value without a slash is parsed directly, and non-numeric text gives null.
                frameRateStr.toDoubleOrNull()
            }
        } catch (e: Exception) {
            null
        }
    }
}
