/*
 * Converts a list of videos into one container format, one item after another, in list order.
 * convertBatch loops over the indices of videoUris and calls convert for each one. It wraps each
 * item's ConvertProgress in a BatchProgress that also carries the item index and the total count.
 * Each result is reported through itemResultCallback and also collected in the returned list.
 * convert reads the media info and builds FFmpeg arguments with {in}/{out} placeholders. It
 * derives the output name and skips files whose name would not change. Otherwise it runs an
 * FFmpegScaledTask that reports progress through BatchVideoProgressAdapter.
 */
package app.trim

import android.content.Context
import android.os.Parcelable
import app.ffmpeg.FFmpegCommands
import app.ffmpeg.FFmpegScaledTask
import app.files.FileName
import app.media5.BaseBatchConverter
import app.media5.BatchProgress
import app.media5.ConvertProgress
import app.media5.ConvertResult
import app.ui.MediaInfoReader
import com.github.garsario.converter.BatchVideoFormatConvertParams

/**
 * Converts every URI in videoUris to outputFormatExtension, one item at a time, in list
 * order.
 */
class BatchVideoFormatConverter : BaseBatchConverter {
    /**
     * Has no effect: convertBatch still goes through every index.
     */
    override fun cancel() {

    }

    override fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit
    ): ConvertResult {
        // A params object of the wrong type gives an ErrorResult here, whereas convertBatch throws
        // for the same case.
        val mp = params as? BatchVideoFormatConvertParams
            ?: return ConvertResult.ErrorResult(Throwable("BatchAudioFormatConverter params type error"))
        // index must lie within videoUris. An out-of-range index throws instead of returning
        // an ErrorResult.
        val videoUri = mp.videoUris[index]
        val info = MediaInfoReader.readMediaInfo(context, videoUri)
            ?: return ConvertResult.ErrorResult(Throwable("BatchAudioFormatConverter getAudio info failed: $videoUri"))
        val cmd = FFmpegCommands.convertVideoArguments(
            "{in}",
            "{out}",
            mp.outputFormatExtension
        )
        // The base name is kept and the extension is swapped, so "clip.mov" with "mp4" becomes
        // "clip.mp4"; the check below compares with String ==, so "clip.MP4" is still converted.
        val targetFileName =
            "${FileName(info.displayName).nameWithoutExtension}.${mp.outputFormatExtension}"
        // Already in the target format: nothing to convert
        if (targetFileName == info.displayName) {
            return ConvertResult.SkippedResult
        }
        // This adapter forwards only the percentage, so the processedSize in each BatchProgress is
        // 0.
        val adapter = BatchVideoProgressAdapter(progressCallback)
        val scaledTask = FFmpegScaledTask(
            context,
            cmdLine = cmd,
            inputUri = videoUri,
            outputFilename = targetFileName,
            outputFolderPath = mp.videoOutputFolderPath,
            fFmpegProgressListener = adapter,
            totalSize = info.duration
        )
        val result = scaledTask.execute()
        // A null resultUri is treated as failure, and the FFmpeg failStackTrace becomes the error
        // message.
        val outUri = result.resultUri
                ?: return ConvertResult.ErrorResult(Throwable("BatchAudioFormatConverter convert failed: ${result.fFmpegResult.failStackTrace}"))
        return ConvertResult.SuccessResult(outUri)
    }

    /**
     * Index 2 of five items at 40% becomes BatchProgress(40, 2, 5, 0); the unchecked cast holds
     * because convertBatch has already checked the params type.
     */
    private fun reportItemProgress(
        progressCallback: (BatchProgress) -> Unit,
        index: Int,
        params: Parcelable,
        progress: ConvertProgress
    ) {
        progressCallback.invoke(
            BatchProgress(
                progress.progress,
                index,
                (params as BatchVideoFormatConvertParams).videoUris.size,
                progress.processedSize
            )
        )
    }

    /**
     * Items run one by one on the calling thread, and an ErrorResult or SkippedResult does not
     * stop the loop, but an exception thrown by convert ends the batch. The returned list lines up
     * with videoUris by index, and an empty list returns empty without any callbacks.
     */
    override fun convertBatch(
        context: Context,
        params: Parcelable,
        progressCallback: (BatchProgress) -> Unit,
        itemResultCallback: (Int, ConvertResult) -> Unit
    ): List<ConvertResult> {
        if (params !is BatchVideoFormatConvertParams) throw IllegalArgumentException("BatchVideoFormatConverter params error")
        val results = mutableListOf<ConvertResult>()
        for (index in params.videoUris.indices) {
            val result = convert(context, params, index) {
                reportItemProgress(progressCallback, index, params, it)
            }
            // This fires once each item is done and before the next item starts, so callers see
            // results as they arrive.
            itemResultCallback(index, result)
            results.add(result)
        }

        return results
    }
}
