/*
 * Trims a video with VideoTrimHelper, whose trim call can return several results. The converter
 * keeps only the results that carry an output URI. It returns an ErrorResult when none are left, a
 * SuccessResult for exactly one URI, and a MultiResult for more than one.
 */
package app.trim

import android.content.Context
import android.net.Uri
import android.os.Parcelable
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import com.github.garsario.data.model.TrimVideoParams

class VideoTrimConverter : BaseSingleConverter() {
    override fun cancel() {
    }

    override fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit
    ): ConvertResult {
        val p = params as? TrimVideoParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for VideoTrimConverter"))
        val videoUri = p.videoUri

        val adapter = VideoTrimProgressAdapter(progressCallback)

        val trimmer =
            VideoTrimHelper(context, videoUri, p, adapter)

        val resultList = trimmer.trim()
        // An empty result list and a list where every URI is null both end in the same "Convert
        // failed." error.
        if (resultList.isEmpty()) {
            return ConvertResult.ErrorResult(Throwable("Convert failed."))
        }
        val outputUris = mutableListOf<Uri>()
        // Results with a null URI are dropped silently, so three results with one null give a
        // MultiResult of two URIs.
        resultList.forEach {
            val uri = it.resultUri
            if (uri != null) {
                outputUris.add(uri)
            }
        }
        if (outputUris.isEmpty()) {
            return ConvertResult.ErrorResult(Throwable("Convert failed."))
        }
        if (outputUris.size == 1) {
            return ConvertResult.SuccessResult(outputUris.first())
        } else {
            return ConvertResult.MultiResult(outputUris)
        }
    }
}
