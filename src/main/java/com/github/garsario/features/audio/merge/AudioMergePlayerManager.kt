/*
 * Plays a list of merge items in sequence with one MediaPlayer at a time, each only between its
 * startTime and endTime. seekToTime opens the item's file when the index changes, seeks into the
 * segment and starts a 100 ms tick on the main thread that reports the position and detects the
 * end. When the end time is reached, or the file completes, onSegmentEnd moves to the next item,
 * or reports COMPLETED after the last one. Listeners receive the state, the index and positions
 * measured from each segment's start.
 */
package com.github.garsario.features.audio.merge

import android.app.Activity
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

/**
 * Plays the merge items one after another, each only within its trimmed range. Positions given
 * and reported are local to the current item's segment.
 */
class AudioMergePlayerManager(private val activity: Activity) {

    enum class PlayState { PLAYING, PAUSED, COMPLETED }

    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var items: List<AudioMergeItem> = emptyList()
    private var currentIndex = -1
    private var playStateListener: ((PlayState, Int) -> Unit)? = null
    private var progressListener: ((Int, Long) -> Unit)? = null
    private var itemChangeListener: ((Int) -> Unit)? = null

    val isPlaying get() = player?.isPlaying == true

    private val tick = object : Runnable {
        override fun run() {
            val item = items.getOrNull(currentIndex) ?: return
            val position = player?.currentPosition?.toLong() ?: return
            // Player positions are in file time, so the check uses endTime; with start 10000 and
            // end 30000, a position of 30050 ends the segment, while 15000 is reported as 5000.
            if (position >= item.endTime) {
                onSegmentEnd()
                return
            }
            progressListener?.invoke(currentIndex, position - item.startTime)
            // The tick stops itself once playback pauses; seekToTime posts it again.
            if (isPlaying) handler.postDelayed(this, 100)
        }
    }

    fun setOnPlayStateListener(l: (PlayState, Int) -> Unit) { playStateListener = l }

    fun setOnProgressListener(l: (Int, Long) -> Unit) { progressListener = l }

    fun setOnItemChangeListener(l: (Int) -> Unit) { itemChangeListener = l }

    fun getCurrentIndex() = currentIndex

    fun getCurrentPosition(): Long {
        val item = items.getOrNull(currentIndex) ?: return 0L
        // Subtracts startTime to make the position local, e.g. file position 15000 with startTime
        // 10000 gives 5000.
        return (player?.currentPosition ?: 0) - item.startTime
    }

    /** A new list stops playback; the next seekToTime opens its item afresh. */
    fun setItems(list: List<AudioMergeItem>) {
        items = list
        // The released player and the index of -1 make the next seekToTime open a new player.
        releasePlayer()
        currentIndex = -1
    }

    /** Plays item [index] from [offsetMs] into its segment. */
    fun seekToTime(index: Int, offsetMs: Long) {
        val item = items.getOrNull(index) ?: return
        // The same index with a live player is reused and only seeks.
        if (index != currentIndex || player == null) {
            releasePlayer()
            val mp = MediaPlayer()
            player = try {
                mp.apply {
                    setDataSource(activity, item.uri)
                    setOnCompletionListener { onSegmentEnd() }
                    // prepare() runs synchronously on the calling thread.
                    prepare()
                }
            } catch (e: Exception) {
                // A file that fails to open leaves player null; the index still moves, so the
                // listener sees the change, and PAUSED is reported below instead of PLAYING.
                e.printStackTrace()
                mp.release()
                null
            }
            currentIndex = index
            itemChangeListener?.invoke(index)
        }
        val p = player ?: run {
            playStateListener?.invoke(PlayState.PAUSED, index)
            return
        }
        // The offset is clamped into the segment: with start 10000 and end 30000, an offset of
        // 25000 seeks to 30000 and the next tick ends the segment.
        p.seekTo((item.startTime + offsetMs).coerceIn(item.startTime, item.endTime).toInt())
        p.start()
        playStateListener?.invoke(PlayState.PLAYING, index)
        // Removing before posting keeps a single tick loop running after repeated seeks.
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
        handler.removeCallbacks(tick)
        playStateListener?.invoke(PlayState.PAUSED, currentIndex)
    }

    /** The next item follows; after the last one the state is COMPLETED. */
    private fun onSegmentEnd() {
        handler.removeCallbacks(tick)
        if (currentIndex + 1 < items.size) {
            // Continues straight into the next item from its segment start, without any call from
            // the user.
            seekToTime(currentIndex + 1, 0L)
        } else {
            player?.takeIf { it.isPlaying }?.pause()
            playStateListener?.invoke(PlayState.COMPLETED, currentIndex)
        }
    }

    private fun releasePlayer() {
        handler.removeCallbacks(tick)
        player?.release()
        player = null
    }

    fun release() = releasePlayer()
}
