package compat

import android.media.MediaMetadataRetriever

object RetrieverCompat {
    /**
     * release() is declared to throw IOException from API 29; a failure here is only printed, so it
     * cannot replace the caller's result.
     */
    fun release(retriever: MediaMetadataRetriever) {
        try {
            retriever.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
