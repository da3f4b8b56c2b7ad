/*
 * Wraps an ExoPlayer in a FrameLayout with its own control panel: init inflates the layout, reads
 * styled attributes, builds the player and wires the clicks and the seek bar. The state handler in
 * playerListener drives the UI: state 3 records the duration and fires the prepared listener,
 * playing-state changes start or stop a main-looper loop that moves the seek bar and time label
 * every 500 ms, and state 4 resets them. Volume goes to both the player, capped at 1, and a
 * VolumeAudioProcessor in the audio sink, which gets the full value up to 4. Detaching releases
 * the player and saves the position, and the next attach rebuilds it and reloads the saved video,
 * speed and mute state.
 */
package com.github.daldeno.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.media3.common.PlaybackException
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import app.ui.binding.ExoVideoViewBinding
import audio.processing.VolumeAudioProcessor
import com.github.daldeno.R
import d5.l_2
import s5.n_2
import v4.d_2
import v4.k0_2
import v4.x0_2
import v4.z3_2

class ExoVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null between a detach and the next attach; every use goes through ?. so calls made in that
     * window are dropped.
     */
    private var player: ExoPlayer? = null
    /**
     * Recreated in setupPlayer and cleared in releasePlayer, so it follows the current player's
     * audio sink.
     */
    private var volumeProcessor: VolumeAudioProcessor? = null

    private val binding: ExoVideoViewBinding
    /**
     * Bound to the main looper so progressRunnable touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Also changed by setVolume, which sets it whenever the volume becomes 0 and clears it
     * otherwise.
     */
    var isMuted: Boolean = false
        private set

    private var showControlPanel: Boolean = true
    /**
     * Resource default; applyAttributes may replace it from XML before it is applied to the
     * container.
     */
    private var minHeight = context.resources.getDimensionPixelSize(R.dimen.video_min_height)

    /**
     * Milliseconds, 0 until the player reports ready with a positive duration; seek bar and
     * progress code do nothing while it is 0.
     */
    private var duration: Long = 0
    /**
     * Kept apart from the player so unmuting and a rebuilt player can restore it.
     */
    private var volume: Float = DEFAULT_GAIN
    /**
     * Stored so a rebuilt player gets the same speed.
     */
    private var playbackSpeed = DEFAULT_SPEED

    private val speedOptions = floatArrayOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f, 3f, 4f)

    /**
     * Remembered so onAttachedToWindow can load the video into a new player.
     */
    private var videoUri: Uri? = null
    /**
     * True while the user drags the seek bar, so the progress loop does not move the thumb away
     * from the finger.
     */
    private var seeking = false
    /**
     * Captured on detach and sought to once the video is reloaded on attach.
     */
    private var resumePositionMs = 0L

    private var onPreparedListener: (() -> Unit)? = null
    private var onCompletionListener: (() -> Unit)? = null
    private var onErrorListener: ((String) -> Unit)? = null

    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // Missing attributes keep the defaults: panel shown and the resource minimum height.
        context.obtainStyledAttributes(attrs, R.styleable.SimpleVideoView, defStyleAttr, 0).apply {
            try {
                showControlPanel = getBoolean(R.styleable.SimpleVideoView_showControlPanel, true)
                minHeight =
                    getDimensionPixelSize(R.styleable.SimpleVideoView_videoMinHeight, minHeight)
            } finally {
                // In finally so the typed array is recycled even if reading throws.
                recycle()
            }
        }
        // Needs binding to be inflated first, which init guarantees by inflating before calling
        // this.
        binding.videoContainer.minimumHeight = minHeight
    }

    /**
     * Reposts itself for as long as it is not removed, but only updates the UI while playing and
     * not seeking.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            if (isPlayerPlaying() && !seeking)
                updateProgress()
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    private val playerListener = object : x0_2.g_2 {
        // Playback states: 3 ready, 1 idle, 4 ended
        override fun H(playbackState: Int) {
            when (playbackState) {
                3 -> {
                    // A non-positive duration leaves the label unchanged and keeps the seek math
                    // disabled.
                    duration = player?.duration ?: 0L
                    if (duration > 0)
                        binding.duration.text = formatTime(duration)
                    updatePlayIcon()
                    // Runs on every state-3 report, not only the first for a video.
                    onPreparedListener?.invoke()
                }

                1 -> updatePlayIcon()
                4 -> onPlaybackCompleted()
                else -> Unit
            }
        }

        override fun x0(isPlaying: Boolean) {
            updatePlayIcon()
            if (isPlaying) startProgressUpdates() else stopProgressUpdates()
        }

        override fun W(error: PlaybackException) {
            // A null message falls back to the fixed text.
            onErrorListener?.invoke(error.message ?: "Unknown error")
        }
    }

    init {
        // Must come before applyAttributes and setupPlayer, which both use binding; the layout is
        // attached as this view's child.
        binding = ExoVideoViewBinding.inflate(LayoutInflater.from(context), this, true)
        applyAttributes(attrs, defStyleAttr)
        setupPlayer()
        bindListeners()
        updateControlPanel()
    }

    /**
     * Rebuilds the player when the view comes back after a detach, restoring its settings and video.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On first attach the player built in init still exists, so this only runs after
        // onDetachedFromWindow released it.
        if (player == null) {
            setupPlayer()
            player?.e(playbackSpeed)
            setMute(isMuted)
            videoUri?.let {
                setVideoUri(it)
                // Seeking after the reload returns to where playback was at detach.
                seekTo(resumePositionMs)
            }
        }
    }

    /**
     * Stops the main-looper loop so it doesn't keep reposting while the view is off screen, and
     * releases the player until the view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopProgressUpdates()
        resumePositionMs = getCurrentPosition()
        releasePlayer()
    }

    private fun formatTime(ms: Long): String {
        val sec = ms / 1000
        val min = sec / 60
        val remSec = sec % 60
        // Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3725000 ms gives
        // "62:05".
        return String.format(TIME_PATTERN, min, remSec)
    }

    /**
     * Returns 0 while no player exists.
     */
    fun getCurrentPosition(): Long = player?.currentPosition ?: 0L

    /**
     * Cached from the last ready report, not read from the player.
     */
    fun getDuration(): Long = duration

    fun getPlaybackSpeed(): Float = playbackSpeed

    fun getVolume(): Float = volume

    /**
     * Muting zeroes both gain stages but leaves volume untouched, so unmuting through setVolume
     * restores the earlier level.
     */
    fun setMute(mute: Boolean) {
        isMuted = mute
        if (mute) {
            player?.p(0f)
            volumeProcessor?.setVolume(0f)
        } else {
            setVolume(volume)
        }
    }

    fun setOnCompletionListener(listener: () -> Unit) {
        onCompletionListener = listener
    }

    fun setOnErrorListener(listener: (String) -> Unit) {
        onErrorListener = listener
    }

    fun setOnPreparedListener(listener: () -> Unit) {
        onPreparedListener = listener
    }

    fun setPlaybackSpeed(speed: Float) {
        // For example 8 becomes 4 and 0.1 becomes 0.25; the value is kept even with no player.
        playbackSpeed = speed.coerceIn(0.25f, 4.0f)
        player?.e(playbackSpeed)
    }

    fun setShowControlPanel(show: Boolean) {
        showControlPanel = show
        updateControlPanel()
    }

    fun setVideoPath(path: String) {
        setVideoUri(Uri.parse(path))
    }

    /**
     * With no player the uri is still stored and onAttachedToWindow loads it later.
     */
    fun setVideoUri(uri: Uri) {
        videoUri = uri
        val mediaItem = k0_2.c(uri)
        player?.x(mediaItem)
        player?.c()
    }

    fun setVolume(value: Float) {
        // For example 2.5 stays 2.5, so the player gets 1 and the processor 2.5, while 6 is cut to
        // 4.
        volume = value.coerceIn(0f, 4f)
        isMuted = (volume == 0f)

        // Base ExoPlayer volume for low boosts
        player?.p(volume.coerceAtMost(1f))

        // Amplify audio using the custom audio processor
        volumeProcessor?.setVolume(volume)
    }

    private fun bindListeners() {
        binding.btnPlayPause.setOnClickListener { togglePlayback() }
        // Tapping the video area toggles playback just like the button.
        binding.videoContainer.setOnClickListener { togglePlayback() }
        binding.seekbarProgress.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the label follows the drag; the real seek waits for onStopTrackingTouch,
                // e.g. progress 40 of a 90000 ms video shows 00:36.
                if (fromUser && duration > 0) {
                    val newPosMs = (progress.toLong() * duration) / 100
                    binding.currentTime.text = formatTime(newPosMs)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seeking = false
                if (duration > 0) {
                    // Int progress times Long duration yields a Long, e.g. 40 * 90000 / 100 =
                    // 36000 ms.
                    val newPosMs = ((seekBar?.progress ?: 0) * duration) / 100
                    seekTo(newPosMs)
                }
            }
        })
    }

    private fun setupPlayer() {
        // A fresh processor per player, passed into the sink through AudioSinkRenderersFactory so
        // setVolume reaches the instance in use.
        volumeProcessor = VolumeAudioProcessor()
        val audioProcessors = arrayOf<AudioProcessor>(volumeProcessor!!)

        val audioAttributes = d_2.e_2().g(1).c(3).a()

        val audioSinkRenderersFactory = AudioSinkRenderersFactory(audioProcessors, context)

        val trackSelector = n_2(context)
        trackSelector.h0(
            trackSelector.H().h1(true).j1(true)
                .Q(z3_2.b_2.b_3().e(0).d())
        )

        player = ExoPlayer.b_2(context, audioSinkRenderersFactory)
            .b0(trackSelector).w()
            .apply {
                U1(audioAttributes, true)
            }
        binding.playerView.apply {
            setPlayer(this@ExoVideoView.player)
            // The built-in controller is turned off in favour of this view's own control panel.
            setUseController(false)
        }
        player?.X1(playerListener)
    }

    private fun updateControlPanel() {
        // GONE rather than INVISIBLE so the hidden panel takes no space.
        binding.controlPanel.visibility = if (showControlPanel) View.VISIBLE else View.GONE
    }

    private fun updatePlayIcon() {
        binding.btnPlayPause.setImageResource(
            if (isPlayerPlaying()) R.drawable.rounded_pause_24 else R.drawable.round_play_arrow_24
        )
    }

    private fun updateProgress() {
        player?.let {
            val position = it.currentPosition
            if (duration > 0) {
                // Multiplies before dividing to keep integer precision: 50000 ms of 200000 gives
                // 25.
                val progressPercent = ((position * 100) / duration).toInt()
                binding.seekbarProgress.progress = progressPercent
                binding.currentTime.text = formatTime(position)
            }
        }
    }

    private fun togglePlayback() {
        if (isPlayerPlaying()) pausePlayback()
        else {
            if (player?.K1() == 4) seekTo(0L)
            startPlayback()
        }
    }

    private fun pausePlayback() {
        player?.k0(false)
    }

    private fun releasePlayer() {
        player?.release()
        // Nulling the player lets onAttachedToWindow detect the release and rebuild.
        player = null
        volumeProcessor = null
    }

    fun seekTo(ms: Long) {
        player?.o(ms)
        // The label changes at once instead of waiting for the next tick, even when no player
        // exists.
        binding.currentTime.text = formatTime(ms)
    }

    private fun seekToStart() = seekTo(0L)

    private fun startPlayback() {
        player?.k0(true)
    }

    private fun startProgressUpdates() {
        // post rather than postDelayed so the first update runs right away.
        handler.post(progressRunnable)
    }

    private fun stopPlayer() {
        player?.stop()
    }

    private fun stopProgressUpdates() {
        // Removes the pending post, which ends the self-reposting loop.
        handler.removeCallbacks(progressRunnable)
    }

    /* Helpers */
    fun isPlayerPlaying() = player?.isPlaying == true

    private fun onPlaybackCompleted() {
        // The UI is reset before the completion listener runs, so the listener sees a zeroed bar.
        binding.seekbarProgress.progress = 0
        binding.currentTime.text = formatTime(0)
        onCompletionListener?.invoke()
    }

    /**
     * Overrides d to build a DefaultAudioSink that is given the processor array and the offload
     * flag it receives.
     */
    private class AudioSinkRenderersFactory(
        private val audioProcessors: Array<AudioProcessor>,
        context: Context
    ) : l_2(context) {
        override fun d(
            context: Context,
            enableFloatOutput: Boolean, enableAudioOffload: Boolean
        ): AudioSink {
            return DefaultAudioSink.h_2(context)
                .o(audioProcessors)
                .s(true)
                .r(enableAudioOffload)
                .k()
        }
    }

    companion object {
        const val PROGRESS_INTERVAL_MS = 500L
        /**
         * Zero-padded minutes and seconds, as used by formatTime.
         */
        const val TIME_PATTERN = "%02d:%02d"

        const val DEFAULT_SPEED = 1f
        const val DEFAULT_GAIN = 1f
        const val MAX_GAIN = 4f
    }
}
