/*
 * Wraps a VideoView in a FrameLayout with a play/pause button, a percent-based seek bar and
 * current and total time labels, all reached through a view binding. Playback state lives in
 * isPlaying and duration, and the start, pause, stop, error and completion paths each update that
 * flag, the button icon and the main-thread progress loop together. The loop reposts itself every
 * 500 ms while it is posted, and it refreshes the UI only when the video is playing and the seek
 * bar is not being dragged. Duration stays 0 until the player reports it is prepared, so a
 * seek-bar seek made before then lands at 0. release stops both the loop and the player, while
 * detaching from the window stops only the loop.
 */
package com.github.daldeno.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.VideoView
import app.ui.binding.SimpleVideoViewBinding
import com.github.daldeno.R

class SimpleVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks for the host; each one runs after this view has already updated its own UI for the
     * event.
     */
    private var onPreparedListener: (() -> Unit)? = null
    private var onCompletionListener: (() -> Unit)? = null
    private var onErrorListener: ((Int, Int) -> Unit)? = null

    private val binding = SimpleVideoViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Tracked here rather than read back from the VideoView, so it only follows calls made through
     * this class and the listeners below.
     */
    private var isPlaying = false
    /**
     * Length in milliseconds, 0 until onPrepared; it is the 100 percent point of the seek bar.
     */
    var duration: Int = 0
        private set
    /**
     * True while the user drags the seek bar, so the progress loop does not move the thumb under
     * the finger.
     */
    private var isSeeking = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * The runnable reposts itself even when it skips the update, so only stopProgressUpdates ends
     * the loop.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            if (isPlaying && !isSeeking) {
                updateProgressUi()
            }
            handler.postDelayed(this, PROGRESS_UPDATE_DELAY_MS)
        }
    }

    // 自定义属性
    private var showControlPanel = true
    /**
     * Default taken from resources; the videoMinHeight attribute overrides it when set.
     */
    private var minHeight = context.resources.getDimensionPixelSize(R.dimen.video_min_height)

    /**
     * Attributes are read first so that updateControlPanelVisibility sees the styled
     * showControlPanel value.
     */
    init {
        applyAttributes(attrs, defStyleAttr)
        setupListeners()
        updateControlPanelVisibility()
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // The TypedArray is recycled in finally even if a read throws.
        context.obtainStyledAttributes(attrs, R.styleable.SimpleVideoView, defStyleAttr, 0).apply {
            try {
                showControlPanel = getBoolean(R.styleable.SimpleVideoView_showControlPanel, true)
                minHeight = getDimensionPixelSize(
                    R.styleable.SimpleVideoView_videoMinHeight,
                    minHeight
                )
            } finally {
                recycle()
            }
        }

        // 应用最小高度
        binding.videoContainer.minimumHeight = minHeight
    }

    private fun setupListeners() {
        // 播放/暂停按钮
        binding.btnPlayPause.setOnClickListener {
            togglePlayback()
        }

        // 进度条拖动监听
        binding.seekbarProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Converts percent to milliseconds: 40 with a 90000 ms duration gives 36000,
                    // shown as 00:36. While dragging only the label changes; the actual seek waits
                    // until the finger is lifted.
                    val newPosition = (progress * duration / 100)
                    binding.tvCurrentTime.text = formatTime(newPosition.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            // isSeeking is cleared before seeking so the progress loop resumes updating the thumb.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                val progress = seekBar?.progress ?: 0
                val newPosition = (progress * duration / 100)
                seekTo(newPosition.toLong())
            }
        })

        // 视频监听器
        binding.videoView.setOnPreparedListener { mediaPlayer ->
            onPrepared(mediaPlayer)
        }

        binding.videoView.setOnCompletionListener {
            onPlaybackCompleted()
        }

        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and does not call the completion listener.
        binding.videoView.setOnErrorListener { _, what, extra ->
            isPlaying = false
            updatePlayButton()
            stopProgressUpdates()
            onErrorListener?.invoke(what, extra)
            true
        }
    }

    private fun togglePlayback() {
        if (isPlaying) {
            pausePlayback()
        } else {
            startPlayback()
        }
    }

    /**
     * The isPlaying guard keeps repeated calls from posting the progress runnable a second time.
     */
    private fun startPlayback() {
        if (!isPlaying) {
            binding.videoView.start()
            isPlaying = true
            updatePlayButton()
            startProgressUpdates()
        }
    }

    fun pausePlayback() {
        if (isPlaying) {
            binding.videoView.pause()
            isPlaying = false
            updatePlayButton()
            stopProgressUpdates()
        }
    }

    /**
     * Unlike pausePlayback this runs unguarded, so it resets the icon and the loop even when
     * isPlaying is already false.
     */
    fun stopPlayback() {
        binding.videoView.stopPlayback()
        isPlaying = false
        updatePlayButton()
        stopProgressUpdates()
    }

    /**
     * Position is in milliseconds; the label is set at once instead of waiting for the next
     * progress tick.
     */
    fun seekTo(position: Long) {
        binding.videoView.seekTo(position.toInt())
        binding.tvCurrentTime.text = formatTime(position)
    }

    /**
     * Setting a source neither starts playback nor resets duration; duration changes only on the
     * next prepared callback.
     */
    fun setVideoUri(uri: Uri) {
        binding.videoView.setVideoURI(uri)
    }

    fun setVideoPath(path: String) {
        binding.videoView.setVideoPath(path)
    }

    fun setOnPreparedListener(listener: () -> Unit) {
        onPreparedListener = listener
    }

    fun setOnCompletionListener(listener: () -> Unit) {
        onCompletionListener = listener
    }

    fun setOnErrorListener(listener: (Int, Int) -> Unit) {
        onErrorListener = listener
    }

    fun setShowControlPanel(show: Boolean) {
        showControlPanel = show
        updateControlPanelVisibility()
    }

    /**
     * Read straight from the VideoView, unlike isPlaying, which returns the tracked flag.
     */
    fun getCurrentPosition(): Int = binding.videoView.currentPosition
    /**
     * Calling start or pause on the returned view directly bypasses isPlaying and the progress
     * loop.
     */
    fun getVideoView(): VideoView = binding.videoView
    fun isPlaying(): Boolean = isPlaying

    private fun updateControlPanelVisibility() {
        binding.controlPanel.visibility = if (showControlPanel) View.VISIBLE else View.GONE
    }

    private fun updatePlayButton() {
        val iconRes = if (isPlaying)
            R.drawable.rounded_pause_24
        else
            R.drawable.round_play_arrow_24
        binding.btnPlayPause.setImageResource(iconRes)
    }

    /**
     * Resets the labels and the seek bar to 0 but does not start playback; the host can do that
     * from onPreparedListener.
     */
    private fun onPrepared(mediaPlayer: MediaPlayer) {
        duration = mediaPlayer.duration
        binding.tvDuration.text = formatTime(duration.toLong())
        binding.tvCurrentTime.text = formatTime(0)
        binding.seekbarProgress.progress = 0

        onPreparedListener?.invoke()
    }

    /**
     * Returns the view to its idle state at position 0 before notifying the host.
     */
    fun onPlaybackCompleted() {
        isPlaying = false
        updatePlayButton()
        stopProgressUpdates()
        binding.seekbarProgress.progress = 0
        binding.tvCurrentTime.text = formatTime(0)

        onCompletionListener?.invoke()
    }

    private fun startProgressUpdates() {
        handler.post(progressRunnable)
    }

    private fun stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable)
    }

    /**
     * Skipped while duration is 0 to avoid dividing by zero. For example, 30000 ms of 120000 gives
     * 25 percent.
     */
    private fun updateProgressUi() {
        val currentPosition = binding.videoView.currentPosition
        if (duration > 0) {
            val progress = (currentPosition * 100 / duration)
            binding.seekbarProgress.progress = progress
            binding.tvCurrentTime.text = formatTime(currentPosition.toLong())
        }
    }

    /**
     * Truncates to whole seconds, and minutes are not wrapped into hours, so 3725000 ms shows as
     * 62:05.
     */
    private fun formatTime(milliseconds: Long): String {
        val seconds = milliseconds / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return TIME_FORMAT.format(minutes, remainingSeconds)
    }

    /**
     * Only the loop stops here; the VideoView itself keeps its state.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopProgressUpdates()
    }

    /**
     * Unlike stopPlayback, this leaves isPlaying and the button icon unchanged.
     */
    fun release() {
        stopProgressUpdates()
        binding.videoView.stopPlayback()
    }

    companion object {
        /**
         * Interval between progress refreshes, in milliseconds.
         */
        const val PROGRESS_UPDATE_DELAY_MS = 500L
        const val TIME_FORMAT = "%02d:%02d"
    }

}
