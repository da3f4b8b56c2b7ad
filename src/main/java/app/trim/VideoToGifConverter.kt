package app.trim

import android.content.Context
import android.os.Parcelable
import app.ffmpeg.VideoTask
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import com.github.garsario.converter.VideoToGIFParams

/**
 * Single-item GIF export. index is not used.
 */
class VideoToGifConverter : BaseSingleConverter() {
    override fun cancel() {
    }

    override fun convert(
       context : Context,
        params: Parcelable,
        index : Int,
        progressCallback: (ConvertProgress) -> Unit
    ): ConvertResult {
        val p = params as? VideoToGIFParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for VideoToGIFConverter"))

        // Size, fps, time range, palette choice and folder are all passed from params unchecked.
        val result = VideoTask.toGif(
            context,
            videoUri = p.videoUri,
            filename = p.filename,
            width = p.width,
            height = p.height,
            fps = p.fps,
            startMs = p.startMs,
            endMs = p.endMs,
            useCustomPalette = p.useCustomPalette,
            gifOutputFolderPath = p.gifOutputFolderPath,
            listener = VideoToGifProgressAdapter(progressCallback)
            gifWidth = p.width,
            gifHeight = p.height,
            framePerSecond = p.fps,
            start = p.startMs,
            end = p.endMs,
            isHq = p.useCustomPalette,
            outputFolderPath = p.gifOutputFolderPath,
            progressListener = VideoToGifProgressAdapter(progressCallback)
        )
        val ffmpegResult = result.fFmpegResult
        // A null resultUri means failure, and the FFmpeg fail trace becomes the error message.
        val outUri =
            result.resultUri ?: return ConvertResult.ErrorResult(Throwable(ffmpegResult.failStackTrace))
        return ConvertResult.SuccessResult(outUri)
    }
}
