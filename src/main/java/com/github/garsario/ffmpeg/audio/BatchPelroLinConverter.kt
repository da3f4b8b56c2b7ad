package com.github.garsario.ffmpeg.audio

import android.content.Context
import app.audio.convert.PelroLinBundle
import app.ffmpeg.FFmpegIntProgressListener
import app.ui.Logger
import com.arthenica.ffmpegkit.Statistics
import com.github.garsario.ffmpeg.data.SingleTaskResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.ffmpeg.FfmpegRunner

/**
 * A class that performs conversions for multiple video files to audio files.
 *
 * @constructor Creates a BatchPelroLinConverter.
 */
class BatchPelroLinConverter {

    @Volatile
    private var currentTask: FfmpegRunner? = null

    /**
     * cancel() is expected from another thread than convert, so both fields are volatile.
     */
    @Volatile
    var cancelled = false
        private set

    /**
     * Request cancellation of the conversion task.
     */
    fun cancel() {
        cancelled = true
        // Stops the running FFmpeg task right away. The flag stops the loop before the next item
        // starts.
        currentTask?.cancel()
    }

    /**
     * Converts multiple video files to audio files.
     *
     * @param context The context for performing the operation.
     * @param inputData The list of video data for conversion.
     * @param audioFolderPath The folder where the converted files will be saved.
     * @param onProgressListener The listener to notify the progress.
     *
     * @return The conversion process is completed, and the list of audio files is returned.
     */
    suspend fun convert(
        context: Context,
        inputData: List<PelroLinBundle>,
        audioFolderPath: String,
        onProgressListener: (index: Int, progress: Int) -> Unit
    ): List<SingleTaskResult> {

        val results = mutableListOf<SingleTaskResult>()

        // Resetting here discards any cancel() made before this call, so each convert starts
        // fresh.
        cancelled = false

        for ((index, bundle) in inputData.withIndex()) {
            if (cancelled) {
                // A progress of -1 marks the first item that was skipped because of cancellation.
                onProgressListener(index, -1)
                break
            }

            onProgressListener(index, 0)

            val params = bundle.bundleParams
            val outputFilename =
                "${params.baseName}.${params.outputFormat.extension}"
            val cmds =
                params.buildFfmpegArgs("{in}", "{out}")
            val cmd = cmds.joinToString(" ")

            Logger.log("Batch video to audio: $cmd")

            val outputDurationMs = params.outputDurationMs

            // Assigned before the run starts so a concurrent cancel() reaches this item's task.
            currentTask = FfmpegRunner()

            val taskResult = withContext(Dispatchers.IO) {
                currentTask?.runCmd(
                    context = context,
                    cmdLine = cmd,
                    inputUri = bundle.videoUri,
                    outputMimeType = "audio/*",
                    outputFilename = outputFilename,
                    outputFolderPath = audioFolderPath,
                    callback = object : FFmpegIntProgressListener(outputDurationMs) {

                        override fun onFractionProgress(stats: Statistics, progressFraction: Float) {
                            // Converts the fraction to a percent and clamps it, e.g. 0.426 becomes
                            // 42 and 1.03 becomes 100.
                            val p = (progressFraction * 100).toInt().coerceIn(0, 100)
                            onProgressListener(index, p)
                        }
                    })
            }

            // Null results are dropped, so the returned list can be shorter than inputData and its
            // positions may not match the input indices.
            if (taskResult != null) {
                results.add(taskResult)
            }
        }

        return results
    }

}
