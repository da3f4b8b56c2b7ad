/*
 * Runs one FFmpeg command with "{in}"/"{out}" placeholders against a content URI and packs the
 * outcome into a SingleTaskResult with a result URI and an FFmpegResult (command, session id,
 * error message, return code). executeFFmpegTask picks between two paths with
 * AndroidUtils.requiresScopedStorage. With scoped storage, the input is passed as a SAF parameter
 * and the output is written to a cache file, then saved to the media store by MIME prefix.
 * Otherwise, file paths are resolved directly and the output is written to a built path. The
 * factory methods supply StatisticsCallback listeners that turn FFmpeg statistics into 0–99
 * progress.
 */
package app.ffmpeg

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.lorretec.AndroidUtils
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import com.github.garsario.ffmpeg.data.FFmpegResult
import com.github.garsario.ffmpeg.data.SingleTaskResult
import app.util.PathResolver
import app.ui.Logger
import app.ui.MediaStoreSaver
import app.progress.ProgressListener
import java.io.File

object FFmpegUtils {
    const val VIDEO_MIME = "video/"
    const val AUDIO_MIME = "audio/"
    const val IMAGE_MIME = "image/"

    /**
     * The returned listener only logs each statistics update and reports no progress.
     */
    fun createNoOpListener(): StatisticsCallback {
        return NoOpProgressListener()
    }

    fun createTimeProgressListener(
        context: Context,
        listener: ProgressListener?,
        inputUri: Uri
    ): StatisticsCallback {
        // The duration comes from media info; a null query result falls back to the logging-only
        // listener.
        val mediaInfo = PathResolver.queryMediaInfo(context.contentResolver, inputUri)
        if (mediaInfo != null) {
            return TimeProgressListener(mediaInfo.duration, listener)
        }

        return createNoOpListener()
    }

    fun createSizeProgressListener(
        listener: ProgressListener?,
        inputUri: Uri,
        inputMimeType: String,
        durationMs: Long
    ): StatisticsCallback {
        // Matching is by prefix, so "video/mp4" and "audio/aac" both pass.
        val isVideo = inputMimeType.startsWith(VIDEO_MIME)
        val isAudio = inputMimeType.startsWith(AUDIO_MIME)
        // Only audio and video inputs get time-based progress; an input such as "image/png" gets
        // the logging-only listener.
        if (!isVideo && !isAudio) {
            Logger.warn("FFmpegKitUtils CAN NOT read file type: inputUri= $inputUri, inputMimeType= $inputMimeType")
            return createNoOpListener()
        }

        // durationMs is passed on unchecked; only the MIME type decides whether progress is
        // reported.
        return SizeProgressListener(durationMs, listener)
    }

    fun getFileFromUri(context: Context?, uri: Uri?): File? {
        val path = PathResolver.getPathFromUri(context, uri)
        // A null or empty resolved path, or a path with no existing file, yields null.
        if (TextUtils.isEmpty(path)) {
            return null
        }

        val file = File(path)
        return if (file.exists()) {
            file
        } else null
    }

    fun buildOutputPath(folderPath: String, filename: String?): String {
        if (TextUtils.isEmpty(filename)) {
            // An empty or null filename yields "", which executeFFmpegTask treats as a failure.
            return ""
        }

        return MediaStoreSaver.buildOutputPath(folderPath, filename!!, 19)
    }

