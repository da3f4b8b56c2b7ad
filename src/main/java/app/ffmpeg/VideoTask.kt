package app.ffmpeg

import android.content.Context
import android.net.Uri
import app.ui.MediaInfoReader
import app.util.PathResolver
import app.progress.ProgressListener
import com.github.garsario.data.model.CropBundle
import com.github.garsario.data.model.RotateVideo
import com.github.garsario.ffmpeg.data.SingleTaskResult

/**
 * Runs video edits. Each method builds an argument list with the "{in}" and "{out}" tokens,
 * returns a failure carrying INCORRECT_PARAMETERS_MESSAGE when no command can be built, and
 * otherwise hands the command to FFmpegUtils with a size-based progress listener. For that
 * listener, the duration comes from MediaInfoReader, or is 0 when no info is returned. toGif
 * instead uses the length of the requested clip.
 */
object VideoTask {
    /**
     * Failure text returned when metadata is invalid or a builder returns no command.
     */
    const val INCORRECT_PARAMETERS_MESSAGE = "Internal error: Incorrect task parameters."

    fun cropVideo(
        context: Context, videoUri: Uri,
        filename: String,
        cropBundle: CropBundle,
        outputFolderPath: String,
        isFixAR: Boolean = false,
        h265Support: Boolean = false,
        progressListener: ProgressListener?
    ): SingleTaskResult {
        val res = PathResolver.getVideoMetaData(context, videoUri)
        // If the source metadata is not valid, no command is built, and the failure below is
        // returned without running ffmpeg.
        val cmd = if (!res.isValid) null else {
            val realVideoSize = res.resolution
            val crop = cropBundle.crop
            // The crop rectangle is fractional, so it is scaled to pixels and truncated, the sizes
            // down to even numbers (libx264 needs them). Example: width 0.5 and left 0.25 on a
            // 1920-wide frame give 960 and 480.
            val cropWidth = (crop.width() * realVideoSize.width).toInt() / 2 * 2
            val cropHeight = (crop.height() * realVideoSize.height).toInt() / 2 * 2
            // The offsets are only truncated, not made even; for example, left 0.3 on a 1279-wide
            // frame gives 383.
            val cropX = (crop.left * realVideoSize.width).toInt()
            val cropY = (crop.top * realVideoSize.height).toInt()
            FFmpegCropCommandBuilder.buildCropCommand(
                "{in}",
                "{out}",
                cropWidth,
                cropHeight,
                cropX,
                cropY,
                h265Support,
                null,
                null
            )
        }
        return if (cmd == null) {
            SingleTaskResult.Factory.failure(
                INCORRECT_PARAMETERS_MESSAGE
            )
        } else {
            // Media info is read only when a command exists. Missing info gives a duration of 0.
            val mediaInfo = MediaInfoReader.readMediaInfo(context, videoUri)

            FFmpegUtils.executeFFmpegTaskArray(
                context,
                cmd,
                videoUri,
                "video/*",
                filename,
                outputFolderPath,
                progressListener,
                FFmpegUtils.createSizeProgressListener(
                    progressListener,
                    videoUri,
                    "video/*",
                    mediaInfo?.duration ?: 0
                )
            )
        }
    }

    fun changeSpeed(
        context: Context, videoUri: Uri,
        filename: String,
        factor: Float, outputFolderPath: String,
        progressListener: ProgressListener?
    ): SingleTaskResult {
        // The speed command is a string, so it goes to executeFFmpegTask rather than the array
        // variant. The duration passed on is the source's own duration, not one scaled by factor.
        val cmd = FFmpegCommands.changeSpeedArguments("{in}", "{out}", factor)
        val mediaInfo = MediaInfoReader.readMediaInfo(context, videoUri)

        return FFmpegUtils.executeFFmpegTask(
            context,
            cmd,
            videoUri,
            "video/*",
            filename,
            outputFolderPath,
            progressListener,
            FFmpegUtils.createSizeProgressListener(
                progressListener,
                videoUri,
                "video/*",
                mediaInfo?.duration ?: 0
            )
        )
    }

    fun rotateVideo(
        context: Context, videoUri: Uri,
        filename: String,
        rotateVideo: RotateVideo, outputFolderPath: String,
        progressListener: ProgressListener?
    ): SingleTaskResult {
        val cmdOrNull =
            FFmpegCommandArrays.rotateVideoArguments(
                "{in}",
                "{out}",
                rotateVideo.rotation,
                rotateVideo.flipHorizontal,
                rotateVideo.flipVertical
            )
        // A null from rotateVideoArguments becomes the same parameter failure, and ffmpeg is not
        // run.
        return if (cmdOrNull == null) {
            SingleTaskResult.Factory.failure(
                INCORRECT_PARAMETERS_MESSAGE
            )
        } else {
            val mediaInfo = MediaInfoReader.readMediaInfo(context, videoUri)

            FFmpegUtils.executeFFmpegTaskArray(
                context,
                cmdOrNull,
                videoUri,
                "video/*",
                filename,
                outputFolderPath,
                progressListener,
                FFmpegUtils.createSizeProgressListener(
                    progressListener,
                    videoUri,
                    "video/*",
                    mediaInfo?.duration ?: 0
                )
            )
        }
    }

    fun toGif(
        context: Context, videoUri: Uri,
        filename: String,
        gifWidth: Int,
        gifHeight: Int,
        framePerSecond: Int, start: Long, end: Long, isHq: Boolean, outputFolderPath: String,
        progressListener: ProgressListener?
    ): SingleTaskResult {
        val cmd = FFmpegCommandArrays.gifArguments(
            "{in}",
            "{out}",
            gifWidth,
            gifHeight,
            start,
            end,
            framePerSecond,
            isHq
        )!!

        return FFmpegUtils.executeFFmpegTaskArray(
            context,
            cmd,
            videoUri,
            "image/gif",
            filename,
            outputFolderPath,
            progressListener,
            FFmpegUtils.createSizeProgressListener(
                progressListener,
                videoUri,
                "video/*",
                if (end <= start) 0 else (end - start)
            )
        )
    }
}
