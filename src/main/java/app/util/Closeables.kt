package app.util

import android.media.MediaMetadataRetriever

/** Quiet release of resources that a finally block gives back. */
object Closeables {
    /** Releases the retriever, if any, ignoring what release throws. */
    @JvmStatic
    fun closeQuietly(retriever: MediaMetadataRetriever?) {
        try {
            retriever?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
