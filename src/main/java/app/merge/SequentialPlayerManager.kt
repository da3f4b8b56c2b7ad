/*
 * Plays a list of trimmed clips back to back on one TextureView as if they formed a single
 * timeline, building a fresh MediaPlayer for each clip. attachTextureView supplies the Surface,
 * and setItems supplies the clips and the total trimmed duration. loadVideo prepares each clip
 * asynchronously and seeks to a pending position or to the trim start; playback starts when the
 * seek completes, and only while playWhenReady is set. While playing, a main-thread loop runs
 * every 50 ms to report timeline progress and move on near each trim end, and natural completion
 * also moves on. Timeline positions map to a clip and an offset by summing trimmed durations.
 */
package app.merge

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.TextureView
import com.github.garsario.features.video.merge2.FitTextureView
import com.github.garsario.features.video.merge2.VideoMergeItem
import java.io.IOException

class SequentialPlayerManager(private val context: Context) {

    /**
     * Bound to the main looper, so the progress loop runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keeps more than one progress loop from being scheduled at a time.
     */
    private var progressScheduled = false

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private var textureView: TextureView? = null

    private var items: List<VideoMergeItem> = emptyList()
    private var currentIndex = 0

    /**
     * True only between a player's prepared callback and releasePlayer; seeks made outside that
     * window are stored in pendingSeekMs.
     */
    private var prepared = false
    private var playWhenReady = false
    private var pendingSeekMs: Int? = null
    private var totalDurationMs = 0L

    private var onPlayingChanged: ((Boolean) -> Unit)? = null
    /**
     * The arguments are the timeline position, the total duration, the position within the clip
     * and the clip index.
     */
    private var onProgress: ((Long, Long, Long, Int) -> Unit)? = null
    private var onIndexChanged: ((Int) -> Unit)? = null
    private var onError: ((Exception) -> Unit)? = null

    fun setItems(list: List<VideoMergeItem>) {
        items = list
        recalculateTotalDuration()
    }

    fun getItems(): List<VideoMergeItem> = items
    fun getCurrentIndex(): Int = currentIndex
    fun getTotalDurationMs(): Long = totalDurationMs

    fun setOnPlayingChanged(callback: ((Boolean) -> Unit)?) { onPlayingChanged = callback }
    fun setOnProgress(callback: ((Long, Long, Long, Int) -> Unit)?) { onProgress = callback }
    fun setOnIndexChanged(callback: ((Int) -> Unit)?) { onIndexChanged = callback }
    fun setOnError(callback: ((Exception) -> Unit)?) { onError = callback }

    fun getOnPlayingChanged(): ((Boolean) -> Unit)? = onPlayingChanged
    fun getOnProgress(): ((Long, Long, Long, Int) -> Unit)? = onProgress
    fun getOnIndexChanged(): ((Int) -> Unit)? = onIndexChanged
    fun getOnError(): ((Exception) -> Unit)? = onError

