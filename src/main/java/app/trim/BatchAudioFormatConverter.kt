/*
 * Converts a list of audio uris to one target format with FFmpeg, one file at a time. convertBatch
 * goes through audioUris in order and calls convert for each index, wrapping each item's progress
 * in a BatchProgress with the item index and the total count. convert reads the source's media
 * info to get the output name and duration, skips files whose name would not change, and runs an
 * FFmpegScaledTask with the shared conversion arguments.
 */
package app.trim

import android.content.Context
import android.os.Parcelable
import app.ffmpeg.FFmpegCallback
import app.ffmpeg.FFmpegCommands
import app.ffmpeg.FFmpegScaledTask
import app.files.FileName
import app.media5.BaseBatchConverter
import app.media5.BatchProgress
import app.media5.ConvertProgress
import app.media5.ConvertResult
import app.ui.MediaInfoReader
import com.arthenica.ffmpegkit.Statistics
import com.github.garsario.converter.BatchAudioFormatConvertParams

class BatchAudioFormatConverter : BaseBatchConverter {

    override fun cancel() {
    }


    override fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit,
    ): ConvertResult {
        // Unlike convertBatch, a wrong params type here gives an ErrorResult instead of an
        // exception.
        if (params !is BatchAudioFormatConvertParams) {
            return ConvertResult.ErrorResult(Throwable("BatchAudioFormatConverter params type error"))
        }
        // The index must lie within audioUris. convertBatch only passes valid indices.
        val uri = params.audioUris[index]
        val finalCmd = FFmpegCommands.convertAudioArguments("{in}", "{out}")

        // Without media info there is no display name or duration, so the item fails.
        val audioInfo = MediaInfoReader.readMediaInfo(context, uri)
        if (audioInfo == null) {
            return ConvertResult.ErrorResult(Throwable("BatchAudioFormatConverter getAudio info failed: $uri"))
        }

        // 以源文件名为基准，变换扩展名
        val outputName =
            FileName(audioInfo.displayName).nameWithoutExtension + "." + params.outputFormatExtension

        // 如果转换后得到相同名字的文件，直接跳过
        if (outputName == audioInfo.displayName) {
            // The name check is exact and case-sensitive. For example, song.mp3 with target mp3 is
            // skipped, while song.MP3 with target mp3 is converted.
            return ConvertResult.SkippedResult
        }

        val fFmpegResult = FFmpegScaledTask(
            context,
            finalCmd,
            uri,
            outputName,
            params.audioOutputFolderPath,
            object : FFmpegCallback {
                override fun onStatistics(
                    progress: Int,
                    statistics: Statistics,
                ) {
                    // This callback always reports processedSize as 0.
                    progressCallback(ConvertProgress(progress, 0L))
                }
            },
            audioInfo.duration,
        ).execute()

        // A null resultUri becomes an ErrorResult that carries the FFmpeg failure stack trace.
        return fFmpegResult.resultUri?.run {
            ConvertResult.SuccessResult(this)
        } ?: ConvertResult.ErrorResult(
            Throwable("BatchAudioFormatConverter convert failed: ${fFmpegResult.fFmpegResult.failStackTrace}"),
        )
    }

    override fun convertBatch(
        context: Context,
        params: Parcelable,
        progressCallback: (BatchProgress) -> Unit,
        itemResultCallback: (Int, ConvertResult) -> Unit,
    ): List<ConvertResult> {
        if (params !is BatchAudioFormatConvertParams) {
            throw IllegalArgumentException("BatchAudioFormatConverter params error")
        }

        val results = mutableListOf<ConvertResult>()
        // Items are converted one after another, so the results keep the order of audioUris. An
        // empty list returns an empty list.
        params.audioUris.forEachIndexed { index, _ ->
            val result = convert(context, params, index, progressCallback = {
                progressCallback(
                    BatchProgress(
                        currentProgress = it.progress,
                        currentItem = index,
                        totalItems = params.audioUris.size,
                        processedSize = it.processedSize,
                    ),
                )
            })
            // Each result goes to itemResultCallback before it is collected, and a failed or
            // skipped item does not stop the remaining items.
            itemResultCallback(index, result)
            results.add(result)
        }
        return results
    }
}