    fun executeFFmpegTask(
        context: Context,
        cmdLine: String,
        inputUri: Uri,
        outputMimeType: String,
        outputFilename: String,
        outputFolderPath: String,
        progressListener: ProgressListener?,
        ffmpegProgressListener: StatisticsCallback
    ): SingleTaskResult {
        // These defaults (-1, 0, empty command) reach the result unchanged when no session ran,
        // e.g. when the cache file cannot be created.
        var returnCode = -1
        var errMsg: String = ""
        // Every branch below assigns resultUri before it is read in the final progress check.
        var resultUri: Uri?
        var execId: Long = 0L
        var cmdLineStr: String = ""

        if (AndroidUtils.requiresScopedStorage()) {
            // Input file
            val inputPath = FFmpegHelper.getInputPath(context, inputUri)
            // output file

            val outputFile = FFmpegHelper.createCacheFile(context, outputFilename)
            if (outputFile != null) {

                val cmdString = FFmpegHelper.replacePlaceholders(cmdLine, inputPath, outputFile.absolutePath)
                // Execute command
                val session: FFmpegSession = FFmpegHelper.executeCommand(cmdString, ffmpegProgressListener)
                val sessionReturnCode: ReturnCode = session.returnCode
                returnCode = sessionReturnCode.value
                cmdLineStr = session.command
                execId = session.sessionId
                if (ReturnCode.isSuccess(sessionReturnCode)) {
                    val fileSystemPath = outputFile.absolutePath
                    val resultFile = File(fileSystemPath)
                    if (resultFile.exists()) {
                        // The MIME prefix picks the media store collection; any other type gives a
                        // null URI with an empty error message despite a success return code.
                        resultUri = when {
                            // video
                            outputMimeType.startsWith(VIDEO_MIME) ->
                               MediaStoreSaver.saveVideo(
                                    context.contentResolver,
                                    resultFile, outputFolderPath, outputFilename
                                )

                            // audio
                            outputMimeType.startsWith(AUDIO_MIME) ->
                               MediaStoreSaver.saveAudio(
                                    context.contentResolver,
                                    resultFile, outputFolderPath, outputFilename
                                )

                            // image
                            outputMimeType.startsWith(IMAGE_MIME) ->
                               MediaStoreSaver.saveImage(
                                    context.contentResolver,
                                    resultFile, outputFolderPath, outputFilename
                                )

                            // other file type
                            else -> null

                        }
                    } else {
                        resultUri = null
                        errMsg = "Ffmepg output file not found."
                    }
                } else if (ReturnCode.isCancel(sessionReturnCode)) {
                    resultUri = null
                    errMsg = "Current task was canceled."
                } else {
                    resultUri = null
                    val failStackTrace = session.failStackTrace
                    errMsg =  failStackTrace ?: "Unknown error: failStackTrace is null"
                    val uriPath = outputFile.absolutePath
                    // Only the failure path logs; the error message for the caller comes from the
                    // fail stack trace above.
                    val msg = ("Ffmpeg execute failed: $sessionReturnCode, result file not exists: $uriPath")
                    Logger.debug(msg)
                }
            } else {
                resultUri = null
                errMsg = "Create cache file failed."
            }
        } else {
            // Without scoped storage, the input must resolve to an existing file on disk.
            val inputFile = getFileFromUri(context, inputUri)
            // A non-media output type leaves the path empty, which fails the check below with the
            // generic message.
            val outputFilePath =  if (outputMimeType.startsWith(VIDEO_MIME)
                || outputMimeType.startsWith(AUDIO_MIME)
                || outputMimeType.startsWith(IMAGE_MIME)) {
                buildOutputPath(outputFolderPath, outputFilename)
            } else {
                ""
            }

            if (inputFile == null || !inputFile.exists() || TextUtils.isEmpty(outputFilePath)) {
                resultUri = null
                errMsg = "getInputFile or getOutputFile failed."
            } else {
                val inputFilePath = inputFile.absolutePath
                val cmdString = FFmpegHelper.replacePlaceholders(cmdLine, inputFilePath, outputFilePath)
                val session: FFmpegSession = FFmpegHelper.executeCommand(cmdString, ffmpegProgressListener)
                val sessionReturnCode: ReturnCode = session.returnCode
                returnCode = sessionReturnCode.value
                cmdLineStr = session.command
                execId = session.sessionId
                if (ReturnCode.isSuccess(sessionReturnCode)) {
                    val resultFile = File(outputFilePath)
                    if (resultFile.exists()) {
                        // This path returns a file URI to the written output instead of a media
                        // store entry.
                        resultUri = Uri.fromFile(resultFile)
                        errMsg  = ""
                    } else {
                        resultUri = null
                        errMsg = "Ffmepg output file not found."
                    }
                } else if (ReturnCode.isCancel(sessionReturnCode)) {
                    resultUri = null
                    errMsg = "Current task was canceled."
                } else {
                    resultUri = null
                    val failStackTrace = session.failStackTrace
                    errMsg = failStackTrace ?: "Unknown error: failStackTrace is null"
                }
            }
        }

        // The listeners stop at 99, so 100 is sent only on success and only when a listener was
        // given.
        if (resultUri != null && progressListener != null) {
            progressListener.onProgress(100, execId)
        }

        val ffmpegResult = FFmpegResult(cmdLineStr, execId, errMsg, returnCode)
        return SingleTaskResult(resultUri, ffmpegResult)
    }

    fun executeFFmpegTaskArray(
        context: Context,
        cmdArray: Array<String>,
        inputUri: Uri,
        outputMimeType: String,
        outputFilename: String,
        outputFolderPath: String,
        progressListener: ProgressListener?,
        ffmpegProgressListener: StatisticsCallback
    ): SingleTaskResult {
        // joinCommand drops a leading "ffmpeg" and the string path parses the line again, so an
        // array argument containing spaces would be split.
        val cmdString = FFmpegHelper.joinCommand(cmdArray)
        return FFmpegUtils.executeFFmpegTask(
            context, cmdString, inputUri, outputMimeType, outputFilename, outputFolderPath,
            progressListener, ffmpegProgressListener
        )
    }

    private class NoOpProgressListener : StatisticsCallback {
        override fun apply(statistics: Statistics) {
            Logger.debug("No host FFmpeg progress listener: $statistics")
        }
    }

    private class TimeProgressListener(durationMs: Long, private val listener: ProgressListener?)
        : ProgressReporter(durationMs) {

        override fun reportProgress(statistics: Statistics, fraction: Float) {
            // The fraction from ProgressReporter is scaled to an integer, e.g. 0.5 gives 49.5,
            // which becomes 49.
            listener?.onProgress((fraction * 99).toInt(), statistics.sessionId)
        }
    }

    /**
     * Built from a duration just like TimeProgressListener, but the fraction comes from
     * FFmpegIntProgressListener.
     */
    private class SizeProgressListener(durationMs: Long, private val listener: ProgressListener?)
        : FFmpegIntProgressListener(durationMs) {

        override fun onFractionProgress(statistics: Statistics, fraction: Float) {
            // Scaled the same way, e.g. a fraction of 0.25 gives 24.
            listener?.onProgress((fraction * 99).toInt(), statistics.sessionId)
        }
    }
}
