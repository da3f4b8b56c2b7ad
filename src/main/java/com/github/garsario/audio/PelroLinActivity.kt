/*
 * Screen that extracts audio from a video Uri, lets the user choose output format, bitrate, trim
 * range, tags, sample rate and channels, volume, fades and a cover image, then hands those choices
 * to the view model to convert. initViews reads the launch extras, checks that the video has an
 * audio stream on an IO coroutine, and only then runs initViews2, which wires every row, creates
 * the player and starts observing conversion state. All user choices live in PelroLinViewModel
 * state; each update*Desc method re-reads that state after a dialog callback to refresh its row.
 * Cover images go through a picker or frame capture, then a square UCrop step whose result file is
 * kept in the view model and cleared from the output cache in onDestroy.
 */
package com.github.garsario.audio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityMkPelroLinBinding
import com.lorretec.media.MediaInfo
import com.bumptech.glide.Glide
import com.github.daldeno.ads.widget.AdContainerView
import com.github.daldeno.base.BaseVBActivity
import com.github.garsario.R
import com.github.garsario.audio.toaudio.AudioVbrQuality
import com.github.garsario.audio.toaudio.V2AAudioFormat
import com.github.garsario.audio.toaudio.data.AudioFormatInfo
import com.github.garsario.audio.toaudio.data.AudioFrequency
import com.github.garsario.common.TaskProgressDialog
import com.github.garsario.data.audio.AudioChannel
import com.github.garsario.data.audio.BitrateType
import com.github.garsario.features.audio.SingleAudioResultActivity
import com.github.garsario.features.video.frame.VideoFrameCaptureActivity
import com.github.garsario.video.trim.VideoTrimV1Activity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.color.MaterialColors
import com.yalantis.ucrop.UCrop
import app.pelrolin.AudioOptions
import app.pelrolin.BitrateEstimator
import convert.CompressStrategy
import app.pelrolin.CoverHelper
import app.pelrolin.PelroLinCmdBuilder
import app.audio.dialog.BitrateSelectDialog
import app.audio.dialog.FadeDialog
import app.audio.dialog.QualityDialog
import app.audio.dialog.TagsDialog
import app.audio.dialog.VolumeDialog
import app.files.CacheFiles
import app.ui.FormatUtils
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.ui.MediaInfoReader
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.ffmpeg2.FFmpegMediaUtils
import app.dialog.DialogHelper
import mime.MimeTypes
import app.video.player.VideoPlayerController
import app.audio.settings.FormatUserState
import app.util.DurationFormatter
import app.media4.FileSizeFormatter2
import app.util.ToastHelper

class PelroLinActivity : BaseVBActivity<ActivityMkPelroLinBinding>() {

    /**
     * Holds every user setting, keeps them across configuration changes, and runs the conversion
     * itself.
     */
    private val viewModel: PelroLinViewModel by viewModels()
    /**
     * Snapshot of the available formats, used both to fill the format menu and to look up a format
     * by its display name.
     */
    private val audioFormats: Array<V2AAudioFormat> = V2AAudioFormat.formats().toTypedArray()
    /**
     * Created only in initViews2, after the audio-stream check passes, so onPause and onDestroy
     * test isInitialized before using it.
     */
    private lateinit var manager: VideoPlayerController
    private lateinit var videoUri: Uri
    private lateinit var audioOutputFolderPath: String
    private lateinit var frameCaptureCacheDir: File
    private lateinit var videoInfo: MediaInfo

    /**
     * Fully qualified class name from the "_clz_help" extra; when empty, the help icon is hidden.
     */
    private var helpActivityClassName: String? = null
    /**
     * Progress dialog shown while converting; null whenever no dialog is on screen, so the
     * collectors in observeConvertState use safe calls.
     */
    private var coverInfo: TaskProgressDialog? = null

