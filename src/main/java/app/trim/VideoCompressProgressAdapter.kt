/*
 * Forwards compression progress percentages to a ConvertProgress callback and drops the elapsed
 * time.
 */
package app.trim

import app.media5.ConvertProgress
import app.progress.ProgressListener

class VideoCompressProgressAdapter(val callback : (ConvertProgress) -> Unit): ProgressListener {
    override fun onProgress(i: Int, elapsed: Long) {
        callback(ConvertProgress(i))
    }
}
