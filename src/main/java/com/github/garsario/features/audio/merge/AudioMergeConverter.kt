/*
 * Turns an AudioMergeParams request into one saved audio file. It checks the params, passes the
 * items, output name and format to AudioMergeHelper, then hands the helper's output file to
 * MediaStoreSaver under the requested folder. Progress comes back from the helper as a fraction
 * and is forwarded to the caller as a whole percent. Whatever the outcome, the helper's work
 * directory is deleted before the result is returned.
 */
package com.github.garsario.features.audio.merge

import android.content.Context
import android.os.Parcelable
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import app.files.CacheFiles
import app.ui.Logger
import app.ui.MediaStoreSaver
import java.io.File

class AudioMergeConverter : BaseSingleConverter() {


    override fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit,
    ): ConvertResult {
        // A params object of any other Parcelable type gives an error result, not an exception.
        val audioParams = params as? AudioMergeParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for AudioMergeConverter"))

        if (audioParams.items.isEmpty()) {
            return ConvertResult.ErrorResult(Throwable("No audio files provided"))
        }
        Logger.info("AudioMergeConverter: starting merge with ${audioParams.items.size} audio files")

        val mergeHelper = AudioMergeHelper(context)
        var convertResult: ConvertResult

        val mergeResult = mergeHelper.merge(
            audioParams.items,
            audioParams.outputFileName,
            audioParams.outputFormat,
            progress = { progress ->
                reportProgress(progressCallback, progress)
            }
        )

        // The helper sets outputPath only on success, and the null check lets the path be used in
        // the lines below.
        if (mergeResult.success && mergeResult.outputPath != null) {
            val mergeFile = File(mergeResult.outputPath!!)
            val targetUri = MediaStoreSaver.saveToMediaStore(
                context.contentResolver,
                mergeFile,
                audioParams.outputFolderPath,
                mergeFile.name
            )

            Logger.info("AudioMergeConverter: merge success, output = ${mergeResult.outputPath}")
            convertResult = if (targetUri != null) {
                Logger.info("AudioMergeConverter: save success, output = ${audioParams.outputFolderPath}/${audioParams.outputFileName}")
                ConvertResult.SuccessResult(targetUri)
            } else {
                ConvertResult.ErrorResult(Throwable("save audio to gallery failed."))
            }
        } else {
            val errorMsg = mergeResult.error ?: "Unknown error"
            Logger.error("AudioMergeConverter: merge failed - $errorMsg")
            convertResult = ConvertResult.ErrorResult(Throwable(errorMsg))
        }
        // This runs on both branches, after the save attempt has finished with mergeFile.
        CacheFiles.deleteDirectoryAt(mergeResult.cacheDirPath)
        return convertResult
    }

    override fun cancel() {
    }

    /**
     * Maps the helper's fraction to 0..100. toInt truncates, so 0.456 gives 45, and a value past
     * 1.0 such as 1.3 is clamped to 100.
     */
    private fun reportProgress(progressCallback: (ConvertProgress) -> Unit, progress: Float) {
        val percent = (progress * 100).toInt().coerceIn(0, 100)
        progressCallback.invoke(ConvertProgress(percent))
    }
}
