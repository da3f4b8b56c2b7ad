/*
 * Plays one video with MediaPlayer onto a TextureView and keeps it in step with a
 * VideoRangeSeekBar, whose left and right handles pick a trim range. The start, end and selected
 * duration of that range are reported through a TrimListener. load() must run first: it wires the
 * listeners, reads metadata to set duration, and prepares the player asynchronously. Until
 * duration is set, every handle-to-millisecond conversion yields zero. Handle drags and nudge
 * clicks pause playback, seek, and recompute startMs/endMs from the bar's fractions. play()
 * toggles playback; while it plays, a background thread keeps the bar's play marker current, with
 * mPlayThread guarded by lock.
 */
package com.github.garsario.video.trim

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import app.ui.Logger

import com.github.daldeno.widget.NumberUpdateView
import com.github.daldeno.widget.VideoPlayIconView
import com.github.garsario.data.model.TimeRange
import com.github.oblenex.trim.VideoRangeSeekBar

/**
 * Delegate class that handles video playback and trim range control.
 */
class VideoTrimDelegate(
    private val context: Context,
    private val videoUri: Uri,
    private val playIconView: VideoPlayIconView,
    private val videoContainer: FrameLayout,
    private val textureView: TextureView,
    private val mVideoRangeSeekBar: VideoRangeSeekBar
) : TrimPlayer {

    companion object {
        const val TAG = "MediumVideoDelegate"
    }

    private var player: MediaPlayer? = null
    private var videoMetaData: VideoMetaData2? = null
    /**
     * Set true only by the prepared callback; handle listeners, the seek-to-handle methods and
     * play() do nothing until then.
     */
    private var playerPrepared = false
    /**
     * Milliseconds, taken from metadata. It turns the bar's 0..1 fractions into positions, e.g.
     * 0.25 × 40000 = 10000 ms.
     */
    private var duration = 0L
    /**
     * When true, the next resumePlay seeks first and starts only once the seek completes. Handle
     * moves set it, and resumePlay clears it.
     */
    private var beginPlay = false
    /**
     * Guards creating and clearing mPlayThread, so at most one polling thread runs.
     */
    private val lock = Any()
    private val handler = Handler(Looper.getMainLooper())
    private var mPlayThread: Thread? = null
    private var mSurface: Surface? = null
    /**
     * startMs and endMs are cached copies of the handle positions in ms, rewritten only by
     * updateStartMs and updateEndMs.
     */
    private var startMs: Long = 0
    private var endMs: Long = 0
    private var rangeListener: TrimListener? = null

    private val rangeSeekListener = object : VideoRangeSeekBar.OnRangeChangeListener {
        override fun onPlayProgressChanged(progress: Float) {
            if (player != null && playerPrepared) {
                // A playing video is just paused. A paused one gets beginPlay, so the next play()
                // seeks to the marker before starting.
                if (player!!.isPlaying) {
                    pausePlay()
                } else {
                    beginPlay = true
                }

                // For example, a drag to 0.5 of a 60000 ms video seeks to 30000.
                seekTo((duration * progress).toInt())
            }
        }

        override fun onLeftProgressChanged(progress: Float) {
            if (player != null && playerPrepared) {
                try {
                    pauseWhenPlaying()
                    // Drops any seek-complete listener that resumePlay installed, so this seek
                    // only shows a frame and does not restart playback.
                    player!!.setOnSeekCompleteListener(null)
                    seekTo((duration * progress).toInt())
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                // Set even when the seek threw, so the next play() still seeks before starting.
                beginPlay = true
                setPlayProgressValue(progress)
                updateLeftBound()
            }
        }

        override fun onRightProgressChanged(progress: Float) {
            if (player != null && playerPrepared) {
                try {
                    pauseWhenPlaying()
                    player!!.setOnSeekCompleteListener(null)
                    seekTo((duration * progress).toInt())
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                beginPlay = true
                setPlayProgressValue(progress)
                updateRightBound()
            }
        }

        override fun onPressStart() {
        }

        override fun onPressEnd() {
        }
    }

    /**
     * The arrow icons move the right handle 100 ms per click: the right icon moves it later, the
     * left icon earlier. Playback then seeks to the handle so its frame is shown.
     */
    val rightTimeListener = object : NumberUpdateView.IconClickListener {

        override fun onRightClick() {
            pauseWhenPlaying()
            nudgeRightForward()
            seekToRightHandle()
        }

        override fun onLeftClick() {
            pauseWhenPlaying()
            nudgeRightBackward()
            seekToRightHandle()
        }
    }

    /**
     * Same as the right-time listener, but for the left handle and startMs.
     */
    val leftTimeListener = object : NumberUpdateView.IconClickListener {

        override fun onRightClick() {
            pauseWhenPlaying()
            nudgeLeftForward()
            seekToLeftHandle()
        }

        override fun onLeftClick() {
            pauseWhenPlaying()
            nudgeLeftBackward()
            seekToLeftHandle()
        }
    }

    /**
     * Installed only by resumePlay's seek-first path, so playback begins once the seek lands.
     * startPlay removes it again.
     */
    private val mSeekCompleteListener = object : MediaPlayer.OnSeekCompleteListener {

        override fun onSeekComplete(mp: MediaPlayer) {
            startPlay()
        }

    }

    // Polls the player while it plays and keeps the seek bar's play progress in sync
    private val mProgressRunnable = Runnable {
        while (true) {
            var play = false
            synchronized(lock) {
                try {
                    // An exception from isPlaying counts as not playing, so the thread ends.
                    if (player != null && player!!.isPlaying) {
                        play = true
                    }
                } catch (ex: Exception) {
                }
                // mPlayThread is cleared under the same lock as the check, so startPlay's null
                // check sees the exit and does not skip creating a new thread.
                if (!play) {
                    mPlayThread = null
                }
            }
            if (!play) {
                break
            }
            // The background thread only checks isPlaying; reading the position and touching the
            // bar happen on the main thread.
            handler.post(Runnable {
                if (player != null && player!!.isPlaying) {
                    val leftBound = (duration * mVideoRangeSeekBar.leftProgress).toInt()
                    val rightBound = duration * mVideoRangeSeekBar.rightProgress
                    // For example, 15000 ms played of 60000 gives 0.25. The bar is written only
                    // when this value differs.
                    val progress = player!!.currentPosition * 1.0f / duration
                    if (progress != mVideoRangeSeekBar.playProgress)
                        mVideoRangeSeekBar.playProgress = progress
                    // On reaching the right handle, playback pauses and the marker rewinds to the
                    // left handle, leaving the play icon shown.
                    if (player!!.currentPosition >= rightBound) {
                        try {
                            pausePlay()
                            seekToLeft()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            })
            try {
                // Each pass runs about every 50 ms, so up to about 20 UI updates a second. The
                // thread ends on the first pass after playback stops.
                Thread.sleep(50)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Reflects the cached bounds, which change only through updateLeftBound/updateRightBound.
     */
    fun getTimeRange(): TimeRange {
        return TimeRange(startMs, endMs)
    }

    /**
     * Initialize the MediaPlayer for video playback
     */
    fun initPlayer() {
        player = MediaPlayer().apply {
            // On reaching the end of the file, the marker and the playback position return to the
            // left handle, on the main thread.
            setOnCompletionListener {
                handler.post {
                    seekToLeft()
                }
            }
            setOnPreparedListener {
                playerPrepared = true
                // Shows the left handle's frame once prepared; duration is already set, because
                // load() reads metadata before calling this.
                seekTo((duration * mVideoRangeSeekBar.leftProgress).toInt())
            }

            // A failure is only printed; playerPrepared then stays false, so the gated controls
            // stay inert.
            try {
                setDataSource(context, videoUri)
                prepareAsync()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Load video metadata and configure view layout based on video dimensions
     */
    fun loadMetaAndLayout() {
        videoMetaData = VideoMetaDataHelper.loadMetaData(context, videoUri)
        // Without metadata, duration stays 0 and the texture view is never resized.
        if (videoMetaData == null) return
        Logger.log("initViewMetaInfo videoMetaData: $videoMetaData")
        duration = videoMetaData!!.duration

        // Each layout pass resizes the TextureView to fit the video's size inside the container,
        // centered, when that size has changed.
        videoContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val maxWidth = videoContainer.width
                val maxHeight = videoContainer.height
                val videoSize = getVideoMetaData()!!.getSize()
                val fitSize = TimeFormatter.computeFitSize(videoSize[0], videoSize[1], maxWidth, maxHeight)
                // With no fit size, the texture view keeps its current layout.
                if (fitSize == null) return
                val layoutWidth = fitSize[0].toFloat()
                val layoutHeight = fitSize[1].toFloat()
                val layoutParams = textureView.layoutParams as FrameLayout.LayoutParams
                // Setting the same size again would request another layout pass, and so on forever.
                if (layoutParams.width == layoutWidth.toInt() && layoutParams.height == layoutHeight.toInt()) return
                layoutParams.width = layoutWidth.toInt()
                layoutParams.height = layoutHeight.toInt()
                layoutParams.gravity = Gravity.CENTER
                textureView.layoutParams = layoutParams
            }
        })
    }

    /**
     * Notify listeners about right handle position change
     */
    fun notifyRightChanged(endMs: Long) {
        // Every right-bound change is followed by a duration notice.
        rangeListener?.onEndChanged(endMs)
        notifyDurationChanged()
    }

    /**
     * Move the left handle backward by small increments
     */
    fun nudgeLeftBackward() {
        // Steps 100 ms back, floored at 0, e.g. 50 → 0. startMs is then re-read from the bar's
        // leftProgress rather than set to newStart.
        val newStart = (startMs - 100).coerceAtLeast(0)
        mVideoRangeSeekBar.setLeftProgress(newStart * 1f / duration)
        updateLeftBound()
    }

    /**
     * Move the left handle forward by small increments
     */
    fun nudgeLeftForward() {
        // Capped at endMs, so startMs 9950 with endMs 10000 gives 10000, a zero-length range.
        val newStart = (startMs + 100).coerceAtMost(endMs)
        mVideoRangeSeekBar.setLeftProgress(newStart * 1f / duration)
        updateLeftBound()
    }

    /**
     * Pause playback if currently playing
     */
    fun pauseIfPlaying() {
        if (player != null && player!!.isPlaying) {
            pausePlay()
        }
    }

    /**
     * Seek playback position back to the left handle position
     */
    private fun seekToLeft() {
        // Shows the play icon and moves the marker before seeking, so the UI rewinds even if the
        // seek throws.
        updatePlayIcon(true)
        mVideoRangeSeekBar.playProgress = mVideoRangeSeekBar.leftProgress
        try {
            seekTo((duration * mVideoRangeSeekBar.leftProgress).toInt())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Move the right handle backward by small increments
     */
    fun nudgeRightBackward() {
        // Floored at startMs, so the right handle never crosses the left one through nudging.
        val newEnd = (endMs - 100).coerceAtLeast(startMs)
        mVideoRangeSeekBar.setRightProgress(newEnd * 1f / duration)
        updateRightBound()
    }

    /**
     * Move the right handle forward by small increments
     */
    fun nudgeRightForward() {
        // Capped at duration, e.g. endMs 59950 of 60000 → 60000.
        val newEnd = (endMs + 100).coerceAtMost(duration)
        mVideoRangeSeekBar.setRightProgress(newEnd * 1f / duration)
        updateRightBound()
    }

    /**
     * Notify listeners about left handle position change
     */
    fun notifyLeftChanged(startMs: Long) {
        rangeListener?.onStartChanged(startMs);
        notifyDurationChanged()
    }

    /**
     * Notify listeners about selected duration change
     */
    fun notifyDurationChanged() {
        // For example, endMs 12000 minus startMs 2000 reports 10000.
        val currentDuration = endMs - startMs
        rangeListener?.onDurationChanged(currentDuration)
    }

    /**
     * Update play icon based on playback state
     */
    fun updatePlayIcon(show: Boolean) {
        if (show) {
            playIconView.showIcon()
        } else {
            playIconView.hideIcon()
        }
    }

    /**
     * Start video playback
     */
    fun startPlay() {
        // Requires a non-null player. It is reached from the seek-complete callback or directly
        // from resumePlay.
        player!!.start()
        updatePlayIcon(false)

        // Later seeks, such as handle drags, must not restart playback.
        player!!.setOnSeekCompleteListener(null)

        // Check-then-create under lock pairs with the runnable clearing mPlayThread under the same
        // lock.
        synchronized(lock) {
            if (mPlayThread == null) {
                mPlayThread = Thread(mProgressRunnable)
                mPlayThread!!.start()
            }
        }

        Log.d(TAG, "Play SeekComplete: " + System.currentTimeMillis())
        // Brings the marker to the position playback actually starts from.
        val progress = player!!.currentPosition * 1.0f / duration
        if (progress == mVideoRangeSeekBar.playProgress)
            return
        mVideoRangeSeekBar.setPlayProgress(progress)
    }

    /**
     * Seek playback to a specific position
     */
    private fun seekTo(msec: Int) {
        player?.let {
            // Clamps to [0, duration]: -5 → 0, and 70000 with a 60000 duration → 60000.
            val safeMsec = if (msec < 0) 0 else if (msec > duration) duration.toInt() else msec
            when {
                // API 26+ seeks in SEEK_CLOSEST mode; older versions use the one-argument seekTo.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> it.seekTo(safeMsec.toLong(), MediaPlayer.SEEK_CLOSEST)
                else -> it.seekTo(safeMsec)
            }
        }
    }

    /**
     * Seek playback to the right handle position
     */
    fun seekToRightHandle() {
        // Puts the marker on the right handle and sets beginPlay. resumePlay then finds no
        // trailing time and starts from the left handle.
        if (player != null && playerPrepared) {
            try {
                pauseWhenPlaying()
                val currentValue = mVideoRangeSeekBar.rightProgress
                beginPlay = true
                mVideoRangeSeekBar.playProgress = currentValue
                seekTo((duration * currentValue).toInt())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun setRangeListener(listener: TrimListener?) {
        rangeListener = listener
    }

    /**
     * Seek playback to the left handle position
     */
    fun seekToLeftHandle() {
        // Puts the marker on the left handle and seeks there. beginPlay makes the next play() seek
        // before starting.
        if (player != null && playerPrepared) {
            try {
                pauseWhenPlaying();
                val currentValue = mVideoRangeSeekBar.leftProgress;
                beginPlay = true;
                mVideoRangeSeekBar.playProgress = currentValue;
                seekTo((duration * currentValue).toInt())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Resume video playback
     */
    fun resumePlay() {
        Log.d(TAG, "Play start: " + System.currentTimeMillis())

        // In the beginPlay path, playback starts in onSeekComplete; otherwise it starts at once
        // from the current position.
        if (beginPlay) {
            player!!.setOnSeekCompleteListener(mSeekCompleteListener)
            val trailing = mVideoRangeSeekBar.rightProgress - mVideoRangeSeekBar.playProgress
            // Less than 1 ms left before the right handle means start over. With right 0.5, play
            // 0.5 and duration 60000, that is 0 ms, so playback restarts at the left handle; with
            // play 0.4 there are 6000 ms left, so it resumes at 24000.
            if (trailing * duration < 1.0f) {
                seekTo((duration * mVideoRangeSeekBar.leftProgress).toInt())
            } else {
                seekTo((duration * mVideoRangeSeekBar.playProgress).toInt())
            }
            beginPlay = false
        } else {
            player!!.setOnSeekCompleteListener(null)
            startPlay()
        }
    }

    /**
     * Pause playback if currently playing
     */
    override fun pause() {
        // Same check as pauseIfPlaying, exposed through TrimPlayer.
        if (player != null && player!!.isPlaying) {
            pausePlay()
        }
    }

    /**
     * Pause playback if the player is prepared and currently playing
     */
    fun pauseWhenPlaying() {
        // Unlike pause(), this also requires the player to be prepared.
        if (player != null && playerPrepared && player!!.isPlaying()) {
            pausePlay()
        }
    }

    /**
     * Pause video playback
     */
    private fun pausePlay() {
        if (player == null) return
        // After this pause, the polling thread sees isPlaying false on its next pass and exits.
        player!!.pause()
        updatePlayIcon(true)
    }

    /**
     * Update end time in milliseconds based on the right handle position
     */
    fun updateEndMs() {
        // A full-right handle maps to exactly duration, not a float product. Otherwise, e.g. 0.75
        // × 40000 = 30000.
        if (mVideoRangeSeekBar.rightProgress == 1f) {
            endMs = duration
        } else {
            endMs = (duration * mVideoRangeSeekBar.rightProgress).toLong()
        }
    }

    /**
     * Update play progress value in the range seek bar
     */
    private fun setPlayProgressValue(progress: Float) {
        mVideoRangeSeekBar.setPlayProgress(progress);
    }

    /**
     * Update start time in milliseconds based on the left handle position
     */
    fun updateStartMs() {
        // A full-left handle maps to exactly 0; otherwise the fraction times duration is truncated
        // to a Long.
        if (mVideoRangeSeekBar.leftProgress == 0f) {
            startMs = 0
        } else {
            startMs = (duration * mVideoRangeSeekBar.leftProgress).toLong()
        }
    }

    /**
     * set initial trim range
     *
     * @param startMs start time in ms
     * @param endMs   end time in ms
     */
    fun setRange(startMs: Long, endMs: Long) {
        // Rejects empty or reversed ranges, negative starts, and ends past duration. For example,
        // (5000, 5000) is ignored, and before metadata loads, any positive end is ignored.
        if (endMs <= startMs || startMs < 0 || endMs > duration) return
        mVideoRangeSeekBar.setLeftProgress(startMs * 1f / duration)
        mVideoRangeSeekBar.setRightProgress(endMs * 1f / duration);
        // The bounds are re-read from the bar, so startMs/endMs follow whatever fractions it kept.
        updateLeftBound()
        updateRightBound()
    }

    override fun play() {
        // Ignored until prepared; otherwise it toggles between pausing and resuming.
        if (player == null || !playerPrepared) return
        if (player!!.isPlaying) {
            pausePlay();
        } else {
            resumePlay()
        }
    }

    /**
     * Fires start, end and two duration notices to the listener.
     */
    fun updateBounds() {
        updateLeftBound()
        updateRightBound()
    }

    fun load() {
        // The listeners are wired first, so that metadata (duration) is read before the player is
        // created and the bounds are computed.
        playIconView.setOnClickListener { play() }

        mVideoRangeSeekBar.setOnVideoRangeSeekBarListener(rangeSeekListener)
        mVideoRangeSeekBar.setVideoSource(context, videoUri);

        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Replaces any earlier Surface with one for the current texture. If the player is
                // already prepared, it seeks to the left handle so a frame is drawn.
                if (textureView.isAvailable && player != null) {
                    try {
                        mSurface?.release()
                        val surface = Surface(textureView.surfaceTexture)
                        mSurface = surface
                        player!!.setSurface(surface)
                        if (playerPrepared) {
                            seekTo((duration * mVideoRangeSeekBar.leftProgress).toInt())
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Detaches the player before the Surface is released; returning true lets
                // TextureView release the SurfaceTexture itself.
                player?.setDisplay(null);
                mSurface?.release()
                mSurface = null
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }
        }

        loadMetaAndLayout()
        initPlayer()
        updateBounds()
    }


    private fun updateLeftBound() {
        updateStartMs()
        notifyLeftChanged(startMs)
    }


    private fun updateRightBound() {
        updateEndMs()
        notifyRightChanged(endMs)
    }

    override fun release() {
        // After this, player is null, so play() returns early and the polling thread's next check
        // ends it.
        if (player != null) {
            try {
                if (player!!.isPlaying)
                    player!!.stop()
                player!!.release()
                player = null
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        if (mVideoRangeSeekBar != null) {
            // Frees the bar's retriever along with the player.
            mVideoRangeSeekBar.releaseRetriever()
        }
    }

    fun getVideoMetaData(): VideoMetaData2? {
        return videoMetaData
    }

    /**
     * Formats the time and shrinks its last character to 85% size.
     */
    fun formatStartTime(value: Long): CharSequence {
        val time = TimeFormatter.formatTime(value)!!
        return time.shrinkLastChar()
    }

    fun String.shrinkLastChar(): SpannableString {
        val sequence = SpannableString(this)
        // The span covers only the final character of the string.
        sequence.setSpan(RelativeSizeSpan(0.85F), this.length - 1, sequence.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sequence
    }

    fun formatDurationSeconds(value: Long): CharSequence {
        // Appends "s", but the span covers the last character of the formatted seconds, one before
        // the "s".
        val time = String.format("%s", TimeFormatter.formatSeconds(value)) + "s"
        val sequence = SpannableString(time)
        sequence.setSpan(RelativeSizeSpan(0.85F), time.length - 2, time.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return sequence
    }

    /**
     * Equals the value last sent through onDurationChanged, since both use endMs - startMs.
     */
    fun getSelectedDuration(): Long {
        return endMs - startMs
    }

}
