/*
 * Probes and processes a media URI with FFprobe and FFmpeg: reads the first audio codec, checks
 * for audio streams, grabs one frame into a file, and dumps the raw probe properties as JSON that
 * the parse functions then read for bitrates. Each function catches its exceptions, logs them and
 * returns null or false instead of throwing.
 */
package media.ffmpeg2

import android.content.Context
import android.net.Uri

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFprobeKit

import org.json.JSONObject

import app.ui.Logger

object FFmpegMediaUtils {
    fun getAudioCodec(context: Context, videoUri: Uri): String? {
        return try {
            val info = FFprobeKit
                .getMediaInformation(FfmpegHelper.getSafReadParameter(context, videoUri))
                ?.mediaInformation ?: return null

            // Only the first stream whose type is audio, ignoring case, counts; with no audio
            // stream the result is null.
            info.streams
                ?.firstOrNull { it.type?.equals("audio", ignoreCase = true) == true }
                ?.codec

        } catch (e: Exception) {
            // 如果读取视频元数据失败，记录日志并返回null
            Logger.error("getAudioCodec error: ${e.message}")

            null
        }
    }

    fun getFrameAtTime(context: Context, videoUri: Uri, timeUs: Long, outputFilePath: String): Boolean {
        return try {
            val safPath = FfmpegHelper.getSafReadParameter(context, videoUri)
            // Microseconds become fractional seconds for -ss, e.g. 1500000 gives 1.5.
            val timeSec = (timeUs / 1E06)
            val timeStr = timeSec.toString()
            // -ss before -i seeks the input before decoding; -vframes 1 writes a single frame and
            // -y overwrites an existing output file.
            val command = arrayOf(
                "-ss",
                timeStr,
                "-i",
                safPath,
                "-vframes",
                "1",
                "-q:v",
                "2",
                "-y",
                outputFilePath,
            )
            val session = FFmpegKit.executeWithArguments(command)

            (session.returnCode.isValueSuccess)
                .also { if (!it) Logger.error("FFmpeg getFrameAtTime failed: ${session.output}") }

        } catch (e: Exception) {
            // 如果在提取帧时发生异常，记录日志
            Logger.error("getFrameAtTime error: ${e.message}")

            false
        }
    }

    fun getVideoRawInfo(context: Context, videoUri: Uri): JSONObject? {
        return try {
            val info = FFprobeKit
                .getMediaInformation(FfmpegHelper.getSafReadParameter(context, videoUri))
                ?.mediaInformation ?: return null

            // The properties are parsed from their string form into a JSONObject, or null when
            // FFprobe gives none; its streams and format entries are what the parse functions
            // below read.
            info.allProperties?.let { JSONObject(it.toString()) }

        } catch (e: Exception) {
            // 如果获取视频信息失败，记录日志
            Logger.error("getVideoRawInfo error: ${e.message}")

            null
        }
    }

    fun hasAudioStreamInUri(context: Context, videoUri: Uri): Boolean {
        // The SAF conversion runs before hasAudioStreamInPath's try block, so an exception from it
        // is not caught here.
        return hasAudioStreamInPath(FfmpegHelper.getSafReadParameter(context, videoUri))
    }

    fun hasAudioStreamInPath(path: String): Boolean {
        return try {
            FFprobeKit
                .getMediaInformation(path)
                ?.mediaInformation
                ?.streams
                ?.any { it.type?.equals("audio", ignoreCase = true) == true }
                ?: false

        } catch (e: Exception) {
            Logger.error("hasAudioStream error: ${e.message}")

            false
        }
    }

    /**
     * Looks only at the first stream whose codec_type is exactly audio: its bit_rate string, e.g.
     * "128000", is returned as 128000, and if it is missing or not a number the result is null
     * without checking later audio streams.
     */
    fun parseAudioBitrate(jsonObject: JSONObject): Long? {
        try {
            val streams = jsonObject.optJSONArray("streams") ?: return null

            for (i in 0 until streams.length()) {
                val stream = streams.optJSONObject(i) ?: continue

                if (stream.optString("codec_type") != "audio") {
                    continue
                }

                val brStr = stream.optString("bit_rate")

                return if (brStr.isNotEmpty()) {
                    return brStr.toLongOrNull()
                } else {
                    null
                }
            }

            return null
        } catch (e: Exception) {
            Logger.error("parseAudioBitrate error: ${e.message}")

            return null
        }
    }

    fun parseTotalBitrate(jsonObject: JSONObject): Long? {
        try {
            // Uses the bit_rate of the format entry, the container's overall rate rather than one
            // stream's.
            val format = jsonObject.optJSONObject("format") ?: return null
            val brStr = format.optString("bit_rate")

            return if (brStr.isNotEmpty()) {
                brStr.toLongOrNull()
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.error("parseTotalBitrate error: ${e.message}")

            return null
        }
    }

    /**
     * Same rules as parseAudioBitrate, applied to the first stream whose codec_type is exactly
     * video.
     */
    fun parseVideoBitrate(jsonObject: JSONObject): Long? {
        try {
            val streams = jsonObject.optJSONArray("streams") ?: return null

            for (i in 0 until streams.length()) {
                val stream = streams.optJSONObject(i) ?: continue

                if (stream.optString("codec_type") != "video") {
                    continue
                }

                val brStr = stream.optString("bit_rate")

                return if (brStr.isNotEmpty()) {
                    return brStr.toLongOrNull()
                } else {
                    null
                }
            }

            return null
        } catch (e: Exception) {
            Logger.error("parseVideoBitrate error: ${e.message}")

            return null
        }
    }
}
