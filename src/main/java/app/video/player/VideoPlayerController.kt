package app.video.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * Plays one video in a PlayerView, optionally within a [start, end] range in ms, and reports the
 * playing state and the position (every 200 ms while playing).
 */
class VideoPlayerController(context: Context, private val playerView: PlayerView) {

    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private val handler = Handler(Looper.getMainLooper())
    private var playingListener: ((Boolean) -> Unit)? = null
    private var progressListener: ((Long, Long) -> Unit)? = null
    private var rangeStartMs = 0L
    private var rangeEndMs = 0L

    private val ticker = object : Runnable {
        override fun run() {
            val position = player.currentPosition
            // Playback stops at the range end and the next play starts again at the range start.
            if (rangeEndMs > rangeStartMs && position >= rangeEndMs) {
                player.pause()
                player.seekTo(rangeStartMs)
            }
            progressListener?.invoke(player.currentPosition, getDuration2())
            if (player.isPlaying) handler.postDelayed(this, 200)
        }
    }

    init {
        playerView.player = player
        playerView.useController = false
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                playingListener?.invoke(isPlaying)
                handler.removeCallbacks(ticker)
                handler.post(ticker)
            }
        })
    }

    fun setVideoUri(uri: Uri) {
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
    }

    fun setPlayingListener(listener: (Boolean) -> Unit) {
        playingListener = listener
    }

    fun setProgressListener(listener: (Long, Long) -> Unit) {
        progressListener = listener
    }

    /** Limits playback to [startMs, endMs] and moves to startMs. */
    fun setPlaybackRange(startMs: Long, endMs: Long) {
        rangeStartMs = startMs
        rangeEndMs = endMs
        player.seekTo(startMs)
    }

    fun togglePlayback() {
        if (player.isPlaying) {
            player.pause()
        } else {
            if (rangeEndMs > rangeStartMs && player.currentPosition !in rangeStartMs until rangeEndMs) {
                player.seekTo(rangeStartMs)
            }
            player.play()
        }
    }

    fun pausePlayback() {
        player.pause()
    }

    /** Duration in ms, 0 while it is not known yet. */
    fun getDuration2(): Long {
        val duration = player.duration
        return if (duration == C.TIME_UNSET) 0L else duration
    }

    fun release() {
        handler.removeCallbacks(ticker)
        playerView.player = null
        player.release()
    }
}
