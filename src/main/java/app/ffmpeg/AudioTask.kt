/*
 * Extracts the audio of a media Uri. It takes an argument array from FFmpegCommandArrays, built
 * with the input and output placeholder tokens, and passes it to
 * FFmpegUtils.executeFFmpegTaskArray together with the file name, the output folder and a
 * size-based progress listener for the given duration.
 */
package app.ffmpeg

import android.content.Context
import android.net.Uri
import progress.ProgressListener
import com.github.garsario.ffmpeg.data.SingleTaskResult

class AudioTask {
    fun extractAudio(
        context: Context, audioUri: Uri,
        filename: String,
        outputFolderPath: String,
        duration: Long,
        progressListener: ProgressListener?
    ): SingleTaskResult {
        val cmd = FFmpegCommandArrays.extractAudioArguments("{in}", "{out}")!!

        return FFmpegUtils.executeFFmpegTaskArray(
            context,
            cmd,
            audioUri,
            "audio/*",
            filename,
            outputFolderPath,
            progressListener,
            FFmpegUtils.createSizeProgressListener(
                progressListener,
                audioUri,
                "audio/*",
                duration
            )
        )
    }
}
