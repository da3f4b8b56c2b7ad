/*
 * Shows one finished media file, named by the "uri" and "format" extras, with its name, an info
 * line, a preview and buttons to show where it was saved, open, share and delete it. initViews
 * reads the extras, builds the info text and preview for the video, audio or image case, sizes the
 * preview after the first layout, wires the buttons and then loads ads. mediaUri and mimeType are
 * set there and read by every click handler. The system Back gesture and the back icon both just
 * finish, while the home icon launches the configured activity. onDestroy clears the FFmpegHelper
 * cache, where the audio cover file is created.
 */
package com.github.garsario.common

import adapter.InterstitialAd2
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityBaseResultSingleMediaBinding
import com.lorretec.ThemeUtils
import com.lorretec.media.MediaInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.daldeno.ads.AdManager
import com.github.daldeno.ads.widget.AdContainerView
import com.github.garsario.R
import com.github.garsario.ffmpeg.audio.VideoCoverExtractor
import app.core.PlatformManager
import app.dialog.DialogHelper
import app.ffmpeg.FFmpegHelper
import app.files.CacheFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media4.FileSizeFormatter2
import mime.MimeTypes
import share.ShareHelper
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.ui.MediaInfoReader
import app.ui.MediaStoreSaver
import app.util.ActivityLauncher
import app.util.DensityUtils
import app.util.DurationFormatter
import app.util.IntentUtils
import app.util.ToastHelper
import kotlin.math.min

class MediaResultActivity : BaseKitVBActivity<ActivityBaseResultSingleMediaBinding>() {
    /**
     * Assigned only after both extras are found present; reading it before that assignment throws.
     */
    private lateinit var mediaUri: Uri
    /**
     * Holds the MIME type reported by MediaInfoReader when there is one, otherwise the "format"
     * extra.
     */
    private lateinit var mimeType: String
    /**
     * Null when the reader finds nothing; then the filename is blank, the save button does nothing
     * and audio gets a plain background instead of a cover.
     */
    private var mediaInfo: MediaInfo? = null

    private var interstitialAd: InterstitialAd2? = null

