/*
 * Holds one retriever, opened by setSource, and uses it for every thumbnail. loadFrames with new
 * params resets the strip and queues a frame on a single-thread executor, so frames decode one
 * after another in request order. Each result is posted back to the main thread, stored at its
 * index in frames, and reported to the listeners. A generation counter, raised by clear and
 * destroy, makes results from a replaced strip get dropped.
 */
package app.videotrim

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Thumbnails of the trim seek bar, loaded one at a time off the main thread: each frame is the
 * nearest sync frame, centre-cropped to the strip's frame size.
 */
class VideoFrameProvider {
    private val listeners = ArrayList<OnFrameLoadListener>()
    /**
     * This is a var so setSource can replace an executor that destroy has shut down.
     */
    private var executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var retriever: MediaMetadataRetriever? = null
    private var params: FrameLoadParams? = null
    /**
     * Each task captures this value when it is queued, and its frame is thrown away if the value
     * has changed by the time it is posted back.
     */
    private var generation = 0
    private var duration = 0L
    /**
     * Indexed by frame number. Gaps stay null until their frame arrives. Only the main thread
     * writes to it.
     */
    private val frames = ArrayList<Bitmap?>()

    fun addListener(listener: OnFrameLoadListener) {
        listeners.add(listener)
    }

    fun setSource(context: Context, uri: Uri) {
        if (executor.isShutdown) executor = Executors.newSingleThreadExecutor()
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(context, uri)
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
        }
        retriever = mmr
    }

    fun getDuration(): Long = duration

    fun getFrameWidth(): Int = params?.frameWidth ?: 0

    fun getFrames(): ArrayList<Bitmap?> = frames

    /**
     * Duration stays 0 when the metadata can't be read, so such a source is never ready.
     */
    fun isReady(): Boolean = retriever != null && duration > 0

    /**
     * A source that is ready but has no params means clear has dropped the strip.
     */
    fun isReloadNeeded(): Boolean = isReady() && params == null

    /** Index 0 starts a new strip with [newParams]; later indexes continue the current one. */
    fun loadFrames(index: Int, newParams: FrameLoadParams?) {
        if (newParams != null) {
            clear()
            params = newParams
        }
        val p = params ?: return
        val mmr = retriever ?: return
        // Out-of-range indexes return quietly, so a caller can keep asking for the next index
        // until the strip is full.
        if (p.count <= 0 || index >= p.count) return
        val gen = generation
        executor.execute {
            val frame = try {
                // getFrameAtTime takes microseconds: start 0, interval 2000 and index 3 give 6000
                // ms, which is 6,000,000 µs.
                mmr.getFrameAtTime((p.start + p.interval * index) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    ?.let { centreCrop(it, p.frameWidth, p.frameHeight) }
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                if (gen != generation) return@post
                // Pads with nulls so that frames[index] exists even when lower indexes have not
                // been stored yet.
                while (frames.size <= index) frames.add(null)
                frames[index] = frame
                listeners.forEach { it.onFrameLoad(index, p.count - 1) }
            }
        }
    }

    private fun centreCrop(bitmap: Bitmap, w: Int, h: Int): Bitmap {
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // The larger scale fills the whole frame and the overflow is cut off. For example,
        // 1920x1080 into 100x60 uses scale 0.0556, giving 106x60 at left -3.
        val scale = maxOf(w / bitmap.width.toFloat(), h / bitmap.height.toFloat())
        val sw = (bitmap.width * scale).toInt()
        val sh = (bitmap.height * scale).toInt()
        val left = (w - sw) / 2
        val top = (h - sh) / 2
        Canvas(out).drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), Rect(left, top, left + sw, top + sh), null)
        // The decoded frame is recycled here, so only the cropped copy survives.
        bitmap.recycle()
        return out
    }

    /** Drops the strip; the next draw asks for a new one. */
    fun clear() {
        generation++
        params = null
        frames.clear()
    }

    fun destroy() {
        generation++
        executor.shutdownNow()
        retriever?.release()
        retriever = null
        duration = 0L
    }
}
