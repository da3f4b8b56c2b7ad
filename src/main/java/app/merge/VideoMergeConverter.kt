/*
 * Runs one video merge job. It validates the parameters, merges the clips through
 * MergeVideoHelper, copies the result into the media store and reports a ConvertResult. Progress
 * arrives from the helper as a fraction and is passed on as whole percentages. Once the merge has
 * run, the helper's cache directory is deleted whether the merge succeeded or failed.
 */
package app.merge

import android.content.Context
import android.os.Parcelable
import app.files.CacheFiles
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import app.ui.Logger
import app.ui.MediaStoreSaver
import com.github.garsario.features.video.merge2.MergeStyle
import com.github.garsario.features.video.merge2.VideoMergeParams
import java.io.File
import java.io.IOException

class VideoMergeConverter : BaseSingleConverter() {
    @Throws(IOException::class)
    override fun convert(
        context: Context,
        paramsParcelable: Parcelable,
        index: Int,
        onProgress: (ConvertProgress) -> Unit
    ): ConvertResult {
        // Each of these checks returns an error before any merge work starts.
        val params = paramsParcelable as? VideoMergeParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for VideoMergeConverter"))

        if (params.items.size < 2) {
            return ConvertResult.ErrorResult(Throwable("At least 2 videos required"))
        }

        if (params.outputWidth <= 0 || params.outputHeight <= 0) {
            return ConvertResult.ErrorResult(Throwable("Invalid output resolution"))
        }

        Logger.info("VideoMergeConverter: starting merge with ${params.items.size} videos")
        Logger.info("VideoMergeConverter: output size = ${params.outputWidth}x${params.outputHeight}")

        // Percentages are truncated, so a fraction of 0.375 reports 37 and 1.2 is held at 100.
        val mergeHelper = MergeVideoHelper(context)
        // Fraction 0..1 to a percentage clamped to 0..100
        val progressCallback: (Float) -> Unit = { progress ->
            val percent = (progress * 100).toInt().coerceIn(0, 100)
            onProgress(ConvertProgress(percent))
        }
        // The chosen style decides the path: one clip after another, or two clips stacked.
        val result = if (params.mergeStyle == MergeStyle.SEQUENTIAL) {
            mergeHelper.mergeSequentially(params.items, params.outputWidth, params.outputHeight, params.outputFileName, progressCallback)
        } else {
            // The flag is true only for VERTICAL; any other non-sequential style passes false.
            mergeHelper.mergeVideos(params.items, params.mergeStyle == MergeStyle.VERTICAL, params.outputWidth,
                params.outputHeight, params.outputFileName, progressCallback)
        }

        // Success needs both the flag and a path. Only a returned media store URI makes the job
        // succeed; a failed save is reported as an error even though the merge worked.
        if (result.success && result.outputPath != null) {
            val outputFile = File(result.outputPath!!)
            val saveUri = MediaStoreSaver.saveToMediaStore(
                context.contentResolver,
                outputFile,
                params.outputFolderPath,
                outputFile.name
            )
            Logger.info("VideoMergeConverter: merge success, output = ${result.outputPath}")
            val convertResult = if (saveUri != null) {
                ConvertResult.SuccessResult(saveUri)
            } else {
                ConvertResult.ErrorResult(Throwable("save video to gallery failed."))
            }
            // The cache is deleted only after the save has used outputFile.
            CacheFiles.deleteDirectoryAt(result.cacheDirPath)
            return convertResult
        } else {
            val errorMsg = result.error ?: "Unknown error"
            Logger.error("VideoMergeConverter: merge failed - $errorMsg")
            val errorResult = ConvertResult.ErrorResult(Throwable(errorMsg))
            CacheFiles.deleteDirectoryAt(result.cacheDirPath)
            return errorResult
        }
    }

    override fun cancel() {
    }

}