    override fun createBinding(): ActivityBaseResultSingleMediaBinding {
        return ActivityBaseResultSingleMediaBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        InsetsPaddingHelper.setBottomPadding(binding.root)
        // Back runs through proceedToNext(false).
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                proceedToNext(false)
            }
        })

        // If either extra is missing the activity finishes at once, before any view or field is
        // set up.
        val uri = intent.getParcelableExtra<Uri>("uri")
        val format = intent.getStringExtra("format")
        if (uri == null || format == null) {
            finish()
            return
        }
        mediaUri = uri
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.ivHome.setOnClickListener { onNextClick(it) }

        // This read without a type hint supplies the size, display name and MIME type; the typed
        // reads below add dimensions and duration.
        mediaInfo = MediaInfoReader.readMediaInfo(this, mediaUri)

        // Starts as the formatted size, or empty without mediaInfo; a successful video or audio
        // read replaces it entirely, in the order size then duration for audio.
        var info = mediaInfo
            ?.let { FileSizeFormatter2.formatFileSize(this, it.size) } ?: ""
        // The reader's type wins over the caller's, so a wrong "format" extra is corrected when
        // the file can be read.
        mimeType = mediaInfo?.mimeType ?: format

        if (MimeTypes.isVideo(mimeType)) {
            // Video
            MediaInfoReader.readMediaInfo(this, mediaUri, "video/*")?.let { videoInfo ->
                info = "${videoInfo.width}x${videoInfo.height} ${
                    DurationFormatter.formatDuration(
                        videoInfo.duration
                    )
                } ${FileSizeFormatter2.formatFileSize(this, videoInfo.size)}"
            }
        } else if (MimeTypes.isAudio(mimeType)) {
            // Audio
            MediaInfoReader.readMediaInfo(this, mediaUri, "audio/*")?.let { audioInfo ->
                info = "${FileSizeFormatter2.formatFileSize(this, audioInfo.size)} ${
                    DurationFormatter.formatDuration(
                        audioInfo.duration
                    )
                }"
            }
        } else if (MimeTypes.isImage(mimeType)) {
            // Image
            val dimensions = MediaInfoReader.readMediaInfo(this, mediaUri, "image/*")?.let { imageInfo ->
                "${imageInfo.width}x${imageInfo.height}"
            } ?: ""
            // Images keep the size and prepend dimensions, e.g. "1080x1920 " followed by the size;
            // if the image read fails, dimensions is empty and the text starts with a space.
            info = "$dimensions $info"
        }

        binding.tvFilename.text = mediaInfo?.displayName ?: ""
        binding.tvMediaInfo.text = info

        if (MimeTypes.isVideo(mimeType)) {
            // Glide decodes a still frame from the video Uri, and the play icon is drawn over it.
            Glide.with(this)
                .load(mediaUri)
                .apply(RequestOptions().centerCrop())
                .into(binding.previewImage)
            binding.previewIcon.setImageResource(R.drawable.round_play_arrow_24)

        } else if (MimeTypes.isAudio(mimeType)) {
            binding.previewIcon.setImageResource(R.drawable.rounded_music_note_24)
            // Without mediaInfo no cover extraction is attempted.
            if (mediaInfo == null) {
                binding.previewImage.setBackgroundColor(getDefaultBackgroundColor())
            } else {
                // File creation and cover extraction block, so they run on IO, and only the view
                // update switches back to Main.
                lifecycleScope.launch(Dispatchers.IO) {
                    // A millisecond timestamp gives each cover a distinct name within the cache.
                    val audioFile = FFmpegHelper.createCacheFile(
                        this@MediaResultActivity,
                        System.currentTimeMillis().toString() + ".png"
                    )
                    if (audioFile != null) {
                        VideoCoverExtractor.saveCoverFromUri(
                            this@MediaResultActivity,
                            mediaUri,
                            audioFile.absolutePath
                        )
                    } else {
                        Logger.log("Extract cover failed: audio file not found.")
                    }
                    withContext(Dispatchers.Main) {
                        // The cover is loaded only if the extracted file has content; a failed or
                        // empty extraction leaves the flat theme background.
                        if (CacheFiles.hasContent(audioFile)) {
                            Glide.with(this@MediaResultActivity)
                                .load(audioFile)
                                .apply(
                                    RequestOptions().centerCrop()
                                        .placeholder(ColorDrawable(getDefaultBackgroundColor()))
                                        .error(ColorDrawable(getDefaultBackgroundColor()))
                                )
                                .into(binding.previewImage)
                        } else {
                            binding.previewImage.setBackgroundColor(getDefaultBackgroundColor())
                        }
                    }
                }
            }
        } else if (MimeTypes.isImage(mimeType)) {
            Glide.with(this)
                .load(mediaUri)
                .apply(RequestOptions().centerCrop())
                .into(binding.previewImage)
            // Images show their own content, so the overlay icon is hidden.
            binding.previewIcon.visibility = View.GONE
        } else {
            // Types that are not video, audio or image get the background and a question-mark
            // icon.
            binding.previewImage.setBackgroundColor(getDefaultBackgroundColor())
            binding.previewIcon.setImageResource(R.drawable.rounded_question_mark_24)
        }

        // The container width is zero until layout, so the preview height is set from the first
        // global layout pass.
        binding.layoutPreviewContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the resize runs only once, not on every later layout.
                binding.layoutPreviewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val parentWidth: Int = binding.layoutPreviewContainer.width
                // The height is 168dp capped by the container width, e.g. 168dp at density 2.0 is
                // 336px, and with a 300px container the result is 300px.
                val targetSquare: Int = min(DensityUtils.dpToPx(this@MediaResultActivity, 168f), parentWidth)

                val params: ViewGroup.LayoutParams = binding.layoutMedia.layoutParams
                params.height = targetSquare
                binding.layoutMedia.layoutParams = params
            }
        })

        binding.resultActions.actionSaved.setOnClickListener { onSaveClick(it) }
        binding.resultActions.actionOpenWith.setOnClickListener { onOpenClick(it) }
        binding.resultActions.actionShare.setOnClickListener { onShareClick(it) }
        binding.resultActions.actionDelete.setOnClickListener { onDeleteClick(it) }

        loadAds()
    }

    /**
     * true comes from the home icon and false from the Back path.
     */
    private fun proceedToNext(adClick: Boolean = false) {
        // Home opens the configured home activity and Back just finishes.
        if (adClick) {
            val config = PlatformManager.requireConfig
            val clazz = config.getActivityClass()
            ActivityLauncher.launch(this, clazz)
        } else finish()
    }

    private fun loadAds() {
        val adManager = AdManager
        // The interstitial loads only when ads are enabled. The ad slot is filled regardless.
        if (!adManager.isAdDisabled(this)) {
            // A ready interstitial is shown at once; otherwise it is only asked to load.
            interstitialAd = adManager.getInterstitialAd()
            interstitialAd?.let {
                if (it.isReady()) {
                    it.showInterstitial(this, null)
                } else {
                    it.loadInterstitial(this)
                }
            }
        }

        // The frame gets the app's ad slot, which the banner fills or hides.
        loadBannerAd(AdContainerView(this).also { binding.nativeMediaContainer.addView(it) })
    }

    override fun onDestroy() {
        // The FFmpegHelper cache is released before the base teardown.
        FFmpegHelper.clearCache(this)
        super.onDestroy()
    }

    /**
     * Called when the share button is clicked.
     */
    fun onShareClick(view: View) {
        // Shares the stored Uri with the resolved MIME type so receiving apps can filter on it.
        ShareHelper.share(this, mediaUri, mimeType)
    }

    /**
     * Called when the open button is clicked.
     */
    fun onOpenClick(view: View) {
        IntentUtils.openWithChooser(this, mediaUri, mimeType)
    }

    /**
     * Called when the save button is clicked.
     * Shows where the file was saved.
     */
    fun onSaveClick(view: View) {
        mediaInfo?.let {
            // With no absolute path the location is relativePath and displayName joined directly,
            // e.g. "Movies/App/" and "clip.mp4" give "Movies/App/clip.mp4".
            val name = if (it.path.isEmpty()) "${it.relativePath}${it.displayName}" else it.path
            DialogHelper.show(this, message = "${getString(R.string.cl_saved)}: $name")
        }
    }

    /**
     * Called when the back button is clicked.
     */
    fun onBackClick(view: View) {
        // Dispatching through the registered callback makes the icon behave exactly like system
        // Back.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Called when the home button is clicked.
     */
    fun onNextClick(view: View) {
        proceedToNext(true)
    }

    /**
     * Called when the delete button is clicked.
     * Deletes the generated file.
     */
    private fun onDeleteClick(view: View) {
        // On success the screen finishes, because the file it shows no longer exists; on failure
        // it stays open with a toast.
        if (MediaStoreSaver.delete(contentResolver, mediaUri)) {
            ToastHelper.showToast(this, getString(R.string.cl_delete_successfully))
            finish()
        } else {
            ToastHelper.showToast(this, getString(R.string.cl_delete_failed))
        }
    }

    private fun getDefaultBackgroundColor(): Int {
        // Color.GRAY is used when the theme does not resolve colorSurfaceContainerHigh.
        return ThemeUtils.getThemeColor(
            this,
            R.attr.colorSurfaceContainerHigh,
            Color.GRAY
        )
    }

    companion object Launcher {
        fun start(activity: Activity, mediaUri: Uri, mimeType: String) {
            try {
                val intent = Intent(activity, MediaResultActivity::class.java).apply {
                    // The keys "uri" and "format" must match those read in initViews, or the
                    // activity finishes immediately.
                    putExtra("uri", mediaUri)
                    putExtra("format", mimeType)
                }
                activity.startActivity(intent)

            } catch (e: Exception) {
                // A failed launch is only printed, and the caller gets no signal.
                e.printStackTrace()
            }
        }
    }
}
