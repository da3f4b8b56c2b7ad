/*
 * Forwards VideoTrimmer progress values unchanged to a ConvertProgress callback.
 */
package app.trim

import app.media3.VideoTrimmer
import app.media5.ConvertProgress

class VideoTrimProgressAdapter(val callback: (ConvertProgress) -> Unit) : VideoTrimmer.ProgressListener{
    override fun onProgress(progress: Int) {
        callback(ConvertProgress(progress))
    }

}
