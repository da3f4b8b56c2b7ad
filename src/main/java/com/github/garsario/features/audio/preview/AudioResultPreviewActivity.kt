/*
 * Shows a preview screen for an audio file given by URI: it plays the file with a MediaPlayer,
 * drives a seek slider and time labels, and lists the file's tags and stream properties. initViews
 * reads the URI, wires the toolbar, slider and play button, then starts cover sizing, a background
 * metadata read and async player preparation. Playback state lives in the playing and prepared
 * flags and is mirrored into the view model, so onPause can save position and playing state and
 * the prepared callback can restore them. A main-thread handler polls the position every 500 ms
 * while playing, and a player error shows a dialog that ends the screen.
 */
package com.github.garsario.features.audio.preview

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AudioPreviewBinding
import com.lorretec.media.MediaInfo
import com.github.garsario.R
import com.github.garsario.audio.AudioTagsReader
import com.github.garsario.common.BaseKitVBActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import app.core.PlatformManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.audio2.AudioMetadata
import com.github.garsario.video.trim.TimeFormatter
import app.ui.InsetsPaddingHelper
import app.ui.MediaInfoReader
import app.util.ActivityLauncher
import app.util.DensityUtils
import kotlin.math.min

class AudioResultPreviewActivity : BaseKitVBActivity<AudioPreviewBinding>() {
    companion object {
        /**
         * The URI is stored under the key "uri", which initViews reads back; without it the
         * activity finishes at once.
         */
        fun start(activity: Activity, audioUri: Uri) {
            val intent = Intent(activity, AudioResultPreviewActivity::class.java)
            intent.putExtra("uri", audioUri)
            activity.startActivity(intent)
        }
    }

    override fun createBinding() = AudioPreviewBinding.inflate(layoutInflater)

    /**
     * Set at the start of initViews; if the extra is missing, the activity finishes before
     * anything else reads it.
     */
    private lateinit var audioUri: Uri
    /**
     * Written on the IO dispatcher in loadAudioMetadata and read in the Main block of the same
     * coroutine, after the writes.
     */
    private var waveformData: AudioMetadata? = null
    private val viewModel: AudioPreviewViewModel by viewModels()
    private val uiHandler = Handler(Looper.getMainLooper())
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True between startPlayback and pausePlayback; prepared is true from the prepared callback
     * until releasePlayer.
     */
    private var playing = false
    private var prepared = false
    private var initialized = false
    private var audioInfo: MediaInfo? = null

    override fun initViews() {
        InsetsPaddingHelper.applyPadding(binding.rootView)
        // A missing URI finishes the activity and returns, so no listeners, player or metadata
        // read are set up.
        audioUri = intent.getParcelableExtra("uri")
            ?: run {
                finish()
                return
            }
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.homeImage.setOnClickListener {
            val mainClazz = PlatformManager.requireConfig.getActivityClass()
            ActivityLauncher.launch(this, mainClazz)
        }

        // Stays disabled until the prepared callback sets valueTo to the duration and enables it.
        binding.seekBar.isEnabled = false
        binding.seekBar.addOnChangeListener { slider, value, fromUser ->
        }
        binding.seekBar.setLabelFormatter(TimeLabelFormatter())
        binding.seekBar.addOnSliderTouchListener(
            object : Slider.OnSliderTouchListener {
                // Remembers whether audio was running when the drag began, so playback resumes
                // only if it was.
                private var resumeAfterSeek = false
                override fun onStartTrackingTouch(slider: Slider) {
                    // Pausing also removes progressRunnable, so polling cannot overwrite the
                    // slider value while the user drags it.
                    if (prepared) {
                        resumeAfterSeek = playing
                        if (playing) pausePlayback()
                    } else {
                        // Hide the thumb while nothing can be played yet
                        slider.thumbRadius = 0
                    }
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    if (prepared) {
                        // Slider values are milliseconds because valueTo is the duration in ms, so
                        // the value passes straight to seekTo.
                        mediaPlayer?.seekTo(slider.value.toInt())
                        if (resumeAfterSeek) startPlayback()
                    } else {
                        // Without a prepared player, the drag is undone: the thumb snaps back to 0
                        // and gets back the radius removed at drag start.
                        slider.value = 0f
                        slider.thumbRadius = 12
                    }
                }
            }
        )
        binding.playPauseButton.setOnClickListener { togglePlayback() }
        setupWaveformLayout()
        loadAudioMetadata(audioUri)
        preparePlayer(audioUri)
        initialized = true
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        uiHandler.removeCallbacks(progressRunnable)
    }

