/*
 * Runs the screen that compresses one video. initViews resolves the video Uri, wires the listeners
 * and the trimmer, then reads MediaInfo, VideoMetaData and the ffmpeg probe JSON off the main
 * thread. After those reads it builds two tabbed pages on the main thread, and those pages do the
 * compression. The bitrate and duration getters read the loaded fields, so they return fallbacks
 * or zero until loading finishes. onPause saves the trim range to a ViewModel, and initTrimmer
 * puts it back after the activity is recreated.
 */
package com.video.compress.func

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.util.Range
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorretec.media.MediaInfo
import com.lorretec.media.VideoMetaData
import com.github.daldeno.base.BaseVBActivity
import com.github.garsario.video.trim.TrimListener
import com.github.garsario.video.trim.VideoTrimDelegate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.video.compress.R
import app.ui.binding2.CompressSingleBinding
import app.ui.binding2.DialogFfVideoInfoBinding
import app.dialog.DialogHelper
import media.ffmpeg2.FFmpegMediaUtils
import app.compress2.CompressSettingsFragment
import app.compress2.SingleRecommendCompressFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.PathResolver
import org.json.JSONObject
import app.ui.FormatUtils
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.ui.MediaInfoReader
import java.io.IOException
import java.util.Locale

class SingleCompressActivity : BaseVBActivity<CompressSingleBinding>() {

