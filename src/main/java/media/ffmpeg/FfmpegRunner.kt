/*
 * Runs one FFmpeg command synchronously and saves its output to the media store. The array
 * overload joins its arguments and delegates to the string overload. That overload resolves an
 * input path, creates a cache output file, fills the command's placeholders with both paths and
 * executes a session. The session is stored in a volatile field so cancel() on another thread can
 * stop the run in progress. Every path returns a SingleTaskResult that pairs an optional saved Uri
 * with an FFmpegResult.
 */
package media.ffmpeg

import android.content.Context
import android.net.Uri
import app.ffmpeg.FFmpegHelper
import app.files.CacheFiles
import mime.MimeTypes
import app.ui.Logger
import app.ui.MediaStoreSaver
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.StatisticsCallback
import com.github.garsario.ffmpeg.data.FFmpegResult
import com.github.garsario.ffmpeg.data.SingleTaskResult
import java.io.File

class FfmpegRunner {

  /**
   * Volatile so that a session written by the thread in runCmd is visible to a thread calling
   * cancel(); the field is never cleared, so it keeps the last session.
   */
  @Volatile
  private var session: FFmpegSession? = null

  fun cancel() {
    // Does nothing if no command has been started yet.
    session?.cancel()
  }

  fun runCmd(
    context: Context,
    cmdLine: String,
    inputUri: Uri,
    outputMimeType: String,
    outputFilename: String,
    outputFolderPath: String,
    callback: StatisticsCallback
  ): SingleTaskResult {
    val resultFile: File?
    val tempInputPath: String = FFmpegHelper.getInputPath(context, inputUri)
    resultFile = FFmpegHelper.createCacheFile(context, outputFilename)
    // Reported as the return code when no cache file could be created, in which case FFmpeg never
    // runs.
    val ffCmdId = -1
    val startTime: Long
    val msg: String
    if (null != resultFile) {
      val tempOutputPath = resultFile.absolutePath
      val cmd: String =
        FFmpegHelper.replacePlaceholders(cmdLine, tempInputPath, tempOutputPath)
      Logger.debug("FFmpeg execute: $cmd")
      // Assigned before the blocking run, so a cancel() from another thread reaches this session.
      val sessionVal = FFmpegSession.create(FFmpegKitConfig.parseArguments(cmd), null, null, callback)
      session = sessionVal
      // Blocks until FFmpeg finishes, so the return code read below is final.
      FFmpegKitConfig.ffmpegExecute(sessionVal)
      // startTime holds the session id, which becomes the time field of the result.
      startTime = sessionVal.sessionId
      val state = sessionVal.returnCode
      val rc = state.value
      var resultUri: Uri? = null
      // Success gives an empty message; the Uri stays null when the MIME type is neither video,
      // audio nor image.
      msg = if (ReturnCode.isSuccess(state)) {
        val cacheResultFile = File(resultFile.absolutePath)
        // An output file that exists but is empty counts as not found.
        if (CacheFiles.hasContent(cacheResultFile)) {
          resultUri = if (MimeTypes.isVideo(outputMimeType)) {
            MediaStoreSaver.saveVideo(
              context.contentResolver,
              cacheResultFile,
              outputFolderPath,
              outputFilename
            )
          } else if (MimeTypes.isAudio(outputMimeType)) {
            MediaStoreSaver.saveAudio(
              context.contentResolver,
              cacheResultFile,
              outputFolderPath,
              outputFilename
            )
          } else if (MimeTypes.isImage(outputMimeType)) {
            MediaStoreSaver.saveImage(
              context.contentResolver,
              cacheResultFile,
              outputFolderPath,
              outputFilename
            )
          } else null
          ""
        } else {
          "Ffmepg output file not found."
        }
      } else if (ReturnCode.isCancel(state)) {
        "Current task was canceled."
      } else {
        // The message for a failed run is FFmpeg's stack trace, or fixed text when there is none.
        val stackTrace = sessionVal.failStackTrace ?: "Unknown error: failStackTrace is null"
        Logger.error("Ffmpeg execute failed: $state, result file not exists: ${resultFile.absolutePath}")
        stackTrace
      }
      return SingleTaskResult(
        resultUri,
        FFmpegResult(sessionVal.command, startTime, msg, rc)
      )
    }

    // An empty command and a zero id mark that no session was created.
    return SingleTaskResult(null, FFmpegResult("", 0, "Create cache file failed.", ffCmdId))
  }

  fun runCmd(
    context: Context,
    cmdArray: Array<String>,
    inputUri: Uri,
    outputMimeType: String,
    outputFilename: String,
    outputFolderPath: String,
    callback: StatisticsCallback
  ): SingleTaskResult {
    // The string overload parses this line back into arguments after it replaces the placeholders.
    val cmdLine: String = FFmpegHelper.joinCommand(cmdArray)
    return runCmd(
      context,
      cmdLine,
      inputUri,
      outputMimeType,
      outputFilename,
      outputFolderPath,
      callback
    )
  }
}
