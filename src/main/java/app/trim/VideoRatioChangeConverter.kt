package app.trim

import android.content.Context
import android.os.Parcelable
import app.ffmpeg.FFmpegUtils
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import com.github.garsario.converter.VideoRatioChangeParams
import com.github.garsario.features.video.VideoRatioChangeCmdHelper

/**
 * Puts one video on a canvas of another aspect ratio with the arguments of
 * VideoRatioChangeCmdHelper. Cancel does nothing.
 */
class VideoRatioChangeConverter : BaseSingleConverter() {
    override fun cancel() {
    }

    override fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit
    ): ConvertResult {
        val p = params as? VideoRatioChangeParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for VideoRatioChangeConverter"))
        // "{in}" and "{out}" are replaced by the task with the real input and output paths.
        val cmd = VideoRatioChangeCmdHelper.buildCommandArgs(
            "{in}", "{out}", p.videoWidth, p.videoHeight, p.ratio, p.fitMode, p.backgroundColor
        )
        val listener = VideoCropProgressAdapter(progressCallback)
        val result = FFmpegUtils.executeFFmpegTaskArray(
            context, cmd, p.videoUri, "video/*", p.outputFilename, p.outputFolderPath, listener,
            FFmpegUtils.createSizeProgressListener(listener, p.videoUri, "video/*", p.duration)
        )
        // A null resultUri means failure, and the FFmpeg fail trace becomes the error message.
        val outUri =
            result.resultUri ?: return ConvertResult.ErrorResult(Throwable(result.fFmpegResult.failStackTrace))
        return ConvertResult.SuccessResult(outUri)
    }
}
