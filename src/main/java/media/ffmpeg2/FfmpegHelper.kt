/*
 * Small helpers for building FFmpeg command lines, running one with progress, and turning content
 * URIs into SAF parameters that FFmpeg can open.
 */
package media.ffmpeg2

import android.content.Context
import android.net.Uri

import com.arthenica.ffmpegkit.FFmpegKitConfig

object FfmpegHelper {
    /**
     * Only a space triggers quoting, e.g. my clip.mp4 becomes "my clip.mp4"; other args pass
     * through as is.
     */
    fun quoteIfSpaced(arg: String): CharSequence {
        return if (arg.contains(" ")) {
            "\"$arg\""
        } else {
            arg
        }
    }

    fun joinCommands(commands: Array<String>): String {
        return commands.joinToString(" ") { quoteIfSpaced(it) }
    }

    fun createExecutor(): FfmpegExecutor {
        return FfmpegExecutor()
    }

    fun executeWithProgress(
        commands: Array<String>,
        durationMs: Long,
        progressCallback: FfmpegProgressCallback,
    ): ExecutionResult {
        // A new executor is made per call and not kept, so the caller has no handle to cancel this
        // run.
        return createExecutor().execute(commands, durationMs, progressCallback)
    }

    fun getSafReadParameter(context: Context, uri: Uri): String {
        return FFmpegKitConfig.getSafParameterForRead(context, uri)
    }

    fun getSafWriteParameter(context: Context, uri: Uri): String {
        return FFmpegKitConfig.getSafParameterForWrite(context, uri)
    }
}
