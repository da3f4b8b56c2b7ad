/*
 * Extracts audio from a video as the audio params describe. When stream copy is requested, it
 * first probes the input with FFprobe. If no audio stream matches the target codec, it falls back
 * to re-encoding at a fixed bitrate. It then builds the FFmpeg arguments and runs them through
 * FFmpegUtils. Two listeners are attached: a percentage listener, and a size-based listener sized
 * to the trimmed duration. A null output URI becomes an ErrorResult.
 */
package app.trim

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import app.audiotag.AudioTagSettings
import app.ffmpeg.FFmpegHelper
import app.ffmpeg.FFmpegUtils
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import app.ui.Logger
import com.arthenica.ffmpegkit.FFprobeKit
import com.github.garsario.converter.PelroLinConvertParams
import com.github.garsario.data.audio.PelroLinFormat

class PelroLinV1Converter : BaseSingleConverter() {
    override fun cancel() {
    }

    override fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit
    ): ConvertResult {
        val p = params as? PelroLinConvertParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for PelroLinV1Converter"))
        val raw = p.audioParams
        // An unknown outputFormat gives a null format, and codec is then left empty.
        val fmt = PelroLinFormat.fromValue(raw.outputFormat)
        val codec = fmt?.codecName ?: ""

        // 检查是否需要探测音频流信息
        val adapted = if (raw.copy) {
            val pelroLinInfo = probeAudioStream(context, p.videoUri, codec)
            if (!pelroLinInfo.first) {
                raw.copy(
                    copy = false,
                    vbr = false,
                    bitrate = maxOf(pelroLinInfo.second, AudioTagSettings.defaultBitrate)
                )
            } else {
                raw
            }
        } else {
            raw
        }

        // 构建命令
        val cmd = adapted.buildArgs("{in}", "{out}")
        Logger.debug("finalParams: $adapted")
        Logger.debug("video to audio cmd: $cmd")
        // Taken from raw rather than adapted, which is fine because the copy above only changes
        // copy, vbr and bitrate. A start of 5000 and an end of 65000 give 60000.
        val durationMs = (raw.endTime - raw.startTime)
        val progressListener = PelroLinProgressAdapter(progressCallback)
        val sizeListener = FFmpegUtils.createSizeProgressListener(
            progressListener,
            videoUri = p.videoUri,
            mediaType = "video/*",
            totalDurationMs = durationMs,
        )
        val result = FFmpegUtils.executeFFmpegTaskArray(
            context = context,
            cmdArgs = cmd,
            inputUri = p.videoUri,
            inputMediaType = "audio/*",
            outputFileFullName = p.outputFilenameValue,
            outputFolderPath = p.outputFolderPathValue,
            progress = progressListener,
            sizeProgressListener = sizeListener,
        )

        // When no output URI comes back, the FFmpeg failure trace becomes the error message.
        val outUri = result.resultUri
            ?: return ConvertResult.ErrorResult(Throwable(result.ffmpegResult.failStackTrace))
        return ConvertResult.SuccessResult(outUri)
    }

    /**
     * Returns (a matching audio stream exists, bitrate in kbps). Missing media information or
     * streams give (false, 0). An exception returns whatever was gathered up to that point.
     */
    fun probeAudioStream(
        context: Context,
        videoUri: Uri,
        targetCodec: String
    ): Pair<Boolean, Int> {
        var hasAudio = false
        var bitrate = 0
        try {
            val path = FFmpegHelper.getInputPath(context, videoUri)
            val session = FFprobeKit.getMediaInformation(path)
            val mediaInformation = session?.mediaInformation ?: return Pair(false, 0)
            Logger.debug("mediaInformation: ${mediaInformation.allProperties}")
            val streams = mediaInformation.streams ?: return Pair(false, 0)
            for (stream in streams) {
                val type = stream.type
                // Any stream whose type starts with "audio" in any case counts. Each one
                // overwrites bitrate, so the last audio stream with a parsable bitrate wins.
                if (type != null && type.startsWith("audio", ignoreCase = true)) {
                    // 解析音频比特率
                    val bitrateStr = stream.bitrate
                    if (bitrateStr != null) {
                        try {
                            // The integer division turns bits per second into kbps: "128000"
                            // becomes 128 and "127999" becomes 127. Text that is not an integer,
                            // such as "128000.5", throws and leaves bitrate unchanged.
                            val bitrateValue = bitrateStr.toInt()
                            bitrate = bitrateValue / 1000
                            Logger.debug("parse bitrate: $bitrate")
                        } catch (e: Exception) {
                            Logger.error("parse bitrate failed: ${e.message}")
                        }
                    }
                    val codec = stream.codec
                    // hasAudio is set by any audio stream whose codec starts with the target
                    // codec, compared without case, even if other audio streams do not match.
                    if (codec != null && codec.startsWith(targetCodec, ignoreCase = true)) {
                        hasAudio = true
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("getAudioStreamInfo error: ${e.message}")
        }
        return hasAudio to bitrate
    }

}
