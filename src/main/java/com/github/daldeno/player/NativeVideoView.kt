/*
 * Plays one video at a time through a MediaPlayer drawn onto a SurfaceView, with a play/pause
 * button, a seek bar and time labels that all come from the inflated binding. setVideoUri starts
 * loading right away if the surface exists, or keeps the Uri until surfaceCreated. Loading ends in
 * handlePrepared, which marks the player ready, fills in the labels, applies the stored volume and
 * speed, and fits the surface to the video. The isPrepared and isPlaying flags decide whether
 * start, pause, seek and speed changes do anything. While playing, a main-thread runnable keeps
 * the seek bar and time label in step with the player.
 */
package com.github.daldeno.player

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.SeekBar
import com.github.daldeno.R
import app.ui.binding.NativeVideoViewBinding

class NativeVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var showControlPanel: Boolean = true

    /**
     * Starts from a dimension resource, may be overridden by a layout attribute, and ends up as
     * the container's minimum height.
     */
    private var minVideoHeight: Int = 0
    private var mediaPlayer: MediaPlayer? = null
    var isPlaying = false
        private set
    /**
     * True while the user drags the seek bar, so the progress updater does not move the thumb
     * under their finger.
     */
    private var isSeeking = false

    var isMuted: Boolean = false
        private set

    /**
     * Clamped to 0..2, so 3f is stored as 2f. A value of zero counts as muted, and any other value
     * clears mute. The value reaches an existing player at once, and a later player gets it in
     * handlePrepared.
     */
    var volume: Float = DEFAULT_VOLUME
        set(value) {
            field = value.coerceIn(0f, 2f)
            isMuted = field == 0f
            mediaPlayer?.setVolume(field, field)
        }

    /**
     * Clamped to 0.25..4 and applied only once the player is prepared, because handlePrepared
     * applies it otherwise. Setting a nonzero speed through playbackParams starts MediaPlayer
     * playback, so the player is paused again unless it was already playing.
     */
    var playbackSpeed: Float = DEFAULT_PLAYBACK_SPEED
        set(value) {
            field = value.coerceIn(0.25f, 4f)
            if (isPrepared) {
                mediaPlayer?.let { player ->
                    player.playbackParams = player.playbackParams?.setSpeed(field) ?: PlaybackParams().setSpeed(field)
                    if (!isPlaying) player.pause()
                }
            }
        }

    private val PLAYBACK_SPEEDS = floatArrayOf(0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f, 4.0f)

    /**
     * Stays false until prepareAsync finishes. It is cleared by releaseMediaPlayer and
     * stopPlayback, and while it is false, start, pause, seek and speed changes are ignored.
     */
    private var isPrepared = false
    /**
     * Holds a Uri that was set before the surface existed. If several Uris arrive in that time,
     * only the last one is kept and loaded in surfaceCreated.
     */
    private var pendingUri: Uri? = null

    private var isSurfaceReady = false
    /**
     * Stays zero until the video size is known, and layout refits are skipped until then.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    private var onPreparedListener: (() -> Unit)? = null
    private var onCompletionListener: (() -> Unit)? = null
    private var onErrorListener: ((Int, Int) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posts itself again every PROGRESS_INTERVAL_MS whatever the state, so the loop keeps running
     * until stopProgressUpdates removes it. It only reads the player while playing, prepared and
     * not being dragged.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            if (isPlaying && !isSeeking && isPrepared) {
                updateProgress()
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    /**
     * Refits the surface whenever the container is laid out again, for example after a size
     * change.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (videoWidth > 0 && videoHeight > 0) {
            updateLayout(videoWidth, videoHeight)
        }
    }

    var duration = 0
        private set
    /**
     * Reads 0 when there is no player.
     */
    val currentPosition get() = mediaPlayer?.currentPosition ?: 0

    private val binding: NativeVideoViewBinding

    init {
        // The resource default is read first so that readAttributes can fall back to it.
        minVideoHeight = context.resources.getDimensionPixelSize(R.dimen.video_min_height)

        // The binding has to exist before readAttributes, which sets the container's minimum
        // height.
        binding = NativeVideoViewBinding.inflate(LayoutInflater.from(context), this, true)

        readAttributes(attrs, defStyleAttr)

        setupSurfaceCallback()
        setupControlListeners()
        updateControlVisibility()
    }


    /**
     * Stops and releases the player, then clears both flags so that start, pause and seek do
     * nothing until the next prepare.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.let {
            it.stop()
            it.release()
        }
        mediaPlayer = null
        isPrepared = false
        isPlaying = false
    }

    private fun stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater)
    }

    private fun startProgressUpdates() {
        handler.post(progressUpdater)
    }

    /**
     * Updates stop before the release, so the runnable never reads a released player.
     */
    fun reset() {
        stopProgressUpdates()
        releaseMediaPlayer()
    }

    fun pausePlayback() {
        if (isPlaying && isPrepared) {
            mediaPlayer?.pause()
            isPlaying = false
            updatePlayButton()
            stopProgressUpdates()
        }
    }

    /**
     * This also clears isPrepared, so startPlayback and seekTo do nothing until a new Uri has been
     * prepared.
     */
    fun stopPlayback() {
        mediaPlayer?.stop()
        isPlaying = false
        isPrepared = false
        updatePlayButton()
        stopProgressUpdates()
    }

    fun startPlayback() {
        if (!isPlaying && isPrepared) {
            mediaPlayer?.start()
            isPlaying = true
            updatePlayButton()
            startProgressUpdates()
        }
    }

    /**
     * The position is in milliseconds and is narrowed to Int for MediaPlayer. Only the label is
     * set here, and the seek bar catches up on the next progress tick.
     */
    fun seekTo(position: Long) {
        if (isPrepared) {
            mediaPlayer?.seekTo(position.toInt())
            binding.currentTime.text = formatTime(position)
        }
    }

    fun seekToStart() {
        seekTo(0L)
    }

    fun togglePlayback() {
        if (isPlaying) pausePlayback() else startPlayback()
    }

    /**
     * Any previous player is released first. If setDataSource or setSurface throws, the new player
     * is released and the exception goes back to the caller, and the mediaPlayer field stays null
     * because the assignment happens only after apply returns. Preparation runs asynchronously and
     * ends in handlePrepared or the error listener.
     */
    private fun setupMediaPlayer(uri: Uri) {
        releaseMediaPlayer()
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build())
            try {
                setDataSource(context, uri)
                setSurface(binding.surfaceView.holder.surface)
            } catch (e: Exception) {
                release()
                throw e
            }

            setOnPreparedListener { handlePrepared(it) }
            setOnCompletionListener { handleCompletion() }
            // Returning true marks the error as handled, which stops MediaPlayer from also calling
            // the completion listener.
            setOnErrorListener { _, what, extra ->
                isPlaying = false
                updatePlayButton()
                stopProgressUpdates()
                onErrorListener?.invoke(what, extra)
                true
            }
            // The size is stored so that later layout passes and surface changes can refit the
            // surface.
            setOnVideoSizeChangedListener { _, width, height ->
                videoWidth = width
                videoHeight = height
                updateLayout(width, height)
            }

            prepareAsync()
        }
    }

    /**
     * The seek bar and label go back to zero, but the player itself is not sought, and isPrepared
     * stays true.
     */
    private fun handleCompletion() {
        isPlaying = false
        updatePlayButton()
        stopProgressUpdates()
        binding.seekbarProgress.progress = 0
        binding.currentTime.text = formatTime(0)
        onCompletionListener?.invoke()
    }

    /**
     * Labels are filled in first, then the stored audio and speed are applied, then the surface is
     * fitted, the listener is called, and the position goes back to the start.
     */
    private fun handlePrepared(player: MediaPlayer) {
        isPrepared = true
        duration = player.duration
        binding.run {
            duration.text = formatTime(this@NativeVideoView.duration.toLong())
            currentTime.text = formatTime(0L)
            seekbarProgress.progress = 0
        }

        videoWidth = player.videoWidth
        videoHeight = player.videoHeight

        with(player) {
            // Mute wins over the stored volume.
            if (isMuted) setVolume(0f, 0f) else setVolume(volume, volume)
            if (playbackSpeed != 1f) {
                // Setting the speed starts playback, so the player is paused straight away to keep
                // it stopped until startPlayback.
                playbackParams = playbackParams.setSpeed(playbackSpeed)
                pause()
            }
        }
        updateLayout(videoWidth, videoHeight)
        onPreparedListener?.invoke()
        seekToStart()
    }

    private fun setupSurfaceCallback() {
        binding.surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            // A surface that is created again is attached to the current player. A queued Uri is
            // loaded now, and it is cleared only if setup does not throw.
            override fun surfaceCreated(holder: SurfaceHolder) {
                isSurfaceReady = true
                mediaPlayer?.setSurface(holder.surface)
                pendingUri?.let {
                    setupMediaPlayer(it)
                    pendingUri = null
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                if (videoWidth > 0 && videoHeight > 0) {
                    updateLayout(videoWidth, videoHeight)
                }
            }

            // Only the flag changes, so a later setVideoUri call queues its Uri until the surface
            // comes back.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                isSurfaceReady = false
            }
        })
    }

    private fun updateControlVisibility() =
        binding.controlPanel.run { visibility = if (showControlPanel) VISIBLE else GONE }

    private fun updatePlayButton() {
        // Shows the pause icon while playing and the play icon otherwise.
        val playResId = if (isPlaying) R.drawable.rounded_pause_24
        else R.drawable.round_play_arrow_24
        binding.btnPlayPause.setImageResource(playResId)
    }

    private fun setupControlListeners() {
        binding.btnPlayPause.setOnClickListener { togglePlayback() }
        // Tapping anywhere on the video area also toggles playback.
        binding.videoContainer.setOnClickListener { togglePlayback() }
        binding.seekbarProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is treated as a percentage of the duration: 50 with a 120000 ms video
                // gives 60000 ms, shown as "01:00". Only the label changes while dragging.
                if (fromUser && duration > 0) {
                    val newPosition = (progress * duration / 100).toLong()
                    binding.currentTime.text = formatTime(newPosition)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            // The real seek happens once, when the drag ends, and clearing isSeeking lets the
            // updater drive the thumb again.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                if (duration > 0) {
                    val newPosition = ((seekBar?.progress ?: 0) * duration / 100).toLong()
                    seekTo(newPosition)
                }
            }
        })
        binding.videoContainer.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Turns the position into a percentage: 30000 ms of 120000 ms gives 25. Integer division
     * rounds it down.
     */
    private fun updateProgress() {
        mediaPlayer?.let { player ->
            val currentPosition = player.currentPosition
            if (duration > 0) {
                val progress = (currentPosition * 100 / duration)
                binding.seekbarProgress.progress = progress
                binding.currentTime.text = formatTime(currentPosition.toLong())
            }
        }
    }

    /**
     * Letterboxes the surface inside the container while keeping the video's aspect ratio. It
     * returns early while either size is unknown, and the layout listener tries again later. For
     * example, a 1920x1080 video (aspect about 1.78) in a 1080x1080 container is fitted to the
     * width, giving 1080x607.
     */
    private fun updateLayout(videoWidth: Int, videoHeight: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) return

        val containerWidth = binding.videoContainer.width
        val containerHeight = binding.videoContainer.height
        if (containerWidth <= 0 || containerHeight <= 0) return

        val videoAspect = videoWidth.toFloat() / videoHeight
        val containerAspect = containerWidth.toFloat() / containerHeight
        val params = binding.surfaceView.layoutParams

        if (videoAspect > containerAspect) {
            // Fit to width
            params.width = containerWidth
            params.height = (containerWidth / videoAspect).toInt()
        } else {
            // Fit to height
            params.height = containerHeight
            params.width = (containerHeight * videoAspect).toInt()
        }

        binding.surfaceView.layoutParams = params
    }

    // Helper function to format time
    private fun formatTime(milliseconds: Long): String {
        // Whole seconds are split into minutes and seconds with no hours part: 125000 ms becomes
        // "02:05", and three hours shows as "180:00".
        val seconds = milliseconds / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format(TIME_FORMAT, minutes, remainingSeconds)
    }

    /**
     * Stops the self-posting updater and removes the layout listener. The player is not released
     * here, because reset does that.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopProgressUpdates()
        // Remove global layout listener
        binding.videoContainer.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * The volume field is left untouched, so unmuting brings back the volume set before.
     */
    fun setMute(isMute: Boolean) {
        isMuted = isMute

        mediaPlayer?.apply {
            if (isMuted) setVolume(0f, 0f)
            else setVolume(volume, volume) // Restore previous volume
        }
    }

    fun setOnCompletionListener(listener: () -> Unit) {
        onCompletionListener = listener
    }

    fun setOnErrorListener(listener: (Int, Int) -> Unit) {
        onErrorListener = listener
    }

    fun setOnPreparedListener(listener: () -> Unit) {
        onPreparedListener = listener
    }

    /**
     * Takes effect at once by toggling the control panel between VISIBLE and GONE.
     */
    fun setShowControlPanel(show: Boolean) {
        showControlPanel = show
        updateControlVisibility()
    }

    fun setVideoPath(path: String) {
        val uri = Uri.parse(path)
        setVideoUri(uri)
    }

    /**
     * Loads straight away when the surface exists. Otherwise the Uri is queued for surfaceCreated.
     */
    fun setVideoUri(uri: Uri) {
        if (isSurfaceReady) {
            setupMediaPlayer(uri)
        } else {
            pendingUri = uri
        }
    }

    private fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // The typed array is recycled in finally, even if reading an attribute throws.
        context.obtainStyledAttributes(attrs, R.styleable.SimpleVideoView, defStyleAttr, 0).run {
            try {
                showControlPanel = getBoolean(R.styleable.SimpleVideoView_showControlPanel, true)
                minVideoHeight = getDimensionPixelSize(R.styleable.SimpleVideoView_videoMinHeight, minVideoHeight)
            } finally {
                recycle()
            }
        }
        binding.videoContainer.minimumHeight = minVideoHeight
    }

    companion object {
        /**
         * Period of the progress updater, in milliseconds.
         */
        const val PROGRESS_INTERVAL_MS = 500L // Update interval
        const val TIME_FORMAT = "%02d:%02d"
        const val DEFAULT_PLAYBACK_SPEED = 1f
        const val DEFAULT_VOLUME = 1f
    }
}
