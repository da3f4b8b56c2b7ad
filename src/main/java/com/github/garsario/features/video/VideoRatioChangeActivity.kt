/*
 * Previews a video inside a canvas whose aspect ratio, fit mode and background colour the user
 * picks, then hands those choices to a processing screen to save. initViews reads the uri and
 * output folder extras and the media info, and swaps width and height for a rotated video. The
 * ratio list calls layoutCanvas directly. The colour and the fit mode go through
 * VideoStyleViewModel, whose flows repaint the canvas and lay it out again. layoutCanvas needs the
 * container laid out and the video size known, so it also runs once from doOnLayout. save packs
 * the same state into VideoRatioChangeParams for VideoRatioChangeConverter.
 */
package com.github.garsario.features.video

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VideoRatioChangeBinding
import app.files.TimestampNames
import app.picker.ColorOption
import app.picker.ColorOptionAdapter
import app.picker.RatioOption
import app.picker.RatioOptionAdapter
import app.trim.VideoRatioChangeConverter
import app.ui.MediaInfoReader
import app.util.DurationFormatter
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.converter.VideoRatioChangeParams
import com.github.garsario.features.processing.ProcessingWithResultActivity
import com.github.garsario.features.video.ratio.FitMode
import com.lorretec.media.MediaInfo
import kotlinx.coroutines.launch
import player.PlaybackListener
import player.SimpleVideoPlayer

/**
 * Puts a video on a canvas of the picked aspect ratio, fitted on the picked colour or filling the
 * canvas, and saves it through VideoRatioChangeConverter.
 */
class VideoRatioChangeActivity : BaseKitVBActivity<VideoRatioChangeBinding>() {

    companion object {
        /**
         * The extra keys must match the ones initViews reads back; if either is absent, the screen
         * closes itself.
         */
        fun start(activity: Activity, uri: Uri, videoOutputFolderPath: String) {
            activity.startActivity(Intent(activity, VideoRatioChangeActivity::class.java).putExtra("uri", uri)
                .putExtra("_output_folder", videoOutputFolderPath))
        }
    }