    private fun formatTime(ms: Int): String {
        return TimeFormatter.format(ms.toLong())
    }

    /**
     * Formats slider values, which are milliseconds, as time labels.
     */
    private class TimeLabelFormatter : LabelFormatter {
        override fun getFormattedValue(value: Float): String {
            val ms = value.toLong()
            return TimeFormatter.format(ms)
        }
    }

    private fun preparePlayer(uri: Uri) {
        try {
            // Frees any earlier player before a new one replaces it.
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer().apply {
                setDataSource(this@AudioResultPreviewActivity, uri)
                prepareAsync()
                setOnPreparedListener { mp ->
                    prepared = true
                    binding.seekBar.isEnabled = true
                    // A 185000 ms track gives valueTo 185000f, so one slider unit equals one
                    // millisecond.
                    binding.seekBar.valueTo = mp.duration.toFloat()
                    binding.totalTime.text = formatTime(mp.duration)
                    binding.playPauseButton.isEnabled = true
                    if (initialized) {
                        // Restore the position and playback state saved in onPause
                        val restoredPosition = viewModel.position.value.toInt()
                        // Restores only a position strictly inside the track; a saved 0 or a
                        // position at or past the duration is ignored.
                        if (restoredPosition > 0 && restoredPosition < mp.duration) {
                            mp.seekTo(restoredPosition)
                            binding.seekBar.value = restoredPosition.toFloat()
                            binding.currentTime.text = formatTime(restoredPosition)
                        }
                        if (viewModel.playing.value == true) {
                            startPlayback()
                        }
                    }
                }
                // pausePlayback stops polling and shows the play icon; the slider and label then
                // go back to the start.
                setOnCompletionListener {
                    pausePlayback()
                    binding.seekBar.value = 0f
                    binding.currentTime.text = "00:00"
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                setOnErrorListener { _, _, _ ->
                    showLoadError()
                    releasePlayer()
                    true
                }
            }
            // The button stays off until the prepared callback enables it.
            binding.playPauseButton.isEnabled = false
        } catch (e: Exception) {
            showLoadError()
        }
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.also {
            // currentPosition is saved only once prepared, since an unprepared player has no
            // usable position.
            if (prepared) viewModel.setPosition(it.currentPosition)
        }
        // Captured before pausePlayback, which writes false to the view model; the later
        // setPlaying puts back the real state.
        val wasPlaying = playing
        if (playing) pausePlayback()
        viewModel.setPlaying(wasPlaying)
    }

    private fun loadAudioMetadata(uri: Uri) {
        // Media info and tag reads run on the IO dispatcher, and views are touched only inside
        // withContext(Main).
        lifecycleScope.launch(Dispatchers.IO) {
            audioInfo = MediaInfoReader.readMediaInfo(this@AudioResultPreviewActivity, uri)
            // The tag reader needs the display name; if media info is null or the tag read yields
            // null, the ffprobe reader is tried next.
            audioInfo?.let {
                waveformData = AudioTagsReader.readMetadataFromUri(this@AudioResultPreviewActivity, uri, it.displayName)
            }
            if (waveformData == null) {
                waveformData = AudioTagsReader.readFfprobeMetadata(this@AudioResultPreviewActivity, uri)
            }
            // The list is a view, so the decoration and the rows are set on the main thread.
            withContext(Dispatchers.Main) {
                val spacing = DensityUtils.dpToPx(this@AudioResultPreviewActivity, 16f)
                binding.infoRecycler.addItemDecoration(SpacingItemDecoration(spacing))
                // Tag rows come first, then five fixed property rows; if no metadata was read, the
                // list is empty.
                val rows = waveformData?.run {
                    tags.map { KeyValueInfo(AudioTagsReader.getLocalizedTagName(resources, it.key), it.value) } + listOf(
                        KeyValueInfo(getString(R.string.cl_duration), formatTime(audioProperties.duration.toInt())),
                        KeyValueInfo(getString(R.string.cl_format), audioProperties.format),
                        KeyValueInfo(getString(R.string.cl_bitrate), audioProperties.bitrate),
                        KeyValueInfo(getString(R.string.cl_sample_rate), audioProperties.sampleRate),
                        KeyValueInfo(getString(R.string.cl_channel), audioProperties.channels)
                    )
                }.orEmpty()
                binding.infoRecycler.layoutManager = LinearLayoutManager(this@AudioResultPreviewActivity)
                binding.infoRecycler.adapter = AudioInfoAdapter(rows)
            }
        }
    }
    private fun togglePlayback() {
        if (playing) pausePlayback() else startPlayback()
    }

    private fun pausePlayback() {
        // Does nothing without a player, as after releasePlayer cleared it on an error.
        val player = mediaPlayer ?: return
        player.pause()
        playing = false
        viewModel.setPlaying(false)
        binding.playPauseButton.setImageResource(R.drawable.ic_play)
        uiHandler.removeCallbacks(progressRunnable)
    }

    private fun startPlayback() {
        val player = mediaPlayer ?: return
        player.start()
        playing = true
        viewModel.setPlaying(true)
        binding.playPauseButton.setImageResource(R.drawable.ic_pause)
        // Posting runs the first update at once; the runnable then reposts itself.
        uiHandler.post(progressRunnable)
    }

    /**
     * Clearing prepared makes the slider touch listener treat the player as not ready.
     */
    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        playing = false
    }