    /**
     * Pre-Android 13 image picker; a picked Uri goes straight to cropping, and a cancelled pick
     * (null) does nothing.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            startCrop(uri)
        }
    }

    /**
     * Android 13+ system photo picker, with the same handling as pickMedia.
     */
    private val pickVisualMediaLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            startCrop(uri)
        }
    }

    /**
     * Runs only after initViews has set videoUri, videoInfo and frameCaptureCacheDir and confirmed
     * an audio stream, so every listener here may rely on those values.
     */
    private fun initViews2() {
        binding.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        bindFormatMenu()

        binding.layoutBitrate.setOnClickListener {
            // Matches by display name rather than by identity, so display names must be unique
            // within audioFormats; the dialog opens only when a match is found.
            val selectedFormat = audioFormats.firstOrNull { it.info.displayName == viewModel.format.value.info.displayName }
            if (selectedFormat != null) {
                val currentState = getFormatUserState()
                // The callback stores the new state under the format selected when it fires, then
                // redraws the bitrate text.
                BitrateSelectDialog(this, selectedFormat, currentState) { newState ->
                    saveFormatUserState(viewModel.format.value, newState)
                    updateFormatUi()
                }.show()
            }
        }

        binding.tvBitrateState.setOnClickListener {
            showLosslessBitrateTip()
        }

        // Passes the current range so the trim screen opens with it; the result comes back through
        // onActivityResult under REQUEST_TRIM_VIDEO.
        binding.layoutCut.setOnClickListener {
            VideoTrimV1Activity.start(
                this,
                videoUri,
                REQUEST_TRIM_VIDEO,
                viewModel.startMs.value,
                viewModel.endMs.value
            )
        }

        binding.layoutTag.setOnClickListener {
            val fmt = viewModel.format.value
            // Formats without tag support show an explanation instead of the editor.
            if (!fmt.supportsTags) {
                showTagNotSupported()
                return@setOnClickListener
            }
            TagsDialog(this, viewModel.tags.value) { p ->
                viewModel.setTags(p)
            }.show(getString(R.string.title_edit_audio_tags))
        }

        binding.layoutQuality.setOnClickListener {
            // Null frequency or channel in the view model falls back to 44100 Hz and Stereo for
            // the dialog's starting values only; the stored values stay null until the user
            // confirms.
            QualityDialog(
                this,
                viewModel.frequency.value ?: AudioFrequency.HZ_44100,
                viewModel.channel.value ?: AudioChannel.Stereo
            ) { freq, ch ->
                viewModel.setFrequencyAndChannel(freq, ch)
                updateQualityDesc()
            }.show(getString(R.string.cl_quality))
        }

        binding.layoutVolume.setOnClickListener {
            // The dialog edits the value stored in viewModel.quality, which updateVolumeDesc shows
            // as a percentage on the volume row.
            VolumeDialog(this, viewModel.quality.value) { vol ->
                viewModel.setQuality(vol)
                updateVolumeDesc()
            }.show(getString(R.string.volume))
        }

        binding.layoutFade.setOnClickListener {
            // Fade-in and fade-out seconds are kept in viewModel.volume and viewModel.speed;
            // startConvert multiplies both by 1000 to get milliseconds.
            FadeDialog(
                this,
                viewModel.volume.value,
                viewModel.speed.value
            ) { fadeInSec, fadeOutSec ->
                viewModel.setVolumeAndSpeed(fadeInSec, fadeOutSec)
                updateFadeDesc()
            }.show(getString(R.string.audio_fade))
        }

        // Two entry points lead to the same source chooser: layoutCover while no cover is set, and
        // layoutCoverChange on the preview once one exists (see updateCoverView).
        binding.layoutCover.setOnClickListener {
            if (!viewModel.format.value.supportsCover) {
                showCoverNotSupported()
                return@setOnClickListener
            }
            showCoverSourceDialog()
        }

        binding.layoutCoverChange.setOnClickListener {
            if (!viewModel.format.value.supportsCover) {
                showCoverNotSupported()
                return@setOnClickListener
            }
            showCoverSourceDialog()
        }

        // These lambdas read manager only when clicked, and manager is assigned a few lines below,
        // before the screen can receive clicks.
        binding.ivPlayToggle.setOnClickListener { manager.togglePlayback() }
        binding.btConvert.setOnClickListener { startConvert() }

        val playerView = binding.playerView
        manager = VideoPlayerController(this, playerView)
        manager.setVideoUri(videoUri)
        manager.setPlayingListener { playing: Boolean ->
            if (playing) binding.ivPlayToggle.setImageResource(R.drawable.round_pause_24)
            else binding.ivPlayToggle.setImageResource(R.drawable.round_play_arrow_24)
        }
        // Progress is a whole percentage of total, e.g. 30000 of 120000 ms gives 25.
        manager.setProgressListener { current: Long, total: Long ->
            binding.progressBar.progress = (current.toFloat() / total * 100f).toInt()
            val c = DurationFormatter.formatDuration(current)
            val t = DurationFormatter.formatDuration(total)
            binding.tvPlayTime.text = "$c/$t"
        }

        if (TextUtils.isEmpty(helpActivityClassName)) {
            binding.ivHelp.visibility = View.INVISIBLE
        } else {
            binding.ivHelp.visibility = View.VISIBLE
            // The help screen is loaded by class name through reflection; any failure, such as an
            // unknown class, is only printed.
            binding.ivHelp.setOnClickListener {
                try {
                    val clz = Class.forName(helpActivityClassName)
                    val intent = Intent(this, clz)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Brings every row in line with the restored view model state, which matters after
        // recreation.
        updateFormatUi()
        updateQualityDesc()
        updateVolumeDesc()
        updateTrimDesc()
        updateFadeDesc()
        updateCoverView()

        val s = viewModel.startMs.value
        val e = viewModel.endMs.value
        // A valid trim range (end after a non-negative start) is restored onto the progress bar as
        // percentages and applied to the player; e.g. 15000–45000 ms of a 60000 ms video gives
        // 25–75.
        if (e > s && s >= 0) {
            val duration = videoInfo.duration
            binding.progressBar.setRange(
                ((100f * s) / duration.toFloat()).toInt(),
                ((100f * e) / duration.toFloat()).toInt()
            )
            manager.setPlaybackRange(s, e)
        }
        val container: AdContainerView = binding.adContainer
        loadBannerAd(container)

        // Collectors start last, after the views they drive have been set up.
        observeConvertState()
    }

    /**
     * Lossless formats swap the bitrate row for a tap-to-explain label. Otherwise CBR wins over
     * VBR: a stored CBR of 320 shows "320Kbps"; with no CBR, the VBR level and description are
     * shown; with neither, the text is blank.
     */
    private fun updateFormatUi() {
        val fmt = viewModel.format.value
        if (fmt.isLossless) {
            binding.tvBitrateState.visibility = View.VISIBLE
            binding.layoutBitrate.visibility = View.INVISIBLE
            binding.tvBitrateState.text = getString(R.string.bitrate_not_supported)
        } else {
            binding.tvBitrateState.visibility = View.INVISIBLE
            binding.layoutBitrate.visibility = View.VISIBLE
            val uState = getFormatUserState()
            val cbr = uState.cbrBitrate
            val vbr = uState.vbrValue
            if (cbr != null) {
                binding.tvBitrate.text = "${cbr}Kbps"
            } else if (vbr != null) {
                binding.tvBitrate.text = "${vbr.level} (${vbr.description})"
            } else {
                binding.tvBitrate.text = ""
            }
        }

        // 其他项根据格式适用性设置可用性
        binding.layoutQuality.setItemEnable(fmt.supportsSampleRate)
        // The volume row is always enabled, whatever the format.
        binding.layoutVolume.setItemEnable(true)
        binding.layoutTag.setItemEnable(fmt.supportsTags)
        // Cover availability also switches between the add row and the preview, so it goes through
        // updateCoverView rather than a plain enable call.
        updateCoverView()
        binding.layoutFade.setItemEnable(fmt.supportsFade)
    }

    private fun bindFormatMenu() {
        binding.tvAudioFormat.text = viewModel.format.value.info.displayName
        // The menu is rebuilt on every tap, one item per format titled by its display name; the
        // tapped title is mapped back to a format by name.
        binding.layoutFormat.setOnClickListener { v ->
            val popupMenu = PopupMenu(this, v)
            audioFormats.forEach { format ->
                popupMenu.menu.add(format.info.displayName)
            }
            popupMenu.setOnMenuItemClickListener { item ->
                val title = item.title.toString()
                binding.tvAudioFormat.text = title
                audioFormats.first { it.info.displayName == title }.let { selectFormat(it) }
                true
            }
            popupMenu.show()
        }
    }

    private fun selectFormat(format: V2AAudioFormat) {
        viewModel.setFormat(format)
        updateFormatUi()
    }

    /**
     * User bitrate state is keyed by display name, so every format keeps its own choice when the
     * user switches formats.
     */
    private fun saveFormatUserState(format: V2AAudioFormat, state: FormatUserState) {
        viewModel.putFormatState(format.info.displayName, state)
    }

    /**
     * Returns the stored state for the current format. On the first request it creates the
     * format's default and stores it, so later reads and saves refer to the same entry.
     */
    private fun getFormatUserState(): FormatUserState {
        val fmt = viewModel.format.value
        viewModel.formatStates.value[fmt.info.displayName]?.let { return it }
        val d = defaultUserState(fmt)
        viewModel.putFormatState(fmt.info.displayName, d)
        return d
    }

    /**
     * FLAC and WAV start with an empty state, so updateFormatUi would show a blank bitrate for
     * them; every other listed format starts with a fixed CBR value.
     */
    private fun defaultUserState(fmt: V2AAudioFormat) = when (fmt.info) {
        AudioFormatInfo.MP3 -> FormatUserState(cbrBitrate = 320)
        AudioFormatInfo.AAC -> FormatUserState(cbrBitrate = 264)
        AudioFormatInfo.WMA -> FormatUserState(cbrBitrate = 320)
        AudioFormatInfo.FLAC -> FormatUserState()
        AudioFormatInfo.WAV -> FormatUserState()
        AudioFormatInfo.AC3 -> FormatUserState(cbrBitrate = 320)
        AudioFormatInfo.OGG -> FormatUserState(cbrBitrate = 320)
    }

    /**
     * Shows the length of the trimmed span, e.g. 15000–45000 ms gives the formatted form of 30000
     * ms; an unset or invalid range clears the text.
     */
    private fun updateTrimDesc() {
        val s = viewModel.startMs.value
        val e = viewModel.endMs.value
        if (e > s && s >= 0) {
            binding.layoutCut.setDesc(DurationFormatter.formatDuration(e - s))
        } else {
            binding.layoutCut.setDesc("")
        }
    }

    private fun updateVolumeDesc() {
        val q = viewModel.quality.value
        // 100 counts as unchanged and shows nothing; e.g. 150 shows "150%".
        if (q != 100) binding.layoutVolume.setDesc("$q%") else binding.layoutVolume.setDesc("")
    }

    /**
     * Builds the row text from whichever parts are set: frequency text plus "(1)" for Mono or
     * "(2)" for any other channel, or just one part when the other is null. With both null the
     * text is cleared.
     */
    private fun updateQualityDesc() {
        val freq = viewModel.frequency.value
        val ch = viewModel.channel.value
        if (freq == null && ch == null) {
            binding.layoutQuality.setDesc("")
        } else {
            val f = freq?.toString() ?: ""
            val cTxt = ch?.let { if (it == AudioChannel.Mono) "1" else "2" } ?: ""
            if (f.isNotEmpty() && cTxt.isNotEmpty()) binding.layoutQuality.setDesc("$f($cTxt)")
            else if (f.isNotEmpty()) binding.layoutQuality.setDesc(f)
            else if (cTxt.isNotEmpty()) binding.layoutQuality.setDesc(cTxt)
        }
    }

    private fun updateFadeDesc() {
        val fadeIn = viewModel.volume.value
        val fadeOut = viewModel.speed.value
        // Shows both values, in seconds, in brackets once either fade is positive; with both at 0
        // the text is cleared.
        if (fadeIn > 0f || fadeOut > 0f) {
            binding.layoutFade.setDesc("[${with(FormatUtils) { fadeIn.formatFloatMax1() }}s,${with(FormatUtils) { fadeOut.formatFloatMax1() }}s]")
        } else {
            binding.layoutFade.setDesc("")
        }
    }

    private fun showLosslessBitrateTip() {
        DialogHelper.show(
            this,
            message = getString(R.string.bitrate_not_supported_for_lossless_format)
        )
    }

    private fun showCoverNotSupported() {
        DialogHelper.show(
            this,
            message = getString(R.string.format_audio_cover_not_supported, viewModel.format.value.info.displayName)
        )
    }

    private fun showTagNotSupported() {
        DialogHelper.show(
            this,
            message = getString(R.string.format_audio_tag_not_supported, viewModel.format.value.info.displayName)
        )
    }

    /**
     * The frame option dismisses the sheet and opens frame capture with the capture cache
     * directory; its result arrives under REQUEST_CAPTURE_FRAME. The album option opens the image
     * picker.
     */
    private fun showCoverSourceDialog() {
        val dialog = BottomSheetDialog(this)
        val view: View = layoutInflater.inflate(R.layout.dialog_select_cover_source, null)
        view.findViewById<View>(R.id.item_video_frame).setOnClickListener {
            dialog.dismiss()
            VideoFrameCaptureActivity.startForResult(
                this,
                videoUri,
                true,
                frameCaptureCacheDir.absolutePath,
                REQUEST_CAPTURE_FRAME
            )
        }
        view.findViewById<View>(R.id.item_album).setOnClickListener {
            dialog.dismiss()
            pickCoverImage()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    private fun pickCoverImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickVisualMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            pickMedia.launch("image/*")
        }
    }

    /**
     * Uses the source MIME type, falling back to "image/jpeg" when it can't be read, to pick the
     * file extension. A leftover file at the destination is deleted first. The crop is square,
     * limited to 10000×10000, and its result is handled by cropLauncher.
     */
    private fun startCrop(srcMediaUri: Uri) {
        val ffs = MediaInfoReader.readMediaInfo(this, srcMediaUri)
        val mir = ffs?.mimeType ?: "image/jpeg"
        val destinationFile = createCoverFile(this, mir)
        if (destinationFile.exists()) {
            destinationFile.delete()
        }
        val dest = Uri.fromFile(destinationFile)
        val destUri = dest

        val primary = MaterialColors.getColor(this, R.attr.colorPrimary, Color.BLUE)
        val options: UCrop.Options = UCrop.Options()
        options.setToolbarColor(primary)
        options.setLogoColor(Color.WHITE)
        options.setToolbarWidgetColor(Color.WHITE)
        options.setToolbarTitle(getString(R.string.cl_crop))
        options.setStatusBarLight(false)
        options.setActiveControlsWidgetColor(primary)

        val uCrop = UCrop.of(srcMediaUri, destUri)
            .withOptions(options)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(10000, 10000)
        uCrop.start(this, cropLauncher)
    }

    /**
     * The name carries the current time in milliseconds, e.g. "cover_<millis>.jpg"; an unknown
     * MIME type falls back to "jpg". Files go into AudioOptions.getOutputDir, which onDestroy
     * clears.
     */
    fun createCoverFile(context: Context, mimetype: String): File {
        var ext = MimeTypes.getExtensionFromMimeType(mimetype)
        if (TextUtils.isEmpty(ext)) {
            ext = "jpg"
        }
        val cacheDir: File = AudioOptions.getOutputDir(context)
        val fileName = "cover_" + System.currentTimeMillis() + "." + ext
        return File(cacheDir, fileName)
    }

    /**
     * Returns null on a non-OK result, a missing intent, or a crop output with no Uri or path.
     * Otherwise it picks a JPEG quality from the cropped file's size through the strategy
     * (BitrateEstimator by default) and re-encodes the image over the same file.
     */
    fun compressCover(
        context: Context,
        resultCode: Int,
        intent: Intent?,
        compressStrategy: CompressStrategy = BitrateEstimator()
    ): File? {
        if (resultCode != RESULT_OK || intent == null) return null
        val resultUri = UCrop.getOutput(intent) ?: return null
        val resultFilePath = resultUri.path ?: return null

        val resultFile = File(resultFilePath)
        val quality = compressStrategy.estimateQuality(resultFile.length())
        val bitmap = BitmapFactory.decodeFile(resultFile.absolutePath)
        // The file length is read before this stream opens, since opening it for writing empties
        // the file.
        FileOutputStream(resultFile).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            fos.flush()
        }
        return resultFile
    }

    /**
     * A cover-capable format with a chosen file shows the Glide preview and hides the add row.
     * Without a file it shows only the add row. A format without cover support shows a disabled
     * add row.
     */
    private fun updateCoverView() {
        val fmt = viewModel.format.value
        val file = viewModel.outputFile.value
        if (fmt.supportsCover) {
            binding.layoutCover.setItemEnable(true)
            if (file == null) {
                binding.layoutCoverContent.visibility = View.GONE
                binding.layoutCover.visibility = View.VISIBLE
            } else {
                binding.layoutCoverContent.visibility = View.VISIBLE
                binding.layoutCover.visibility = View.GONE
                val requestManager = Glide.with(this)
                val request = requestManager.load(file)
                request.into(binding.ivCoverPreview)
            }
        } else {
            binding.layoutCoverContent.visibility = View.GONE
            binding.layoutCover.visibility = View.VISIBLE
            binding.layoutCover.setItemEnable(false)
        }
    }

    private fun observeConvertState() {
        // Three independent collectors share coverInfo on the main thread: one shows or closes the
        // dialog, one forwards progress, one handles the final result.
        lifecycleScope.launch {
            viewModel.converting.collect { converting ->
                if (converting) {
                    // The dialog is created on demand, so each conversion after a dismissal gets a
                    // new one.
                    if (coverInfo == null) {
                        coverInfo = TaskProgressDialog(this@PelroLinActivity)
                    }
                    coverInfo?.show()
                } else {
                    coverInfo?.dismiss()
                    coverInfo = null
                }
            }
        }
        lifecycleScope.launch {
            viewModel.progress.collect { progress ->
                coverInfo?.setProgress(progress)
            }
        }
        lifecycleScope.launch {
            // Any result emission closes the dialog, even if converting has not yet turned false. A
            // saved file opens in the result screen.
            viewModel.result.collect {
                coverInfo?.dismiss()
                coverInfo = null
                if (it is PelroLinViewModel.ConvertResult.Success) {
                    SingleAudioResultActivity.start(this@PelroLinActivity, it.uri)
                }
            }
        }
    }

    /**
     * Gathers every setting into a PelroLinCmdBuilder and starts the conversion in the view model;
     * it stops with a toast when the range is empty or the format has no file extension.
     */
    private fun startConvert() {
        val manager = manager
        val duration = manager.getDuration2()
        val fmt = viewModel.format
        val fmtVal = fmt.value
        val fmtName = fmtVal.info.displayName

        val userState = getFormatUserState()
        // The flag passed to the builder is true for VBR_ONLY, false for CBR_ONLY and NONE, and
        // for CBR_AND_VBR true only when a VBR value is stored.
        val bitrateEnable = when (fmtVal.bitrateType) {
            BitrateType.CBR_ONLY, BitrateType.NONE -> false
            BitrateType.VBR_ONLY -> true
            BitrateType.CBR_AND_VBR -> userState.vbrValue != null
        }
        val cbrBitrateVal = userState.cbrBitrate
        val vbrValue: AudioVbrQuality? = userState.vbrValue

        val startValue = viewModel.startMs
        val startTimeMs = startValue.value
        val endMs = viewModel.endMs
        var endTimeMs = endMs.value
        // An end of 0 or less means untrimmed and is replaced by the player's duration; e.g. start
        // 0, end 0, duration 90000 gives 0–90000.
        if (endTimeMs <= 0) endTimeMs = duration.toLong()
        val minu_ = endTimeMs - startTimeMs
        if (minu_ <= 0) {
            val msg = getString(R.string.cl_msg_unknown_error) + ": [$startTimeMs,$endTimeMs]."
            ToastHelper.showToast(this, msg)
            return
        }

        val ext = MimeTypes.getExtensionFromMimeType(fmtVal.info.mimeType)
        if (TextUtils.isEmpty(ext)) {
            ToastHelper.showToast(this, getString(R.string.cl_msg_unknown_error) + ": ext not found.")
            return
        }
        // CoverHelper receives the cropped cover file (which may be null) and the format name; the
        // path it returns, or "" when there is none, goes into the builder.
        val outputFile = CoverHelper.prepareCover(
            this, viewModel.outputFile.value, fmtName
        )
        Logger.log("Cover File: " + (outputFile?.absolutePath ?: "no cover"))

        // The output name is a formatted timestamp plus the format's extension, so each conversion
        // gets its own name.
        val fileName = FileSizeFormatter2.formatTimestamp(System.currentTimeMillis()) + "." + ext
        val cbrFlagInt = if (bitrateEnable) 1 else 0
        // 128 is used when the state holds no CBR bitrate, such as VBR-only or lossless choices.
        val bitrateInt = cbrBitrateVal ?: 128
        val qualityInt = viewModel.quality.value
        val frequencyVal = viewModel.frequency.value ?: AudioFrequency.HZ_44100
        val frequencyInt = frequencyVal.hz
        val channelVal = viewModel.channel.value ?: AudioChannel.Stereo
        val tags = viewModel.tags.value
        val coverFilePath = outputFile?.absolutePath ?: ""
        // Seconds to milliseconds, e.g. 1.5 becomes 1500.
        val fadeIn = (viewModel.volume.value * 1000).toLong()
        val fadeOut = (viewModel.speed.value * 1000).toLong()
        val fc = 0
        // Display names of the formats with tag support and of those with cover support, passed to
        // the builder as its last two lists.
        val supportSample = audioFormats.filter { it.supportsTags }.map { it.info.displayName }
        val supportBitDepth = audioFormats.filter { it.supportsCover }.map { it.info.displayName }
        val cmdBuilder = PelroLinCmdBuilder(
            startTimeMs, endTimeMs, duration.toLong(), fmtName,
            cbrFlagInt == 1, bitrateInt, vbrValue, qualityInt, frequencyInt,
            channelVal, tags, coverFilePath, fadeIn, fadeOut, fc, supportSample, supportBitDepth)
        Logger.log("Video To Audio Params: $cmdBuilder")
        // Output folder and file name go to the view model, which does the conversion and reports
        // progress and result to the collectors in observeConvertState.
        viewModel.startConvert(this, videoUri, audioOutputFolderPath, cmdBuilder, fileName)
    }

    /**
     * Reads the extras written by start(); a missing Uri or output folder, unreadable media info,
     * or a video without an audio stream all close the screen before initViews2 runs.
     */
    override fun initViews() {
        InsetsPaddingHelper.applyCardBottomInsets(binding.root, binding.layoutBottom)

        // Android 13 added the typed getParcelableExtra; older versions use the deprecated call
        // and cast to Uri.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("uri", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("uri") as? Uri
        }
        val outputPath = intent.getStringExtra("_output_folder")
        helpActivityClassName = intent.getStringExtra("_clz_help")
        if (uri == null || TextUtils.isEmpty(outputPath)) {
            finish()
            return
        } else {
            videoUri = uri
            audioOutputFolderPath = outputPath!!
            frameCaptureCacheDir = File(AudioOptions.getOutputDir(this), "frame_capture")

            val maybeInfo = MediaInfoReader.readMediaInfo(this, uri, "video/*")
            if (maybeInfo == null) {
                ToastHelper.showToast(this, getString(R.string.msg_file_parse_failed))
                finish()
                return
            }
            videoInfo = maybeInfo

            binding.tvFilename.text = videoInfo.displayName
            val scope = lifecycleScope
            // The audio-stream probe runs on the IO dispatcher; the result is handled on Main
            // because initViews2 touches views.
            scope.launch(Dispatchers.IO) {
                val hasAudio = FFmpegMediaUtils.hasAudioStreamInUri(this@PelroLinActivity, videoUri)
                withContext(Dispatchers.Main) {
                    if (hasAudio) {
                        initViews2()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires. A result with no data is ignored entirely, and the cover view is refreshed for
     * any result that carries data.
     */
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        val resultUri = result.data
        if (resultUri != null) {
            if (result.resultCode == RESULT_OK) {
                val requestUri = UCrop.getOutput(result.data!!)
                if (requestUri != null) {
                    val path = requestUri.path
                    if (path != null) {
                        val file = File(path)
                        // A missing or zero-length crop output is not stored, so any earlier cover
                        // stays in place.
                        if (file.exists() && file.length() > 0L) {
                            viewModel.setOutputFile(file)
                        }
                    }
                }
            } else if (result.resultCode == 96) {
                val error = UCrop.getError(result.data!!)
                ToastHelper.showToast(this, getString(R.string.cl_msg_unknown_error) + (error?.message?.let { ": $it" } ?: ""))
            }
            updateCoverView()
        }
    }

    override fun createBinding(): ActivityMkPelroLinBinding {
        return ActivityMkPelroLinBinding.inflate(this.layoutInflater)
    }

    /**
     * Handles the two screens started with request codes instead of the result API: trim and frame
     * capture.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            REQUEST_TRIM_VIDEO -> {
                val range = VideoTrimV1Activity.parseResult(intent)
                if (range != null) {
                    val startMs = range.start
                    val endMs = range.end
                    // A range whose end is not after its start is ignored. A valid one is stored,
                    // shown on the trim row, drawn on the progress bar as percentages, and applied
                    // to the player.
                    if (endMs > startMs) {
                        viewModel.setStartAndEnd(startMs, endMs)
                        updateTrimDesc()
                        val dur = videoInfo.duration
                        val d = dur.toFloat()
                        binding.progressBar.setRange(
                            ((100f * startMs) / d).toInt(),
                            ((100f * endMs) / d).toInt()
                        )
                        manager.setPlaybackRange(startMs, endMs)
                    }
                }
                Unit
            }

            REQUEST_CAPTURE_FRAME -> {
                if (resultCode == RESULT_OK && intent != null) {
                    val list = VideoFrameCaptureActivity.getResultFrameUris(intent)
                    // Only the first captured frame is used as the cover source, and it goes
                    // through the same crop as picked images.
                    if (list.isNotEmpty()) {
                        startCrop(list.first())
                    }
                }
                Unit
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is created only once the audio check passes, so a screen that finished early
        // has none to release.
        if (this::manager.isInitialized) {
            manager.release()
        }
        // Removes cover and crop files written during this screen, unless it is only being
        // recreated for a configuration change.
        if (!isChangingConfigurations) {
            // Clears the whole output dir, which holds the crop results from createCoverFile; the
            // frame capture directory lives inside it and is also cleared on its own when set.
            CacheFiles.clearDirectoryContents(AudioOptions.getOutputDir(this))
            if (this::frameCaptureCacheDir.isInitialized) {
                CacheFiles.clearDirectoryContents(frameCaptureCacheDir)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (this::manager.isInitialized) {
            manager.pausePlayback()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        const val REQUEST_TRIM_VIDEO = 1002
        const val REQUEST_CAPTURE_FRAME = 1003

        /**
         * Extra keys here must match those read in initViews. clazz lets a subclass screen be
         * launched with the same extras; helpClazzName may be null to hide the help icon.
         */
        fun start(
            activity: Activity,
            videoUri: Uri,
            audioFolderPath: String,
            clazz: Class<*> = PelroLinActivity::class.java,
            helpClazzName: String?
        ) {
            val intent = Intent(activity, clazz).apply {
                putExtra("uri", videoUri)
                putExtra("_output_folder", audioFolderPath)
                putExtra("_clz_help", helpClazzName)
            }
            activity.startActivity(intent)
        }
    }
}
