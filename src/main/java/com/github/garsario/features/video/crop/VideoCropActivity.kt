/*
 * Shows a video in a crop frame whose shape follows the ratio picked from a list, then either
 * saves the cropped video or returns the crop to the caller. start() passes an output folder; the
 * action then builds VideoCropParams and opens the processing screen with VideoCropConverter.
 * launch() passes a CropBundle under the key parseResult reads, which restores the earlier crop
 * and ratio; the action then returns the new bundle as the result. The MediaPlayer exists only
 * while the crop view's TextureView has a surface. A posted ticker copies the player's position
 * onto the seek bar every 200 ms.
 */
package com.github.garsario.features.video.crop

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.MediaActivityCropUiBinding
import app.crop.AspectRatio
import app.crop.AspectRatioAdapter
import app.files.TimestampNames
import app.trim.VideoCropConverter
import app.ui.MediaInfoReader
import app.util.DurationFormatter
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.common.croper.CropTextureLayout
import com.github.garsario.converter.VideoCropParams
import com.github.garsario.data.model.CropBundle
import com.github.garsario.features.processing.ProcessingWithResultActivity
import com.lorretec.media.MediaInfo
import mime.MimeTypes

/**
 * Crops a video to a ratio picked from the list. Opened by start() it saves the cropped video
 * through VideoCropConverter; opened by launch() it only returns the picked CropBundle.
 */
class VideoCropActivity : BaseKitVBActivity<MediaActivityCropUiBinding>() {

    companion object {
        /**
         * The request code launch() uses. The caller matches it in onActivityResult and reads the
         * crop with parseResult.
         */
        const val REQUEST_CODE = 4000
        private const val EXTRA_CROP_BUNDLE = "crop_bundle"

        fun start(activity: Activity, uri: Uri, videoOutputFolderPath: String, overwrite: Boolean) {
            activity.startActivity(Intent(activity, VideoCropActivity::class.java).putExtra("uri", uri)
                .putExtra("_output_folder", videoOutputFolderPath).putExtra("_overwrite", overwrite))
        }

        fun launch(activity: Activity, uri: Uri?, cropBundle: CropBundle) {
            activity.startActivityForResult(Intent(activity, VideoCropActivity::class.java).putExtra("uri", uri)
                .putExtra(EXTRA_CROP_BUNDLE, cropBundle), REQUEST_CODE)
        }

        fun parseResult(data: Intent?): CropBundle? = data?.getParcelableExtra(EXTRA_CROP_BUNDLE)

        /** The largest centred rectangle of [ratio] in a [width] x [height] frame, as shares of it. */
        fun centerCrop(ratio: AspectRatio, width: Int, height: Int): RectF {
            // A ratio with a non-positive width, such as the free ratio AspectRatio(-1, -1), or an
            // empty frame gives the whole frame, 0..1 on both axes.
            if (ratio.width <= 0 || width <= 0 || height <= 0) return RectF(0f, 0f, 1f, 1f)
            // Each side is the share the ratio allows, capped at 1. Example: a value of 1 on a
            // 1920x1080 frame gives w = 1080 / 1920 = 0.5625 and h = 1 (1.78 capped), so the
            // rectangle runs from 0.21875 to 0.78125 across and covers the full height.
            val w = minOf(1f, height * ratio.value / width)
            val h = minOf(1f, width / ratio.value / height)
            return RectF((1 - w) / 2, (1 - h) / 2, (1 + w) / 2, (1 + h) / 2)
        }
    }

    private lateinit var videoUri: Uri
    private lateinit var mediaInfo: MediaInfo
    private lateinit var cropLayout: CropTextureLayout
    /**
     * Starts as the free ratio. onAction treats a positive width as a fixed ratio.
     */
    private var ratio = AspectRatio(-1, -1)
    private var player: MediaPlayer? = null
    private val ticker = object : Runnable {
        override fun run() {
            // Once the surface is gone the player is null, so the ticker stops reposting itself.
            val p = player ?: return
            binding.playController.sbProgress.progress = p.currentPosition
            binding.playController.tvProgress.text = DurationFormatter.formatDuration(p.currentPosition.toLong())
            binding.root.postDelayed(this, 200)
        }
    }

    override fun createBinding() = MediaActivityCropUiBinding.inflate(layoutInflater)

