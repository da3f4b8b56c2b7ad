/*
 * Wraps FFmpegKit session calls and the steps that put a finished video into the shared gallery.
 * Sessions run either asynchronously or synchronously on the calling thread, and a session is
 * cancelled by id when asked. After a run, getErrorType turns a failed session into an ErrorType.
 * saveSandboxVideo moves a compressed sandbox file into MediaStore, while copyToGallery streams
 * the original source there instead; both use FFmpegEngine.getOutputDirectory and return null when
 * nothing was saved.
 */
package compress

import android.content.Context
import android.net.Uri
import app.files.FileName
import app.thread.RunsInBackground
import app.ui.Logger
import app.ui.MediaStoreSaver
import com.lorretec.media.MediaInfo
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Session
import com.video.compress.model.OutputNameConfig
import com.video.compress.model.constants.ErrorType
import java.io.File

object ExportHelper {

    const val OUTPUT_EXTENSION: String = "mp4"

    fun executeAsync(
        cmd: String,
        listener: ProgressListener?,
        logCallback: FFmpegSessionCompleteCallback?
    ) {
        // FFmpegKit's argument order is command, complete callback, log callback, statistics
        // callback. So the callback parameter fires when the session ends, no log callback is set,
        // and the listener gets statistics updates.
        FFmpegKit.executeAsync(
            cmd,
            logCallback,
            null,
            listener
        )
    }

    /**
     * Looks the session up by id in FFmpegKit's session history, and does nothing if it isn't
     * found. Because VideoCompressor calls this on each statistics update, a cancel request takes
     * effect at the next update.
     */
    fun cancelSession(sessionId: Long, shouldCancel: Boolean) {
        val session = FFmpegKitConfig.getSession(sessionId)
        if (session != null && shouldCancel) {
            session.cancel()
        }
    }

    @RunsInBackground
    fun copyToGallery(
        context: Context,
        outputFilename: String,
        originalUri: Uri,
        originalMediaInfo: MediaInfo
    ): Uri? {
        try {
            // A provider that yields no stream gives null; any exception from opening or saving is
            // logged and also gives null.
            val stream = context.contentResolver.openInputStream(originalUri) ?: return null
            // use closes the source stream once the save call returns or throws.
            return stream.use { input ->
                val displayName = outputFilename
                val outputDir = FFmpegEngine.getOutputDirectory()
                val resolver = context.contentResolver

                val p = MediaStoreSaver.saveVideoStream(
                    resolver,
                    input,
                    outputDir,
                    displayName,
                    originalMediaInfo.width,
                    originalMediaInfo.height,
                    originalMediaInfo.rotate,
                    originalMediaInfo.duration,
                    originalMediaInfo.size
                )
                p
            }
        } catch (e: Exception) {
            Logger.error("copyOriginalVideoToGallery failed: " + e.message)
            return null
        }
    }

    fun saveSandboxVideo(
        context: Context,
        outputFilename: String,
        sandboxVideoPath: String
    ): Uri? {
        val sandboxFile = File(sandboxVideoPath)
        try {
            // An absent or empty sandbox file gives null without saving, but the finally block
            // below still runs.
            if (!sandboxFile.exists() || sandboxFile.length() <= 0L) {
                return null
            }
            return MediaStoreSaver.saveVideo(
                context.contentResolver,
                sandboxFile,
                FFmpegEngine.getOutputDirectory(),
                outputFilename
            )
        } finally {
            // Runs on every exit, including the early return and an exception thrown by the save,
            // so the sandbox file is removed unless delete fails; that result is only logged.
            if (sandboxFile.exists()) {
                val result = sandboxFile.delete()
                Logger.debug("save complete and delete file: " + sandboxFile.absolutePath + " status: " + result)
            }
        }
    }

    fun startSession(cmd: String, listener: ProgressListener?): Session {
        // ffmpegExecute runs the session synchronously, so the returned session already holds its
        // final return code.
        val session = FFmpegSession.create(
            FFmpegKitConfig.parseArguments(cmd), null, null, listener
        )
        FFmpegKitConfig.ffmpegExecute(session)
        return session
    }

    fun buildOutputName(
        context: Context,
        outputNameConfig: OutputNameConfig,
        displayName: String,
        outputExt: String
    ): String {
        // Keeping the original name swaps its extension: if the name without extension is clip,
        // the result is clip.mp4.
        if (outputNameConfig.isUseOriginalFilename()) {
            val nameWithoutExtension = FileName(displayName).nameWithoutExtension
            return "$nameWithoutExtension.$outputExt"
        }
        return "${outputNameConfig.getOutputName()}.${outputExt}"
    }

    fun getErrorType(session: Session): ErrorType {
        // Callers pass only sessions that did not succeed; anything other than a cancel maps to
        // FFMPEG_FAIL after its state, code and stack trace are logged.
        if (ReturnCode.isCancel(session.returnCode)) {
            Logger.info("CANCEL")
            return ErrorType.FFMPEG_CANCEL
        }
        val msg = String.format(
            "Command failed with state %s and rc %s.%s",
            session.state,
            session.returnCode,
            session.failStackTrace
        )
        Logger.info("FAILURE: $msg")
        return ErrorType.FFMPEG_FAIL
    }
}