    companion object Launcher {

        fun start(
            activity: Activity,
            uri: Uri?,
        ) {
            // Any failure to start the activity is only printed, so the caller gets no signal that
            // the screen did not open.
            try {
                val intent = Intent(activity, SingleCompressActivity::class.java)
                // A null uri is still passed, and initViews then falls back to the intent's data
                // and closes if that is also null.
                intent.putExtra("_data", uri)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Assigned once in initViews before the listeners or trimmer are created; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var videoUri: Uri
        private set
    var trimmer: VideoTrimDelegate? = null
    private var usingDataUri = false
    /**
     * Stays null until the background load finishes, and startCompress does nothing while it is
     * null.
     */
    var videoMetaData: VideoMetaData? = null
        private set
    private var mediaInfo: MediaInfo? = null
    /**
     * When present, this raw probe result is the first source for every bitrate getter below.
     */
    private var probeJson: JSONObject? = null
    /**
     * The ViewModel outlives activity recreation, which is why the trim range saved in onPause can
     * be restored in initTrimmer.
     */
    private val viewModel: TimeRangeViewModel by viewModels()
    /**
     * Order matters: index 0 is the recommend page and index 1 the custom settings page, matching
     * the tab titles and ViewPager positions.
     */
    private val tabFragments: MutableList<Fragment> = mutableListOf()
    private var pagerEnabled = true

    override fun createBinding() = CompressSingleBinding.inflate(layoutInflater)

    override fun initViews() {
        val layoutRoot = binding.layoutParent
        val layoutBottom = binding.layoutBottom
        InsetsPaddingHelper.applyCardBottomInsets(layoutRoot, layoutBottom)

        // Fall back to the intent data when no explicit extra was passed
        val uri = intent.getParcelableExtra<Uri>("_data") ?: run {
            usingDataUri = true
            intent.data
        }
        // With neither the extra nor the intent data, there is no video to work on, so the screen
        // closes at once.
        if (uri == null) {
            finish()
            return
        }
        videoUri = uri
        bindListeners()
        // The button stays disabled until loading succeeds, so compression cannot start before the
        // metadata exists.
        disableCompressButton()

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                mediaInfo = MediaInfoReader.readMediaInfo(this@SingleCompressActivity, videoUri)
                videoMetaData = PathResolver.getVideoMetaData(this@SingleCompressActivity, videoUri)
                probeJson = FFmpegMediaUtils.getVideoRawInfo(this@SingleCompressActivity, videoUri)
                // When the metadata is invalid, setupContent never runs and the dialog's OK button
                // finishes the activity.
                if (videoMetaData?.isValid() != true) {
                    withContext(Dispatchers.Main) {
                        showErrorDialog(R.string.cl_msg_no_video_meta)
                    }
                    return@launch
                }
                if (mediaInfo == null) {
                    withContext(Dispatchers.Main) {
                        showErrorDialog(R.string.cl_msg_unknown_video_meta)
                        enableCompressButton()
                    }
                    return@launch
                }
                // Content is built only after all three reads pass their checks.
                withContext(Dispatchers.Main) {
                    setupContent()
                    enableCompressButton()
                }
            } catch (e: Exception) {
                // Any exception from the three reads ends the same way as unknown metadata: it is
                // logged and the error dialog is shown.
                Logger.error("Failed to load media info: ${e.message}")
                withContext(Dispatchers.Main) {
                    showErrorDialog(R.string.cl_msg_unknown_video_meta)
                }
            }
        }
        loadBannerAd(binding.adContainer)
    }

    private fun bindListeners() {
        binding.ivBack.setOnClickListener { navigateBack() }
        binding.trimDuration.setOnClickListener { }
        binding.btCompress.setOnClickListener { startCompress() }
        binding.ivInfo.setOnClickListener { showVideoInfo() }
        initTrimmer()
    }

    private fun initTrimmer() {
        val delegate = VideoTrimDelegate(
            this,
            videoUri,
            binding.playIcon,
            binding.videoContainer,
            binding.videoView,
            binding.videoSeekBar,
        ).apply {
            setRangeListener(object : TrimListener {
                // Each callback reads the trimmer field, so any call that arrives before the
                // delegate is stored in trimmer updates no text.
                override fun onStartChanged(newStartMs: Long) {
                    val numberStart = binding.numberStart
                    val t = trimmer
                    t?.let {
                        numberStart.setText(it.formatStartTime(newStartMs))
                    }
                }

                override fun onDurationChanged(durationMs: Long) {
                    val duration = binding.trimDuration
                    val t = trimmer
                    t?.let {
                        duration.setText(it.formatDurationSeconds(durationMs))
                    }
                    // Only the page now shown is refreshed, so the size or resolution estimates
                    // follow the new selected duration.
                    refreshActiveFragment()
                }

                override fun onEndChanged(newEndMs: Long) {
                    val numberEnd = binding.numberEnd
                    val t = trimmer
                    t?.let {
                        // The end time uses the same formatter as the start time.
                        numberEnd.setText(it.formatStartTime(newEndMs))
                    }
                }
            })
        }
        trimmer = delegate
        binding.numberStart.setOnIconClickListener(delegate.leftTimeListener)
        binding.numberEnd.setOnIconClickListener(delegate.rightTimeListener)

        trimmer?.load()
        // Restore a previously selected range once the seek bar is laid out
        if (viewModel.start.value >= 0 && viewModel.end.value >= 0) {
            binding.videoSeekBar.postDelayed({
                applyTrimRange()
            }, 500)
        }
    }

    private fun setupContent() {
        binding.tvTitle.text = mediaInfo?.displayName ?: ""

        videoMetaData?.let { md ->
            val resolution = md.resolution
            // For example, a 1920 by 1080 video shows as "1920x1080 - " followed by the formatted
            // file size.
            binding.tvTitleSub.text = String.format(
                Locale.getDefault(),
                "%dx%d - %s",
                resolution.width,
                resolution.height,
                FormatUtils.formatFileSize2(md.size),
            )
        }

        val tabTitles = arrayOf(getString(R.string.recommend), getString(R.string.cl_custom))
        for (i in tabTitles.indices) {
            // The second argument selects only the first tab.
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setText(tabTitles[i]),
                i == 0,
            )
        }
        // Pages kept through a restart drew their views before the video was read, so they draw
        // them again now.
        val restored = supportFragmentManager.fragments.filter { it is SingleRecommendCompressFragment || it is CompressSettingsFragment }
        restored.forEach { supportFragmentManager.beginTransaction().detach(it).commitNowAllowingStateLoss() }
        restored.forEach { supportFragmentManager.beginTransaction().attach(it).commitNowAllowingStateLoss() }
        // Reusing the restored instance keeps its state and avoids a second copy of the same page
        // beside the one the fragment manager already holds.
        tabFragments.add(restored.filterIsInstance<SingleRecommendCompressFragment>().firstOrNull() ?: SingleRecommendCompressFragment())
        tabFragments.add(restored.filterIsInstance<CompressSettingsFragment>().firstOrNull() ?: CompressSettingsFragment())

        // Swiping is turned off, so pages change only through the tabs.
        binding.viewpager.setUserInputEnabled(false)
        binding.viewpager.setAdapter(object : FragmentStateAdapter(this) {

            override fun getItemCount() = tabFragments.size

            // Returns the prepared instances instead of creating new ones, so tabFragments and the
            // pager always refer to the same objects.
            override fun createFragment(position: Int) = tabFragments[position]
        })
        // The true and false arguments turn on auto refresh of tabs and turn off smooth scrolling
        // when a tab is picked.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewpager,
            true,
            false,
        ) { tab, position ->
            bindTabTitle(tabTitles, tab, position)
        }.attach()
    }

    private fun bindTabTitle(
        tabTitles: Array<String>,
        tab: TabLayout.Tab,
        position: Int,
    ) {
        tab.setText(tabTitles[position])
    }

    private fun refreshActiveFragment() {
        // getOrNull keeps this a no-op while tabFragments is still empty before setupContent runs.
        val frag = tabFragments.getOrNull(binding.viewpager.currentItem)
        if (frag is SingleRecommendCompressFragment) {
            frag.refreshResolutions()
        } else if (frag is CompressSettingsFragment) {
            frag.refreshEstimate()
        }
    }

    private fun startCompress() {
        val frag = tabFragments.getOrNull(binding.viewpager.currentItem)
        // The list lookup happens on the main thread before the coroutine starts, so the page that
        // receives the call is the one selected when the button was tapped.
        if (frag == null || videoMetaData == null) return

        disableCompressButton()
        lifecycleScope.launch(Dispatchers.IO) {
            // The audio codec lookup reads the file, so it runs on IO; the page's startCompress is
            // then called back on the main thread.
            val codec = FFmpegMediaUtils.getAudioCodec(this@SingleCompressActivity, videoUri)
            withContext(Dispatchers.Main) {
                when (frag) {
                    is SingleRecommendCompressFragment -> frag.startCompress(codec)
                    is CompressSettingsFragment -> frag.startCompress(codec)
                }
            }
        }
    }

    // Encoders need even dimensions
    private fun toEven(value: Int): Int = if (value % 2 == 0) value else value - 1

    // Prefers the value probed by ffmpeg, otherwise sums video and audio values
    private fun getTotalDurationMs(): Long {
        // Gives a total bitrate. If the probe is missing or its total is zero or less, the video
        // and audio bitrates are summed instead, for example 2,000,000 plus 128,000 giving
        // 2,128,000.
        val probe = probeJson
        if (probe != null) {
            val total = FFmpegMediaUtils.parseTotalBitrate(probe)
            if (total != null && total > 0) return total
        }
        return getVideoBitrate() + getAudioBitrate()
    }

    fun getTrimmedDuration(): Long {
        // Without a trimmer the whole video length counts as selected.
        val delegate = trimmer ?: return getVideoDurationMs()
        return delegate.getSelectedDuration()
    }

    fun getVideoDurationMs(): Long = videoMetaData?.duration ?: 0L

    fun getAudioBitrate(): Long {
        // A null or non-positive probe value falls back to the metadata, and if both are missing
        // the result is 0.
        val audioBitrate = probeJson?.let { FFmpegMediaUtils.parseAudioBitrate(it) }
        if (audioBitrate != null && audioBitrate > 0) return audioBitrate
        return videoMetaData?.audioBitrate?.toLong() ?: 0L
    }

    fun getVideoBitrate(): Long {
        val videoBitrate = probeJson?.let { FFmpegMediaUtils.parseVideoBitrate(it) }
        if (videoBitrate != null && videoBitrate > 0) return videoBitrate
        return videoMetaData?.videoBitrate?.toLong() ?: 0L
    }

    private fun applyTrimRange() {
        val delegate = trimmer ?: return
        // The saved range is applied, then playback moves to the left handle so the preview starts
        // at the restored start.
        delegate.setRange(viewModel.start.value.toLong(), viewModel.end.value.toLong())
        delegate.seekToLeftHandle()
    }

    private fun disableCompressButton() {
        binding.btCompress.isEnabled = false
    }

    private fun enableCompressButton() {
        binding.btCompress.isEnabled = true
    }

    private fun showVideoInfo() {
        lifecycleScope.launch {
            val json = withContext(Dispatchers.IO) {
                // The probe runs again here instead of reusing probeJson, and a null result shows
                // no sheet.
                FFmpegMediaUtils.getVideoRawInfo(this@SingleCompressActivity, videoUri)
            }
            json?.let(::showInfoSheet)
        }
    }

    private fun showInfoSheet(json: JSONObject) {
        Logger.debug("ffmpeg video info: ${json.toString(2)}")
        val dialog = BottomSheetDialog(this)
        val sheetBinding = DialogFfVideoInfoBinding.inflate(layoutInflater)
        sheetBinding.videoInfo.text = json.toString(2)
        dialog.setContentView(sheetBinding.root)
        dialog.behavior.isDraggable = true
        // The sheet opens fully expanded so long JSON is visible at once.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.show()
    }

    private fun showErrorDialog(@StringRes message: Int) {
        // The dialog cannot be dismissed, and its OK button finishes the activity, so every error
        // shown here ends the screen.
        DialogHelper.createBuilder(this)
            .setTitle(R.string.cl_msg_unknown_error)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.cl_ok) { _: DialogInterface, _: Int -> finish() }
            .show()
    }

    private fun logBitrateRange() {
        try {
            // An AVC encoder is created only to read the bitrate range it supports; of the
            // exceptions this call can raise, only IOException is caught.
            val info = MediaCodec
                .createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
                .codecInfo
                .getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
                .videoCapabilities
            if (info != null) {
                val bitrateRange: Range<Int> = info.bitrateRange
                val min = bitrateRange.lower
                val max = bitrateRange.upper
                Logger.debug("getSupportBitrateRange min: " + min + " max: " + max)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The trimmer is released only after the base class has finished its own teardown.
        trimmer?.release()
    }

    override fun onPause() {
        super.onPause()
        trimmer?.let { t ->
            val range = t.getTimeRange()
            viewModel.setRange(range.start, range.end)
            t.pauseIfPlaying()
        }
    }
}
