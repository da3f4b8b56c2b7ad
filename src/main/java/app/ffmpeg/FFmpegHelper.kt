/*
 * Wraps FFmpegKit for the rest of the package. It turns content URIs into FFmpegKit SAF read
 * parameters, keeps a scratch folder named by CACHE_FOLDER_NAME under the app cache directory, and
 * fills "{in}" and "{out}" placeholders in command strings or arrays. executeCommand and
 * executeCommandArray build a session that has only a statistics callback, run it on the calling
 * thread through ffmpegExecute, and return the finished session for the caller to inspect.
 * convertAudio is the one-call path: it resolves the input, builds arguments, runs them
 * synchronously, and maps the return code to the output path or an empty string.
 */
package app.ffmpeg

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.annotation.BlockingCall
import app.files.CacheFiles
import app.ui.Logger
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.StatisticsCallback
import java.io.File

object FFmpegHelper {
    const val CACHE_FOLDER_NAME = "ff"

    /**
     * Method to convert audio format by FFmpeg library
     */
    @BlockingCall
    fun convertAudio(context: Context, audioUri: Uri, outputPath: String): String {
        val inputPath = getInputPath(context, audioUri)
        // A null command from CommandBuilder throws NullPointerException here instead of reaching
        // the empty-string failure result.
        val commandArray = CommandBuilder.buildAudioConvert(inputPath, outputPath)!!

        // executeWithArguments returns only after FFmpeg finishes, so the return code read next is
        // final.
        val session = FFmpegKit.executeWithArguments(commandArray)
        val returnCode = session.returnCode

        if (ReturnCode.isSuccess(returnCode)) {
            Logger.info("audioConvert sucess: $outputPath")
            return outputPath
        } else if (ReturnCode.isCancel(returnCode)) {
            Logger.info("audioConvert cancel")
        } else {
            val state = session.state
            val failStackTrace = session.failStackTrace
            val msg = String.format(
                "Command failed with state %s and rc %s.%s",
                state,
                returnCode, failStackTrace ?: "Unknown error: failStackTrace is null"
            )
            Logger.info(msg)
        }

        // Cancellation and failure both end here, so callers can tell success only by a non-empty
        // result, not why it failed.
        return ""
    }

    /**
     * Clears the FFmpeg cache folder, unless the given context is a finishing activity.
     */
    fun clearCache(context: Context) {
        if (context !is Activity || !context.isFinishing) {
            // getCacheDir creates the folder when it is absent, so a clear can first make an empty
            // folder.
            val cacheDir = getCacheDir(context)
            if (cacheDir != null) {
                CacheFiles.clearDirectoryContents(cacheDir)
            }
        }
    }

    fun removeSpaces(filename: String): String {
        // Only the plain space character is removed; tabs and other whitespace stay, e.g. "My
        // Song.mp3" becomes "MySong.mp3".
        return filename.replace(" ", "")
    }

    fun createCacheFile(context: Context, filename: String): File? {
        val cacheDir = getCacheDir(context)
        return if (cacheDir != null) {
            // Names that differ only by spaces map to the same cache file and overwrite each
            // other.
            File(cacheDir, removeSpaces(filename))
        } else {
            null
        }
    }

    fun executeCommand(cmdLine: String, timeProgressListener: StatisticsCallback): FFmpegSession {

        // parseArguments splits the line into separate arguments; the two nulls leave the complete
        // and log callbacks unset, so only the statistics callback sees updates.
        Logger.debug("FFmpeg execute: $cmdLine")

        // execute command
        val session = FFmpegSession.create(
            FFmpegKitConfig.parseArguments(cmdLine),
            null, null, timeProgressListener)
        FFmpegKitConfig.ffmpegExecute(session)
        return session
    }

    fun executeCommandArray(cmdArray: Array<String>, timeProgressListener: StatisticsCallback): FFmpegSession {

        // The joined string is only for the log; the array elements go to the session unchanged.
        Logger.info("FFmpeg Command: " + cmdArray.joinToString(" "))

        // execute command
        val session = FFmpegSession.create(
            cmdArray, null, null, timeProgressListener
        )
        FFmpegKitConfig.ffmpegExecute(session)
        return session
    }

    /**
     * A leading "ffmpeg" token is dropped and the rest joined by single spaces, e.g. ["ffmpeg",
     * "-i", "{in}", "{out}"] gives "-i {in} {out}".
     */
    fun joinCommand(cmd: Array<String>): String {
        val sb = StringBuilder()
        for (i in cmd.indices) {
            val str = cmd[i]
            // Skip the first command FFmpeg
            if (i == 0 && "ffmpeg" == str) {
                continue
            }

            sb.append(str).append(" ")
        }

        // trim removes the trailing space left by the last append.
        val command = sb.toString().trim()
        Logger.debug("Ffmpeg execute cmd line: $command")
        return command
    }

    fun getCacheDir(context: Context): File? {
        val cachePath = context.cacheDir.absolutePath
        val ffmpegCachePath = (cachePath + File.separator
                + CACHE_FOLDER_NAME + File.separator)

        val ffmpegCacheFolder = File(ffmpegCachePath)
       // A failed mkdirs is only logged; the existence check below then makes the method return
       // null.
       if (!ffmpegCacheFolder.exists() && !ffmpegCacheFolder.mkdirs()) {
            Logger.warn("FFmpeg --> create cache folder failed: $ffmpegCachePath")
        }

        return if (ffmpegCacheFolder.exists()) {
            ffmpegCacheFolder
        } else {
            null
        }
    }

    fun getInputPath(context: Context, fileUri: Uri): String {
        // Returns a SAF parameter string that FFmpegKit accepts in place of a file path; a null
        // result throws NullPointerException.
        return FFmpegKitConfig.getSafParameterForRead(context, fileUri)!!
    }

    /**
     * Edits the array in place and matches whole elements case-insensitively, so "{IN}" is
     * replaced but "-i{in}" is not.
     */
    fun replaceIoPlaceholders(cmd: Array<String>, inputPath: String, outputPath: String) {
        for (i in cmd.indices) {
            val str = cmd[i]
            if ("{in}".equals(str, ignoreCase = true)) {
                cmd[i] = inputPath
            } else if ("{out}".equals(str, ignoreCase = true)) {
                cmd[i] = outputPath
            }
        }
    }

    /**
     * In place, with the same whole-element, case-insensitive matching as replaceIoPlaceholders.
     */
    fun replaceArrayPlaceholders(cmdArray: Array<String>, inputPath: String, outputPath: String) {
        for (i in cmdArray.indices) {
            if (cmdArray[i].equals("{in}", ignoreCase = true)) {
                cmdArray[i] = inputPath
            }
            if (cmdArray[i].equals("{out}", ignoreCase = true)) {
                cmdArray[i] = outputPath
            }
        }
    }

    fun replacePlaceholders(cmdLine:String, inputPath: String, outputPath: String): String {
        // Unlike the array versions, this replaces substrings and is case-sensitive, e.g. "-i {in}
        // {out}" becomes "-i /a.mp4 /b.mp4" while "{IN}" stays.
        return cmdLine.replace("{in}", inputPath)
            .replace("{out}", outputPath)
    }
}
