/*
 * Runs FFprobe on a content Uri or a local file, asking for JSON with the format and stream
 * sections, and turns that JSON into a VideoCodecInfo that selectStrategy can then compare with a
 * target codec pair to choose a TranscodeStrategy. Both analyze methods send the same arguments
 * through runFFprobe, which hands back output only on a success return code, and then through
 * parseProbeOutput. Every failure in that path, whether an exception, a failed probe or empty
 * output, ends in a default VideoCodecInfo() rather than a thrown error. The object keeps no
 * mutable state between calls, and each probe builds its own FFprobeSession.
 */
package app.media3

import android.content.Context
import android.net.Uri
import android.util.Log
import app.ui.Logger
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFprobeSession
import com.arthenica.ffmpegkit.FFprobeSessionCompleteCallback
import com.arthenica.ffmpegkit.LogCallback
import com.github.calranix.video.TranscodeStrategy
import com.github.calranix.video.VideoCodecInfo
import media.ffmpeg2.FfmpegHelper
import org.json.JSONException
import java.io.File

/**
 * FFprobe 视频编解码器分析器
 * 
 * 使用 FFprobe 分析视频文件的编解码器信息，为转换策略选择提供依据
 */
object VideoCodecAnalyzer {
    
    private const val TAG = "FFmpegVideoCodecAnalyzer"
    
