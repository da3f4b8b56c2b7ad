/*
 * Relays crop progress percentages to a ConvertProgress callback, logs each value at debug level,
 * and drops the elapsed time.
 */
package app.trim

import app.media5.ConvertProgress
import app.progress.ProgressListener
import app.ui.Logger

class VideoCropProgressAdapter(val callback : (ConvertProgress) -> Unit) : ProgressListener {

    override fun onProgress(i: Int, elapsed: Long) {
        callback(ConvertProgress(i))
        Logger.debug("VideoCrop onProgressChanged: $i")
    }

}
