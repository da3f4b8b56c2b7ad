/*
 * Trims one audio input with FFmpeg, either keeping the span between leftTime and rightTime or
 * cutting that span out and joining the two sides that remain. convert checks the params, works
 * out the expected output length, builds an argument string through buildTrimArgs, and runs it in
 * an FFmpegSingleFileTask whose integer progress is passed on as ConvertProgress. buildTrimArgs
 * uses isCopyCompatible to choose between stream copy and re-encoding, and takes encoder options
 * from getAudioCodecArgs.
 */
package app.trim

import android.content.Context
import android.os.Parcelable
import app.ffmpeg.FFmpegSingleFileTask
import app.ffmpeg.FFmpegUtils2
import app.files.FileName
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import app.progress.ProgressListener
import app.ui.Logger
import com.github.garsario.converter.AudioTrimParams

/**
 * 多媒体裁剪工具
 *
 */
internal class AudioTrimConverter : BaseSingleConverter() {

    override fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit,
    ): ConvertResult {
        // A wrong params type is returned as an ErrorResult rather than thrown.
        if (params !is AudioTrimParams) {
            return ConvertResult.ErrorResult(Throwable("Invalid params type for AudioTrimConverter"))
        }

        val start = params.leftTime
        val endL = params.rightTime
        val keepSides = params.keepSides
        val endR = params.duration
        val outputFileName = params.outputFilename
        // This is the expected output length in ms, passed to the task. With leftTime 10000,
        // rightTime 25000 and duration 60000, keeping the sides gives 10000 + 60000 - 25000 =
        // 45000, and keeping the middle gives 25000 - 10000 = 15000.
        val durationMs = if (keepSides) (start + endR - endL) else (endL - start)

        // 构造FFmpeg voice格式裁剪参数
        val finalCmd = buildTrimArgs(
            "{in}", "{out}",
            start, endL, endR,
            outputFileName, keepSides = keepSides,
        )
        // The argument string holds the literal {in} and {out} tokens, while the source uri,
        // output name and output folder are given to the task as separate arguments.
        val callResult = FFmpegSingleFileTask(
            context,
            finalCmd,
            params.audioUri,
            params.outputFilename,
            params.outputFolderPath,
            object : ProgressListener {
                override fun onProgress(progress: Int, processedSize: Long) {
                    progressCallback(ConvertProgress(progress))
                }
            },
            durationMs,
        ).execute()

        // A null resultUri counts as failure, and the FFmpeg failure stack trace becomes the error
        // message.
        return callResult.resultUri?.let {
            ConvertResult.SuccessResult(it)
        } ?: ConvertResult.ErrorResult(Throwable(callResult.fFmpegResult.failStackTrace))
    }

    /**
     * This only logs a warning, so a trim that is running is not stopped.
     */
    override fun cancel() {
        Logger.w("AudioTrimConverter Do NOT support cancel.")
    }

    companion object {
        /** 构造裁剪参数 */
        fun buildTrimArgs(
            audioPath: String,
            outputPath: String,
            startTime: Long,
            endLTime: Long,
            endRTime: Long,
            fileName: String,
            keepSides: Boolean = false,
        ): String {
            val fileNameTool = FileName(fileName)
            val ext = fileNameTool.extension

            val fastCopy = isCopyCompatible(ext)

            val start = FFmpegUtils2.formatSeconds(startTime)
            // The value is a length, not an end point, because it is passed to -t. Trimming from
            // 10000 to 25000 gives a length of 15000 ms.
            val end = FFmpegUtils2.formatSeconds(endLTime - startTime)
            val start2 = FFmpegUtils2.formatSeconds(endLTime)
            // In keepSides mode, the first atrim keeps 0 to startTime, the second keeps endLTime
            // to endRTime, and concat joins the two. This path always re-encodes through the
            // filter graph, so it uses neither fastCopy nor end.
            val end2 = FFmpegUtils2.formatSeconds(endRTime)

            // 只在裁剪被保留时为true, 删除中间部分保留两侧的情况
            return if (keepSides) {
                // 前半段+后半段合并
                val complex = "[0:a]atrim=start=0:end=$start,asetpts=PTS-STARTPTS[a1];" +
                        "[0:a]atrim=start=$start2:end=$end2,asetpts=PTS-STARTPTS[a2];" +
                        "[a1][a2]concat=n=2:v=0:a=1[out]"
                "-y -i \"$audioPath\" -filter_complex \"$complex\" -map \"[out]\" ${
                    getAudioCodecArgs(
                        ext,
                    )
                } \"$outputPath\""
            } else {
                // Here -ss is placed after -i, so FFmpeg applies it as an output option. Copy mode
                // skips re-encoding only for ts, ac3, dts and mkv.
                if (fastCopy) {
                    "-y -i \"$audioPath\" -ss $start -t $end -acodec copy \"$outputPath\""
                } else {
                    "-y -i \"$audioPath\" -ss $start -t $end ${getAudioCodecArgs(ext)} \"$outputPath\""
                }
            }
        }

        /**
         * 获取重新编码时使用的音频编码参数
         */
        fun getAudioCodecArgs(extension: String): String {
            // Matching uses the exact extension string, so any other value, including an uppercase
            // extension, falls back to AAC.
            return when (extension) {
                // 本身就是有损格式，重新编码优先音质
                "mp3" -> "-c:a libmp3lame -q:a 2"
                "aac", "m4a", "alac" -> "-c:a aac"
                "ogg", "oga" -> "-c:a libvorbis -qscale:a 6"

                "flac" -> "-c:a flac -compression_level 0"
                "opus" -> "-c:a libopus"

                else -> "-c:a aac"
            }
        }

        /** 原生支持copy方式快速裁剪的格式 */
        fun isCopyCompatible(extension: String): Boolean {
            // Only ts, ac3, dts and mkv return true. Every listed audio format, and any unknown or
            // differently cased extension, returns false and is re-encoded.
            return when (extension) {
                // 需要重新编码的格式
                "mp3", "aac", "m4a", "ogg", "oga", "flac", "opus",
                "wav",
                "alac",
                -> false

                "ts",
                "ac3",
                "dts",
                "mkv",
                -> true

                else -> false
            }
        }
    }
}
