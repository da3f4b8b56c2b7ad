package app.trim

import app.callback.IntCallback
import app.media3.VideoTrimmer
import app.media5.ConvertProgress

class VideoTrimProgressAdapter(val callback: IntCallback<in ConvertProgress, Unit>) : VideoTrimmer.ProgressListener{
    /**
     * This listener receives only a percentage, which is forwarded unchanged.
     */
    override fun onProgress(progress: Int) {
        callback(ConvertProgress(progress))
    }

}