    private val viewModel: VideoStyleViewModel by viewModels()
    /**
     * The callback ignores the option and uses the position: pickRatio marks it selected, and
     * layoutCanvas reads the selection back from the adapter.
     */
    private val ratioAdapter = RatioOptionAdapter { _, position -> pickRatio(position) }
    private val colorAdapter = ColorOptionAdapter { option, position -> pickColor(option, position) }
    private val player = SimpleVideoPlayer()
    private lateinit var videoUri: Uri
    private lateinit var videoOutputFolderPath: String
    private lateinit var mediaInfo: MediaInfo
    /**
     * The size of the video as it is displayed. It is 0 until initViews fills it, and layoutCanvas
     * does nothing while either value is 0.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    override fun createBinding() = VideoRatioChangeBinding.inflate(layoutInflater)

    override fun initViews() {
        // finish() returns Unit, so each `?: return finish()` both closes the screen and leaves
        // initViews before any view is wired.
        videoUri = intent.getParcelableExtra("uri") ?: return finish()
        videoOutputFolderPath = intent.getStringExtra("_output_folder") ?: return finish()
        mediaInfo = MediaInfoReader.readMediaInfo(this, videoUri, "video/*") ?: return finish()
        // The picture as it is shown: a rotated video has its sides swapped.
        val turned = mediaInfo.rotate % 180 != 0
        videoWidth = if (turned) mediaInfo.height else mediaInfo.width
        videoHeight = if (turned) mediaInfo.width else mediaInfo.height

        binding.titleBar.setTitle(getString(R.string.cl_aspect_ratio))
        binding.titleBar.setButtonText(getString(R.string.cl_save))
        binding.titleBar.setOnBackClickListener { navigateBack() }
        binding.titleBar.setOnActionClickListener { save() }

        // The first entry carries the "original" label. When it is picked, layoutCanvas uses the
        // video's own ratio instead of getAspectRatio.
        ratioAdapter.setItems(listOf(RatioOption(0, 0, true, getString(R.string.ratio_original)), RatioOption(1, 1),
            RatioOption(16, 9), RatioOption(9, 16), RatioOption(4, 3), RatioOption(3, 4), RatioOption(4, 5)))
        binding.rvRatios.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvRatios.adapter = ratioAdapter
        // The first colour is the view model's starting tint, so the list starts in step with it.
        colorAdapter.setItems(listOf(Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW).map { ColorOption(it) })
        binding.rvColors.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvColors.adapter = colorAdapter

        binding.layoutFit.setOnClickListener { viewModel.setFitMode(FitMode.FIT) }
        binding.layoutFill.setOnClickListener { viewModel.setFitMode(FitMode.FILL) }
        // Each emission restyles the Fit and Fill controls and lays the canvas out again, so the
        // zoom always follows the current mode.
        lifecycleScope.launch { viewModel.fitMode.collect { showFitMode(it) } }
        lifecycleScope.launch { viewModel.tint.collect { binding.viewCanvasBackground.setBackgroundColor(it) } }
        // The container has no size before its first layout, and layoutCanvas returns early on a
        // zero size, so this runs it once the size exists.
        binding.videoContainer.doOnLayout { layoutCanvas() }
        setupPlayer()
    }

    private fun setupPlayer() {
        player.setPlaybackListener(object : PlaybackListener {
            override fun onPlayingChanged(paused: Boolean) {
                binding.ivPlayPause.setImageResource(if (paused) R.drawable.round_play_arrow_24 else R.drawable.round_pause_24)
                binding.ivPlayCenter.isVisible = paused
            }

            override fun onProgress(fraction: Float, totalMs: Long) {
                // The position is rebuilt from the fraction: 0.25 of a 60_000 ms clip shows 15_000
                // ms.
                binding.tvCurrentTime.text = DurationFormatter.formatDuration((fraction * totalMs).toLong())
                binding.tvTotalTime.text = DurationFormatter.formatDuration(totalMs)
            }
        })
        player.setup(this, binding.videoView, binding.seekBar, videoUri)
        binding.ivPlayPause.setOnClickListener { player.togglePlayback() }
        binding.ivPlayCenter.setOnClickListener { player.togglePlayback() }
    }

    private fun pickRatio(position: Int) {
        ratioAdapter.setSelectedPosition(position)
        layoutCanvas()
    }

    private fun pickColor(option: ColorOption, position: Int) {
        colorAdapter.setSelectedPosition(position)
        // Only the view model is told. The tint collector in initViews repaints the canvas, and
        // save reads the same value.
        viewModel.setTint(option.color)
    }

    private fun showFitMode(mode: FitMode) {
        val on = ContextCompat.getColor(this, R.color.colorAccent)
        val off = ContextCompat.getColor(this, android.R.color.darker_gray)
        binding.tvFit.setTextColor(if (mode == FitMode.FIT) on else off)
        binding.tvFill.setTextColor(if (mode == FitMode.FILL) on else off)
        binding.ivFit.setColorFilter(if (mode == FitMode.FIT) on else off)
        binding.ivFill.setColorFilter(if (mode == FitMode.FILL) on else off)
        // The background shows only around a fitted picture.
        binding.rvColors.isVisible = mode == FitMode.FIT
        layoutCanvas()
    }

    /**
     * Sizes the canvas to the picked ratio inside the preview. The player fits the picture into the
     * canvas; to fill it, the picture is scaled up until it covers the canvas, which clips the rest.
     */
    private fun layoutCanvas() {
        val box = binding.videoContainer
        val ratio = ratioAdapter.getSelectedItem() ?: return
        if (box.width == 0 || box.height == 0 || videoWidth == 0 || videoHeight == 0) return
        val source = videoWidth.toFloat() / videoHeight
        val target = if (ratio.isOriginal) source else ratio.getAspectRatio()
        // Fits the target ratio inside the container. Example: a 1080x1200 box (ratio 0.9) with a
        // 16:9 target (about 1.78) is narrower than the target, so it keeps the full width 1080
        // and gets a height of 1080 / 1.78 = 607.
        val (width, height) = if (box.width.toFloat() / box.height > target) (box.height * target).toInt() to box.height
            else box.width to (box.width / target).toInt()
        binding.viewCanvasBackground.layoutParams = FrameLayout.LayoutParams(width, height, Gravity.CENTER)
        // In FILL, the picture the player already fitted into the canvas is zoomed by the larger
        // of the two ratio quotients. A 16:9 video on a 1:1 canvas gets 1.78, so its height covers
        // the square. FIT, or matching ratios, leaves the scale at 1.
        val scale = if (viewModel.fitMode.value == FitMode.FILL) maxOf(source / target, target / source) else 1f
        binding.videoView.scaleX = scale
        binding.videoView.scaleY = scale
    }

    private fun save() {
        val ratio = ratioAdapter.getSelectedItem() ?: return
        // The size passed is the displayed one, with rotation already applied. The file is a
        // timestamped mp4 in the folder given to start().
        val params = VideoRatioChangeParams(videoUri, videoWidth, videoHeight, mediaInfo.duration, ratio,
            viewModel.fitMode.value, viewModel.tint.value, TimestampNames.timestampedFileName("mp4"), videoOutputFolderPath)
        ProcessingWithResultActivity.start(this, VideoRatioChangeConverter::class.java, params)
    }

    override fun onPause() {
        super.onPause()
        player.pauseIfPlaying()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