    override fun initViews() {
        videoUri = intent.getParcelableExtra("uri") ?: return finish()
        mediaInfo = MediaInfoReader.readMediaInfo(this, videoUri, "video/*") ?: return finish()
        // Swaps the sides of a rotated video: a 1920x1080 video rotated 90 degrees is laid out as
        // 1080x1920.
        val (width, height) = if (mediaInfo.rotate % 180 != 0) mediaInfo.height to mediaInfo.width else mediaInfo.width to mediaInfo.height
        cropLayout = CropTextureLayout(this)
        cropLayout.setVideoSize(width, height)
        binding.container.addView(cropLayout)

        val adapter = AspectRatioAdapter()
        val bundle = parseResult(intent)
        if (bundle != null) {
            cropLayout.setCropRect(bundle.crop)
            // A bundle without a fixed ratio maps back to the free ratio, so the list can find its
            // entry.
            ratio = AspectRatio(if (bundle.isFix) bundle.aspectX else -1, if (bundle.isFix) bundle.aspectY else -1)
            // indexOfFirst gives -1 when no entry has this ratio.
            adapter.setSelectedIndex(adapter.items!!.indexOfFirst { it.aspectRatio == ratio })
        }
        adapter.setListener { picked ->
            ratio = picked
            // Picking a ratio discards the current crop and starts again from the largest centred
            // rectangle of that ratio.
            cropLayout.setCropRect(centerCrop(picked, width, height))
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter

        binding.titleBar.setTitle(getString(R.string.cl_crop))
        // The label shows which mode the action runs: Done returns the crop, Save renders the
        // file.
        binding.titleBar.setButtonText(getString(if (bundle != null) R.string.cl_done else R.string.cl_save))
        binding.titleBar.setOnBackClickListener { navigateBack() }
        binding.titleBar.setOnActionClickListener { onAction() }
        setupPlayer()
        loadBannerAd(binding.bottomAdContainer)
    }

    private fun setupPlayer() {
        val controller = binding.playController
        controller.ivPlayToggle.setImageResource(R.drawable.round_play_arrow_24)
        controller.ivPlayToggle.setOnClickListener {
            val p = player ?: return@setOnClickListener
            if (p.isPlaying) p.pause() else p.start()
            controller.ivPlayToggle.setImageResource(if (p.isPlaying) R.drawable.round_pause_24 else R.drawable.round_play_arrow_24)
        }
        controller.sbProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The ticker also sets the progress, but those changes are not from the user, so
                // only drags seek the player.
                if (fromUser) player?.seekTo(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        cropLayout.getTextureView().surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, w: Int, h: Int) {
                // The player needs the texture's surface, so it is built here rather than in
                // initViews. The prepared listener sets the bar's range in ms and starts the
                // ticker.
                player = MediaPlayer().apply {
                    setDataSource(this@VideoCropActivity, videoUri)
                    setSurface(Surface(surface))
                    isLooping = true
                    setOnPreparedListener {
                        controller.sbProgress.max = it.duration
                        binding.root.post(ticker)
                    }
                    prepareAsync()
                }
            }
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, w: Int, h: Int) {}
            // Stops the ticker before releasing the player. Returning true lets the TextureView
            // release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                binding.root.removeCallbacks(ticker)
                player?.release()
                player = null
                return true
            }
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    private fun onAction() {
        // The crop rect comes from the crop view. The last flag is true only for a fixed ratio,
        // which matches how initViews reads it back.
        val bundle = CropBundle(cropLayout.getCropRect(), ratio.width, ratio.height, ratio.width > 0)
        val folder = intent.getStringExtra("_output_folder")
        // launch() puts no output folder, so an empty or absent value means the bundle is returned
        // instead of saved.
        if (folder.isNullOrEmpty()) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_CROP_BUNDLE, bundle))
            finish()
            return
        }
        // Overwrite keeps the source's name; otherwise the output gets a timestamped one.
        val fileName = if (intent.getBooleanExtra("_overwrite", false) && mediaInfo.displayName.isNotEmpty()) mediaInfo.displayName
            else TimestampNames.timestampedFileName(MimeTypes.getExtensionFromMimeType(mediaInfo.mimeType).ifEmpty { "mp4" })
        val params = VideoCropParams(videoUri, bundle, false, fileName, folder)
        ProcessingWithResultActivity.start(this, VideoCropConverter::class.java, params)
    }

    override fun onPause() {
        super.onPause()
        player?.takeIf { it.isPlaying }?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If onSurfaceTextureDestroyed already ran, the field is null and this release does
        // nothing.
        binding.root.removeCallbacks(ticker)
        player?.release()
        player = null
    }
}