    private val progressRunnable = object : Runnable {
        override fun run() {
            // Updates labels only while playing, but keeps rescheduling every 500 ms until
            // pausePlayback or onDestroy removes it.
            mediaPlayer?.takeIf { playing }?.let { player ->
                val position = player.currentPosition
                binding.currentTime.text = formatTime(position)
                binding.seekBar.value = position.toFloat()
            }
            uiHandler.postDelayed(this, 500)
        }
    }

    private fun setupWaveformLayout() {
        binding.rootView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the sizing runs only on the first layout pass.
                    binding.rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val container = binding.rootView
                    // Cover takes 70% of the smaller root dimension, capped at 240dp
                    val screenSize = min(
                        (min(container.width, container.height) * 0.7f).toInt(),
                        DensityUtils.dpToPx(this@AudioResultPreviewActivity, 240f)
                    )
                    binding.coverLayout.layoutParams = binding.coverLayout.layoutParams.apply {
                        width = screenSize
                        height = screenSize
                    }
                }
            }
        )
    }

    /**
     * The dialog cannot be cancelled; its one button dismisses it and finishes the activity.
     */
    private fun showLoadError() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.cl_error)
            .setMessage(R.string.cl_msg_failed_to_load_audio_file)
            .setCancelable(false)
            .setPositiveButton(R.string.cl_exit) { dialog, _ ->
                dialog?.dismiss()
                finish()
            }.show()
    }

    private class SpacingItemDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Because of else-if, a list with one item gets only top spacing; with several, the
            // first gets top and the last gets bottom.
            if (position == 0) outRect.top = spacing
            else if (position == state.itemCount - 1) outRect.bottom = spacing
        }
    }
}
