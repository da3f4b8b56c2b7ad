package app.util

import android.content.Context
import android.net.Uri
import app.ui.MediaInfoReader

/**
 * Small metadata lookups on a single media Uri.
 */
object MediaMetadataUtils {
    /** Length of the video in milliseconds, 0 when it cannot be read (no such file, not a video). */
    @JvmStatic
    fun getVideoDuration(context: Context, uri: Uri): Long =
        MediaInfoReader.readMediaInfo(context, uri, "video/*")?.duration?.coerceAtLeast(0L) ?: 0L

    /**
     * The video stream's share of a container bit rate: [totalBitrate] less [audioBitrate], in bits
     * per second. 0 when there is no length ([durationMs] <= 0) or the total is not above the audio rate.
     */
    @JvmStatic
    fun calculateBitrate(totalBitrate: Long, durationMs: Long, audioBitrate: Long): Long {
        if (durationMs <= 0L || totalBitrate <= 0L) return 0L
        return (totalBitrate - audioBitrate.coerceAtLeast(0L)).coerceAtLeast(0L)
    }
}