    /**
     * release() runs first, so the previous player, Surface, index and play intent are cleared.
     * The Surface is created at once if the texture already exists; otherwise the listener creates
     * it and hands it to any current player.
     */
    fun attachTextureView(textureView: TextureView) {
        release()
        this.textureView = textureView
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
                Log.d(TAG, "onSurfaceTextureAvailable: width=$w, height=$h")
                surface = Surface(st)
                mediaPlayer?.setSurface(surface)
            }
            override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {
                Log.d(TAG, "onSurfaceTextureSizeChanged: width=$w, height=$h")
            }
            override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
                Log.d(TAG, "onSurfaceTextureDestroyed")
                mediaPlayer?.setSurface(null)
                surface?.release()
                surface = null
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }
            override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
        }
        if (textureView.isAvailable) {
            Log.d(TAG, "TextureView already available")
            surface = Surface(textureView.surfaceTexture!!)
        }
    }

    fun play() {
        if (items.isEmpty()) { Log.e(TAG, "No video items to play"); return }
        val currentItem = items.getOrNull(currentIndex)
        // Once the current clip has reached its trim end, within the same 100 ms margin that
        // checkClipEnd uses, play starts over from the first clip.
        val currentPos = mediaPlayer?.currentPosition?.toLong() ?: 0L
        if (currentItem != null && currentPos >= currentItem.trimEndMs - 100) {
            loadVideo(0, null); playWhenReady = true; return
        }
        // A prepared player starts directly. Otherwise the intent is recorded and the
        // seek-complete listener starts it, and a clip is loaded only when no player exists yet.
        if (prepared) {
            mediaPlayer?.start()
            startProgressUpdates()
            onPlayingChanged?.invoke(true)
        } else {
            playWhenReady = true
            if (mediaPlayer == null && items.isNotEmpty()) loadVideo(currentIndex, null)
        }
    }

    fun pause() {
        playWhenReady = false
        mediaPlayer?.pause()
        stopProgressUpdates()
        onPlayingChanged?.invoke(false)
    }

    fun restart() {
        if (items.isEmpty()) { Log.e(TAG, "No video items to play"); return }
        // playWhenReady is left as it is, so the restarted clip plays only if play was already
        // requested.
        currentIndex = 0; pendingSeekMs = null
        loadVideo(0, null)
    }

    fun togglePlayback() {
        if (isPlaying) pause() else play()
    }

    val isPlaying: Boolean get() = mediaPlayer?.isPlaying == true

    private fun loadVideo(index: Int, seekPositionMs: Int?) {
        // Running past the last clip pauses instead of loading anything.
        if (index >= items.size) {
            Log.d(TAG, "No more videos to play")
            pause(); onPlayingChanged?.invoke(false); return
        }
        val item = items[index]
        val videoUri = item.uri
        val trimStart = item.trimStartMs
        val trimEnd = item.trimEndMs
        Log.d(TAG, "loadVideo: index=$index, uri=$videoUri, trimStart=$trimStart, trimEnd=$trimEnd, seekPosition=$seekPositionMs")

        (textureView as? FitTextureView)?.setVideoSize(item.displayWidth, item.displayHeight)
        // releasePlayer clears pendingSeekMs, so the requested seek has to be stored after it.
        releasePlayer(); pendingSeekMs = seekPositionMs

        mediaPlayer = MediaPlayer().apply {
            try {
                setDataSource(context, item.uri)
                surface?.let { setSurface(it); Log.d(TAG, "Surface set for MediaPlayer") }

                setOnPreparedListener {
                    Log.d(TAG, "MediaPlayer prepared for video $index")
                    prepared = true; currentIndex = index; onIndexChanged?.invoke(index)
                    // Without a pending seek the clip starts at its trim start, for example 1000
                    // ms into the file.
                    val seekTarget = pendingSeekMs ?: trimStart.toInt()
                    pendingSeekMs = null
                    Log.d(TAG, "Seeking to position: $seekTarget")
                    // SEEK_CLOSEST, available from API 26, lands on the exact frame; older devices
                    // use the plain seekTo.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) seekTo(seekTarget.toLong(), MediaPlayer.SEEK_CLOSEST)
                    else seekTo(seekTarget)
                }
                setOnSeekCompleteListener {
                    Log.d(TAG, "Seek complete for video $index, playWhenReady=$playWhenReady")
                    // Seeks made while the clip is already playing also end here, and the
                    // isPlaying check keeps them from calling start again.
                    if (playWhenReady && !isPlaying) {
                        start(); startProgressUpdates(); onPlayingChanged?.invoke(true)
                    }
                }
                setOnCompletionListener { Log.d(TAG, "MediaPlayer completed for video $index"); playNext() }
                setOnErrorListener { _, what, extra ->
                    Log.e(TAG, "MediaPlayer error: what=$what, extra=$extra")
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    onError?.invoke(IOException("MediaPlayer error: what=$what, extra=$extra")); true
                }
                setOnVideoSizeChangedListener { _, width, height -> Log.d(TAG, "Video size changed: ${width}x${height}") }
                Log.d(TAG, "Preparing MediaPlayer async...")
                prepareAsync()
            } catch (e: Exception) { Log.e(TAG, "Failed to load video", e); onError?.invoke(e) }
        }
    }

    private fun playNext() {
        val nextIndex = currentIndex + 1
        if (nextIndex < items.size) {
            // The playing state is captured before loadVideo releases the player, because
            // isPlaying is false once the player is gone.
            val wasPlaying = isPlaying; loadVideo(nextIndex, null)
            if (wasPlaying) playWhenReady = true
        } else { pause(); onPlayingChanged?.invoke(false) }
    }

    private fun releasePlayer() {
        // stop() can throw in some player states; the exception is logged and the reference is
        // still cleared.
        mediaPlayer?.apply { try { stop(); release() } catch (e: Exception) { Log.e(TAG, "Error releasing MediaPlayer", e) } }
        mediaPlayer = null; prepared = false; pendingSeekMs = null
    }

    fun seekToPosition(positionMs: Int) {
        Log.d(TAG, "seekToPosition: positionMs=$positionMs, isPrepared=$prepared")
        if (prepared) {
            mediaPlayer?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) it.seekTo(positionMs.toLong(), MediaPlayer.SEEK_CLOSEST)
                else it.seekTo(positionMs)
            }
        } else { pendingSeekMs = positionMs }
    }

    /**
     * Example: trimmed durations of 3000 and 5000 ms, with the second clip trimmed from 1000 ms. A
     * timeline position of 4500 passes the first clip, falls in the second, and seeks to 1000 +
     * 1500 = 2500. Positions at or beyond the total do nothing.
     */
    fun seekToTotalPosition(totalPositionMs: Long) {
        var accumulatedDuration = 0L
        for ((i, item) in items.withIndex()) {
            val clipDuration = item.trimmedDurationMs
            if (totalPositionMs < accumulatedDuration + clipDuration) {
                val actualSeekMs = item.trimStartMs + (totalPositionMs - accumulatedDuration)
                Log.d(TAG, "seekTo: totalPositionMs=$totalPositionMs, targetIndex=$i, actualSeekMs=$actualSeekMs")
                if (currentIndex != i) {
                    val wasPlaying = isPlaying; loadVideo(i, actualSeekMs.toInt()); playWhenReady = wasPlaying
                } else { seekToPosition(actualSeekMs.toInt()) }
                return
            }
            accumulatedDuration += clipDuration
        }
    }

    fun selectItem(index: Int) {
        if (index in items.indices) {
            // playWhenReady is set after loadVideo returns and is read when the new clip's seek
            // completes.
            val wasPlaying = isPlaying; loadVideo(index, null); playWhenReady = wasPlaying
        }
    }

    fun restartItem(index: Int) {
        if (index !in items.indices) return
        // Only the clip currently playing is restarted; any other valid index is ignored.
        if (currentIndex == index) {
            val wasPlaying = isPlaying
            loadVideo(index, items[index].trimStartMs.toInt())
            playWhenReady = wasPlaying
        }
    }

    private fun startProgressUpdates() {
        if (progressScheduled) return
        progressScheduled = true
        // The runnable reposts itself every 50 ms until stopProgressUpdates clears the flag, and
        // the flag is checked again on each run.
        handler.post(object : Runnable {
            override fun run() {
                if (!progressScheduled) return
                val currentItem = items.getOrNull(currentIndex)
                val clipPositionMs = mediaPlayer?.currentPosition?.toLong() ?: 0L
                val totalPosMs = getTotalPosition()
                val totalDurMs = totalDurationMs
                onProgress?.invoke(totalPosMs, totalDurMs, clipPositionMs, currentIndex)
                checkClipEnd()
                handler.postDelayed(this, 50)
            }
        })
    }

    // Moves on to the next clip once playback is within 100 ms of the current clip's trim end.
    private fun checkClipEnd() {
        val currentItem = items.getOrNull(currentIndex) ?: return
        val endMs = currentItem.trimEndMs
        val clipPositionMs = mediaPlayer?.currentPosition?.toLong() ?: 0L
        // With a 100 ms margin, a clip trimmed to end at 8000 ms moves on once its position
        // reaches 7900.
        if (clipPositionMs >= endMs - 100) {
            val nextIndex = currentIndex + 1
            if (nextIndex < items.size) {
                val wasPlaying = isPlaying
                loadVideo(nextIndex, null)
                if (wasPlaying) playWhenReady = true
            } else {
                pause(); onPlayingChanged?.invoke(false)
            }
        }
    }

    /**
     * Removing with a null token clears every pending post on this handler, including the queued
     * progress runnable.
     */
    private fun stopProgressUpdates() { progressScheduled = false; handler.removeCallbacksAndMessages(null) }

    private fun recalculateTotalDuration() { totalDurationMs = items.sumOf { it.trimmedDurationMs } }

    /**
     * Adds the durations of the earlier clips to the offset from the current trim start, clamped
     * at 0. For example, at position 2500 in the second clip, trimmed from 1000, after a first
     * clip of 3000 ms, the total is 4500.
     */
    fun getTotalPosition(): Long {
        var total = 0L
        for (i in 0 until currentIndex) total += items[i].trimmedDurationMs
        val currentItem = items.getOrNull(currentIndex) ?: return total
        val pos = mediaPlayer?.currentPosition?.toLong() ?: 0L
        return maxOf(0L, total + (pos - currentItem.trimStartMs))
    }

    /**
     * The clip list and the callbacks are kept, so playback can resume after a new
     * attachTextureView.
     */
    fun release() {
        stopProgressUpdates()
        releasePlayer()
        surface?.release()
        surface = null
        textureView = null
        currentIndex = 0
        playWhenReady = false
    }

    companion object {
        private const val TAG = "SequentialPlayerManager"
    }
}
