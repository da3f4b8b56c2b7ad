/*
 * Crops one video with VideoTask.cropVideo, using the crop bundle, output name, folder and H.265
 * flag from VideoCropParams. Progress goes through VideoCropProgressAdapter. When the task yields
 * no output URI, its FFmpeg failure trace becomes an ErrorResult.
 */
package app.trim

import android.content.Context
import android.os.Parcelable
import app.ffmpeg.VideoTask
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import app.ui.Logger
import com.github.garsario.converter.VideoCropParams

class VideoCropConverter : BaseSingleConverter() {


    /**
     * Only logs a warning, so a crop already started runs to the end.
     */
    override fun cancel() {
        // Do NOT support cancel task
        Logger.warn("AudioTrimConverter Do NOT support cancel.")
    }

    override fun convert(
        context : Context,
        params: Parcelable,
        index : Int,
        progressCallback: (ConvertProgress) -> Unit
    ): ConvertResult {
        // A params object of the wrong type returns an ErrorResult rather than throwing.
        val p = params as? VideoCropParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for VideoCropConverter"))
        val adapter = VideoCropProgressAdapter(progressCallback)

        val h265 = p.h265Support
        val result = VideoTask.cropVideo(
            context,
            videoUri = p.videoUri,
            filename = p.outputFilename,
            cropBundle = p.cropBundle,
            outputFolderPath = p.outputFolderPath,
            h265Support = h265,
            progressListener = adapter,
        )
        // A null resultUri means the crop failed.
        val outUri =
            result.resultUri
                ?: return ConvertResult.ErrorResult(Throwable(result.fFmpegResult.failStackTrace))
        return ConvertResult.SuccessResult(outUri)
    }

}