    /**
     * 分析视频文件的编解码器信息
     */
    fun analyzeVideoUri(context: Context, videoUri: Uri): VideoCodecInfo {
        // Only the last argument differs from analyzeVideoFile: the input is whatever string
        // FfmpegHelper.getSafReadParameter builds for the Uri, so FFprobe reads the content
        // through that parameter instead of a file path.
        return try {
            // 构建 FFprobe 命令参数
            val command = arrayOf(
                "-v", "quiet",
                "-print_format", "json",
                "-show_format",
                "-show_streams",
                FfmpegHelper.getSafReadParameter(context, videoUri)
            )
            
            Log.d(TAG, "FFprobe command: ${command.joinToString(" ")}")
            
            // 执行 FFprobe 命令
            val output = runFFprobe(command)
            
            // Null output from a failed probe and an empty string are both folded into the default
            // info here, so callers cannot tell a probe failure from a file without streams.
            if (output.isNullOrEmpty()) {
                Log.e(TAG, "FFprobe output is null or empty")
                VideoCodecInfo()
            } else {
                // 解析输出
                parseProbeOutput(output)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to analyze video codec: ${e.message}")
            VideoCodecInfo()
        }
    }
    
    /**
     * 分析视频文件的编解码器信息
     */
    fun analyzeVideoFile(videoFile: File): VideoCodecInfo {
        return try {
            // 构建 FFprobe 命令参数
            val command = arrayOf(
                "-v", "quiet",
                "-print_format", "json",
                "-show_format",
                "-show_streams",
                videoFile.absolutePath
            )
            
            Logger.debug(TAG, "FFprobe command: ${command.joinToString(" ")}")
            
            // 执行 FFprobe 命令
            val output = runFFprobe(command)
            
            // The early return inside try leaves the whole function with the default info, the
            // same result as the else branch in analyzeVideoUri.
            if (output.isNullOrEmpty()) {
                Log.e(TAG, "FFprobe output is null or empty")
                return VideoCodecInfo()
            }
            
            // 解析输出
            parseProbeOutput(output)
            
        } catch (e: Exception) {
            Log.e(TAG, "Failed to analyze video codec: ${e.message}")
            VideoCodecInfo()
        }
    }
    
    /**
     * 根据源视频信息选择最优转换策略
     * 
     * @param sourceInfo 源视频的编解码器信息
     * @param targetContainerFormat 目标容器格式
     * @param targetVideoCodec 目标视频编解码器（可为 null，为 null 时视为不匹配）
     * @param targetAudioCodec 目标音频编解码器（默认 aac，为 null 时视为不匹配）
     * @return 最优的转换策略
     */
    fun selectStrategy(
        sourceInfo: VideoCodecInfo,
        targetContainerFormat: String,
        targetVideoCodec: String?,
        targetAudioCodec: String? = "aac"
    ): TranscodeStrategy {
        // Without any parsed codec there is nothing to match, so the safest choice is to re-encode
        // both tracks.
        if (!sourceInfo.hasAnyCodec()) {
            return TranscodeStrategy.FULL_TRANSCODE
        }
        
        // 检查容器格式是否相同
        val isSameContainer = isSameContainer(sourceInfo.containerFormat, targetContainerFormat)
        
        // 检查视频编解码器是否相同
        val isSameVideo = targetVideoCodec?.let { sourceInfo.isSameVideoCodec(it) } ?: false
        
        // 检查音频编解码器是否相同
        val isSameAudio = targetAudioCodec?.let { sourceInfo.isSameAudioCodec(it) } ?: false
        
        Log.d(TAG, "Container changed: ${!isSameContainer}, Video match: $isSameVideo, Audio match: $isSameAudio")
        
        // 根据编解码器匹配情况选择策略
        return when {
            // Worked case: with source h264 video and mp3 audio, target video h264 and the default
            // target audio aac, only the video matches, so the second branch gives
            // AUDIO_TRANSCODE. A null target codec always counts as a mismatch, so passing null
            // for both yields FULL_TRANSCODE.
            isSameVideo && isSameAudio -> {
                // 视频和音频都相同，执行复制流（最快）
                TranscodeStrategy.COPY_STREAM
            }
            isSameVideo && !isSameAudio -> {
                // 视频合规，音频不同，执行音频转码
                TranscodeStrategy.AUDIO_TRANSCODE
            }
            !isSameVideo && isSameAudio -> {
                // 视频不同，音频合规，执行视频转码
                TranscodeStrategy.VIDEO_TRANSCODE
            }
            else -> {
                // 都不相同，执行完整转码
                TranscodeStrategy.FULL_TRANSCODE
            }
        }
    }
    
    /**
     * 执行 FFprobe 命令
     */
    private fun runFFprobe(args: Array<String>): String? {
        return try {
            // Both callbacks are attached to the session, so the finish callback logs and log
            // lines from FFprobe reach ProbeLogCallback.
            val session = FFprobeSession.create(
                args,
                ProbeFinishCallback(),
                ProbeLogCallback()
            )
            
            FFmpegKitConfig.ffprobeExecute(session)
            
            // Output and return code are read only after the execute call has returned for this
            // session.
            val output = session.output
            val returnCode = session.returnCode
            
            // Output is returned only when returnCode.isValueSuccess holds. Otherwise the result is
            // null, which callers treat like empty output.
            if (returnCode.isValueSuccess) {
                Log.d(TAG, "FFprobe execution successful")
                output
            } else {
                Log.e(TAG, "FFprobe execution failed: returnCode=$returnCode")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "FFprobe execution exception: ${e.message}")
            null
        }
    }
    
    /**
     * 检查容器格式是否相同
     */
    private fun isSameContainer(sourceContainer: String?, targetContainer: String): Boolean {
        // A missing source container never equals any target.
        if (sourceContainer == null) return false
        
        // 规范化容器格式名称
        val normalizedSource = normalizeContainer(sourceContainer)
        val normalizedTarget = normalizeContainer(targetContainer)
        
        return normalizedSource == normalizedTarget
    }
    
    /**
     * 规范化容器格式名称
     */
    private fun normalizeContainer(format: String): String {
        // Maps aliases to one name so that, for example, "MOV" and "m4v" both become "mp4"; any
        // name not listed is simply lowercased and compared as is.
        return when (format.lowercase()) {
            "mov", "ismv" -> "mp4"
            "mkv", "matroska" -> "mkv"
            "webm" -> "mkv"
            "avi" -> "avi"
            "flv" -> "flv"
            "3gp", "3gpp" -> "3gp"
            "mp4", "m4v" -> "mp4"
            else -> format.lowercase()
        }
    }
    
    /**
     * 解析 FFprobe 输出
     */
    private fun parseProbeOutput(output: String): VideoCodecInfo {
        return try {
            // A malformed JSON string throws here and is caught below, which returns the default
            // info.
            val jsonObject = org.json.JSONObject(output)
            
            // 获取格式信息
            val format = if (jsonObject.has("format")) {
                jsonObject.getJSONObject("format")
            } else null
            
            // Passing null as the fallback makes a missing key give null, so it can fall through
            // to the defaults in the constructor call further down.
            val containerFormat = format?.optString("format_name", null)
            val durationStr = format?.optString("duration", null)
            // Duration is in seconds as text; the value is truncated to whole seconds before the
            // multiplication, so "12.9" becomes 12 and then 12000 ms.
            val durationMs = durationStr?.toDoubleOrNull()?.toLong()?.times(1000)
            val bitrateStr = format?.optString("bit_rate", null)
            val bitrate = bitrateStr?.toLongOrNull()
            
            // 获取流信息
            var videoCodec: String? = null
            var audioCodec: String? = null
            var videoBitrate: Long? = null
            var audioBitrate: Long? = null
            var videoFrameRate: Double? = null
            var videoWidth: Int? = null
            var videoHeight: Int? = null
            var audioSampleRate: Int? = null
            var audioChannels: Int? = null
            var rotation: Int? = null
            
            if (jsonObject.has("streams")) {
                val streams = jsonObject.getJSONArray("streams")
                val length = streams.length()
                // Each matching stream overwrites the earlier values, so with two video streams
                // the fields of the later one are kept.
                for (i in 0 until length) {
                    val stream = streams.getJSONObject(i)
                    val codecType = stream.optString("codec_type", "")
                    val codecName = stream.optString("codec_name", null)
                    
                    if (codecType == "video") {
                        videoCodec = codecName
                        // optString also turns numeric JSON values into text, so a width of 1920
                        // arrives as "1920" and is parsed back; anything that is not a plain
                        // integer becomes null.
                        val widthStr = stream.optString("width", null)
                        videoWidth = widthStr?.toIntOrNull()
                        val heightStr = stream.optString("height", null)
                        videoHeight = heightStr?.toIntOrNull()
                        val videoBitrateStr = stream.optString("bit_rate", null)
                        videoBitrate = videoBitrateStr?.toLongOrNull()
                        
                        val frameRateStr = stream.optString("r_frame_rate", null)
                        videoFrameRate = parseFrameRate(frameRateStr)
                        
                        // 解析视频旋转信息
                        rotation = parseRotation(stream)
                    } else if (codecType == "audio") {
                        audioCodec = codecName
                        val bitrateStr = stream.optString("bit_rate", null)
                        audioBitrate = bitrateStr?.toLongOrNull()
                        val sampleRateStr = stream.optString("sample_rate", null)
                        audioSampleRate = sampleRateStr?.toIntOrNull()
                        val channelsStr = stream.optString("channels", null)
                        audioChannels = channelsStr?.toIntOrNull()
                    }
                }
            }
            
            // Every absent field is stored as an empty string or zero, so a result built from
            // missing data has the same shape as the default info.
            val info = VideoCodecInfo(
                videoCodec = videoCodec ?: "",
                audioCodec = audioCodec ?: "",
                videoBitrate = videoBitrate ?: 0L,
                audioBitrate = audioBitrate ?: 0L,
                frameRate = videoFrameRate ?: 0.0,
                width = videoWidth ?: 0,
                height = videoHeight ?: 0,
                duration = durationMs ?: 0L,
                sampleRate = audioSampleRate ?: 0,
                channels = audioChannels ?: 0,
                containerFormat = containerFormat ?: "",
                rotation = rotation ?: 0
            )
            
            Log.d(TAG, "Parsed video info: $info")
            info
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse FFprobe output: ${e.message}")
            VideoCodecInfo()
        }
    }
    
    /**
     * 解析帧率
     */
    private fun parseFrameRate(frameRateStr: String?): Double? {
        if (frameRateStr == null) return null
        
        return try {
            // A fraction like "30000/1001" gives about 29.97; "30/" has no usable denominator and
            // falls back to 1.0, giving 30.0; a non-numeric numerator gives null.
            if (frameRateStr.contains("/")) {
                val parts = frameRateStr.split("/")
                val numerator = parts[0].toDoubleOrNull() ?: return null
                val denominator = parts.getOrNull(1)?.toDoubleOrNull() ?: 1.0
                numerator / denominator
            } else {
                frameRateStr.toDoubleOrNull()
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 从 FFprobe 流信息中解析视频旋转角度
     * 
     * FFprobe 通常通过以下方式返回旋转信息：
     * 1. side_data_list 中的 "Display Matrix" 包含旋转信息
     * 2. stream 的 tags 中可能包含 "rotate" 字段
     * 
     * @param stream FFprobe 返回的 JSON 流对象
     * @return 旋转角度，无法获取时返回 0
     */
    @Throws(JSONException::class)
    private fun parseRotation(stream: org.json.JSONObject): Int {
        // 方法1：从 side_data_list 的 Display Matrix 中获取旋转信息
        val sideDataList = stream.optJSONArray("side_data_list")
        if (sideDataList != null) {
            for (i in 0 until sideDataList.length()) {
                val sideData = sideDataList.getJSONObject(i)
                val sideDataType = sideData.optString("side_data_type", "")
                // The first side data entry typed Display Matrix decides the result, even when it
                // has no rotation key, in which case optInt gives 0 and the tags are never
                // consulted.
                if (sideDataType == "Display Matrix") {
                    // rotation 字段通常直接是角度值
                    return sideData.optInt("rotation", 0)
                }
            }
        }
        
        // 方法2：从 tags 中获取 rotate 字段
        val tags = stream.optJSONObject("tags")
        if (tags != null) {
            // This fallback runs only when no Display Matrix entry was found; a rotate tag that is
            // not an integer is ignored.
            val rotateStr = tags.optString("rotate", null)
            if (rotateStr != null) {
                val rotate = rotateStr.toIntOrNull()
                if (rotate != null) {
                    return rotate
                }
            }
        }
        
        // No rotation information in either place means the stream is treated as unrotated.
        return 0
    }
    
    /**
     * FFprobe 完成回调
     */
    private class ProbeFinishCallback : FFprobeSessionCompleteCallback {
        /**
         * Only logs the end of the session; the result is read by runFFprobe, not here.
         */
        override fun apply(session: FFprobeSession) {
            Logger.log("executeFFprobe finish")
        }
    }
    
    /**
     * FFprobe 日志回调
     */
    private class ProbeLogCallback : LogCallback {
        override fun apply(log: com.arthenica.ffmpegkit.Log) {
        }
    }

}
