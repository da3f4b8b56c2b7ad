/*
 * Compresses one video to MP4 at the width, height and bitrate given in the params, using
 * VideoCompressor. The output is named from a timestamp rather than the source name. Progress goes
 * through VideoCompressProgressAdapter, and a null URI from the compressor becomes an ErrorResult.
 */
package app.trim

import android.content.Context
import android.os.Parcelable
import app.compress.VideoCompressor
import app.files.TimestampNames
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import com.github.garsario.data.model.CompressVideoParams

class VideoCompressConverter : BaseSingleConverter() {
    /**
     * Has no effect, so a running compression continues.
     */
    override fun cancel() {
    }

    override fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit
    ): ConvertResult {
        // A params object of the wrong type returns an ErrorResult instead of throwing.
        val p = params as? CompressVideoParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for VideoCompressNativeConverter"))
        val timedFileName = TimestampNames.timestampedFileName("mp4")
        val videoUri = VideoCompressor().compress(
            context,
            p.videoUri,
            "",
            timedFileName,
            p.width, p.height, p.bitrate, VideoCompressProgressAdapter(progressCallback)
        ) ?: return ConvertResult.ErrorResult(Throwable("compress video failed."))
        return ConvertResult.SuccessResult(videoUri)
    }

}
