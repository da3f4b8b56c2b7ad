/*
 * Lets the user pick a time range of an audio file on a waveform and either keep that range
 * (MIDDLE) or cut it out and keep both ends (SIDES). initViews reads the uri and output folder
 * from the intent, parses media info, wires the playback controller, range view and buttons, then
 * builds waveform data off the main thread from a cached .wav copy. The range view holds left,
 * right and play positions as fractions of the duration, and the buttons convert them to and from
 * milliseconds. A TrimRangeViewModel carries range, mode and play fraction across recreation.
 * trimAudio turns the fractions into milliseconds and starts a processing screen.
 */
package com.github.garsario.audio.trim

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityAudioTrimV2Binding
import com.lorretec.ThemeUtils
import com.lorretec.media.MediaInfo
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.converter.AudioTrimParams
import com.github.garsario.features.processing.ProcessingWithResultActivity
import com.github.garsario.video.trim.PlaybackCallback
import androidx.core.content.ContextCompat
import app.ffmpeg.FFmpegHelper
import app.files.FileName
import app.media4.FileSizeFormatter2
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.ui.MediaInfoReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.math.MathUtils
import app.trim.AudioTrimConverter
import app.util.ToastHelper
import wave.AudioWaveData
import java.io.File

class AudioTrimNewActivity : BaseKitVBActivity<ActivityAudioTrimV2Binding>() {

    /**
     * Holds the range, mode index and play fraction; initViews reads them back, while onPause and
     * the range listeners write them.
     */
    private val viewModel by viewModels<TrimRangeViewModel>()

    lateinit var audioUri: Uri
    /**
     * Assigned in initViews from the "_output_folder" extra; an empty value finishes the activity
     * before this is set.
     */
    lateinit var audioOutputFolderPath: String

    private lateinit var mediaInfo: MediaInfo
    /**
     * Created only after the uri, folder and media info checks pass, so onDestroy checks
     * isInitialized before releasing it.
     */
    private lateinit var audioPlayDelegate: TrimPlaybackController
    /**
     * The view bindings are lazy, so none of them are touched before initViews runs.
     */
    private val scrollView by lazy { binding.horizontalScroll }
    private val audioRangeView by lazy { binding.audioRangeView }
    private val leftNumberView by lazy { binding.numberLeft }
    private val rightNumberView by lazy { binding.numberRight }
    private val durationText by lazy { binding.tvDuration }
    private val playButton by lazy { binding.play }
    private val zoomInButton by lazy { binding.ivScaleSmall }
    private val zoomOutButton by lazy { binding.ivScaleLarge }
    private val middleButton by lazy { binding.layoutMiddle }
    private val middleIcon by lazy { binding.ivMiddle }
    private val middleLabel by lazy { binding.tvMiddle }
    private val sidesButton by lazy { binding.layoutSides }
    private val sidesIcon by lazy { binding.ivSides }
    private val sidesLabel by lazy { binding.tvSides }
    private val seekStartButton by lazy { binding.fabRewind }
    private val seekEndButton by lazy { binding.fabForward }

    override fun createBinding(): ActivityAudioTrimV2Binding = ActivityAudioTrimV2Binding.inflate(layoutInflater)

    override fun initViews() {
        InsetsPaddingHelper.applyCardBottomInsets(binding.layoutRoot, binding.layoutBottom)

        // A missing "uri" extra finishes the activity and stops setup before anything else is
        // wired.
        audioUri = intent.getParcelableExtra("uri") ?: let { finish(); return }
        val outputFolderPath = intent.getStringExtra("_output_folder") ?: ""
        if (outputFolderPath.isEmpty()) {
            ToastHelper.showToast(this, getString(R.string.cl_msg_unknown_error))
            finish()
            return
        }
        audioOutputFolderPath = outputFolderPath
        // A null result means the file could not be parsed; the activity shows a toast and closes.
        val info = MediaInfoReader.readMediaInfo(this, audioUri, "audio/*")
        if (null == info) {
            Toast.makeText(this, R.string.msg_file_parse_failed, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        mediaInfo = info
        binding.titleBar.setOnBackClickListener {
            handleBackPress()
        }
        binding.titleBar.setOnActionClickListener {
            trimAudio()
        }
        audioPlayDelegate = TrimPlaybackController(this, audioUri, audioRangeView)
        audioPlayDelegate.listener = object : TrimCallback {
            override fun onScaleChanged(scale: Float) {
                // The range view reports how far the scroll has to move to follow the new zoom; a
                // zero offset means no scroll is needed.
                val scrollXOffset = audioRangeView.computeScrollOffset(scrollView.scrollX, scale, scrollView.width)
                if (scrollXOffset == 0f) return
                scrollView.smoothScrollBy(scrollXOffset.toInt(), 0)
            }

            // The play button icon follows playback state: pause while enabled, play otherwise.
            override fun onEnabledChanged(enabled: Boolean) {
                if (enabled) {
                    playButton.setImageResource(R.drawable.ic_pause)
                } else {
                    playButton.setImageResource(R.drawable.ic_play)
                }
            }
        }
        audioRangeView.setOnAudioRangeChangeListener(object : AudioRangeView.AudioRangeChangeListener {
            // Only touch-driven changes seek the player and are saved, so position updates that
            // are not from a touch do not loop back into a seek.
            override fun onPlayProgressChanged(rawPosition: Float, isTouch: Boolean) {
                if (isTouch) {
                    seekTo(rawPosition)
                }
            }

            override fun onLeftProgressChanged(leftProgress: Float) {
                leftNumberView.setText(audioRangeView.formatTime(leftProgress))
                updateDurationLabel()
                // Each bound change saves the whole range, pairing the new left with the current
                // right.
                viewModel.setRange(leftProgress, audioRangeView.rightProgress)
            }

            override fun onRightProgressChanged(rightProgress: Float) {
                rightNumberView.setText(audioRangeView.formatTime(rightProgress))
                updateDurationLabel()
                viewModel.setRange(audioRangeView.leftProgress, rightProgress)
            }

        })
        // Called after the callbacks above are attached.
        audioPlayDelegate.prepare()
        // The number views nudge their bound by 100 ms per click.
        leftNumberView.setOnNumberClickListener(object : PlaybackCallback {
            override fun onBackward() {
                // onBackward moves the bound 100 ms earlier and onForward moves it 100 ms later. With
                // duration 60000 and left 0.5, onBackward gives 29900 / 60000 ≈ 0.4983. The clamp
                // keeps the fraction in 0..1 at either end.
                val pt = audioRangeView.leftProgress * audioPlayDelegate.duration
                val newPt = MathUtils.clamp((pt - 100) / audioPlayDelegate.duration, 0f, 1f)
                audioRangeView.updateLeftProgress(newPt)
            }

            override fun onForward() {
                val pt = audioRangeView.leftProgress * audioPlayDelegate.duration
                val newPt = MathUtils.clamp((pt + 100) / audioPlayDelegate.duration, 0f, 1f)
                audioRangeView.updateLeftProgress(newPt)
            }
        })
        rightNumberView.setOnNumberClickListener(object : PlaybackCallback {
            override fun onBackward() {
                val pt = audioRangeView.rightProgress * audioPlayDelegate.duration
                val newPt = MathUtils.clamp((pt - 100) / audioPlayDelegate.duration, 0f, 1f)
                audioRangeView.updateRightProgress(newPt)
            }

            override fun onForward() {
                val pt = audioRangeView.rightProgress * audioPlayDelegate.duration
                val newPt = MathUtils.clamp((pt + 100) / audioPlayDelegate.duration, 0f, 1f)
                audioRangeView.updateRightProgress(newPt)
            }
        })
        // Pauses first, then jumps to the start of the kept part the play position is in, and
        // resumes.
        seekStartButton.setOnClickListener {
            audioPlayDelegate.pauseIfPlaying()
            when (audioRangeView.trimMode) {
                AudioTrimMode.MIDDLE -> {
                    audioPlayDelegate.seekToFractionThenResume(audioRangeView.leftProgress)
                }

                // In SIDES the kept parts are 0..left and right..1. A play position in the right
                // part jumps to rightProgress; anything else jumps to 0.
                AudioTrimMode.SIDES -> {
                    val pt = audioRangeView.playProgress
                    val l = audioRangeView.rightProgress
                    val r = 1f
                    if (pt in l..r) {
                        audioPlayDelegate.seekToFractionThenResume(audioRangeView.rightProgress)
                    } else {
                        audioPlayDelegate.seekToFractionThenResume(0f)
                    }
                }
            }
        }
        // Moves the play position 5 s before the end of the kept part it is in.
        seekEndButton.setOnClickListener {
            audioPlayDelegate.pauseIfPlaying()
            val step = 5000
            when (audioRangeView.trimMode) {
                AudioTrimMode.MIDDLE -> {
                    // With duration 60000, left 0.25 and right 0.75 this gives (45000 - 5000) /
                    // 60000 ≈ 0.667. If the range is shorter than 5 s, the clamp stops at
                    // leftProgress.
                    val newProgress = MathUtils.clamp(
                        (audioRangeView.rightProgress * audioPlayDelegate.duration - step) / audioPlayDelegate.duration,
                        audioRangeView.leftProgress,
                        audioRangeView.rightProgress
                    )
                    audioPlayDelegate.seekToFractionThenResume(newProgress)
                }

                AudioTrimMode.SIDES -> {
                    val pt = audioRangeView.playProgress
                    val l = audioRangeView.leftProgress
                    val r = audioRangeView.rightProgress
                    val duration = audioPlayDelegate.duration
                    // A play position in the first kept part steps back from leftProgress, limited
                    // to 0..left. Any other position targets 5 s before the track end, limited to
                    // right..1; with duration 60000 and right 0.95, (55000 / 60000 ≈ 0.917) clamps
                    // up to 0.95.
                    if (pt in 0f..l) {
                        val newProgress = MathUtils.clamp((audioRangeView.leftProgress * duration - step) / duration, 0f, audioRangeView.leftProgress)
                        audioPlayDelegate.seekToFractionThenResume(newProgress)
                    } else {
                        val newProgress = MathUtils.clamp((duration - step) / duration.toFloat(), r, 1f)
                        audioPlayDelegate.seekToFractionThenResume(newProgress)
                    }
                }
            }
        }
        playButton.setOnClickListener {
            audioPlayDelegate.togglePlayback()
        }
        zoomOutButton.setOnClickListener {
            audioRangeView.zoomOut()
        }
        zoomInButton.setOnClickListener {
            audioRangeView.zoomIn()
        }
        // Tapping the mode that is already active does nothing; otherwise the view redraws, the
        // labels and duration text update, and the ordinal is saved.
        middleButton.setOnClickListener {
            if (audioRangeView.trimMode == AudioTrimMode.MIDDLE) {
                return@setOnClickListener
            }
            audioRangeView.trimMode = AudioTrimMode.MIDDLE
            audioRangeView.invalidate()
            updateModeViews()
            updateDurationLabel()
            viewModel.setSelected(AudioTrimMode.MIDDLE.ordinal)
        }
        sidesButton.setOnClickListener {
            if (audioRangeView.trimMode == AudioTrimMode.SIDES) {
                return@setOnClickListener
            }
            audioRangeView.trimMode = AudioTrimMode.SIDES
            audioRangeView.invalidate()
            updateModeViews()
            updateDurationLabel()
            viewModel.setSelected(AudioTrimMode.SIDES.ordinal)
        }

        val position: Int = viewModel.selected.value!!
        // The stored index is used only if it matches an AudioTrimMode entry; otherwise the view
        // keeps its own mode.
        if (position in AudioTrimMode.entries.indices) {
            audioRangeView.trimMode = AudioTrimMode.entries[position]
        }
        updateModeViews()
        // Copying and decoding run on the IO dispatcher; the view is touched only back on Main.
        lifecycleScope.launch(Dispatchers.Main) {
            val audioWaveData = withContext(Dispatchers.IO) {
                copyToTempFile(this@AudioTrimNewActivity, audioUri)?.let { AudioWaveData.fromFile(this@AudioTrimNewActivity, it, mediaInfo) }
            }
            // The activity may have started finishing during the slow IO step, so the views are
            // left alone.
            if (this@AudioTrimNewActivity.isFinishing) {
                return@launch
            }
            // If no wave data came back, the view keeps no waveform and the saved range is not
            // restored.
            if (audioWaveData == null) {
                return@launch
            }
            audioRangeView.setWaveData(audioWaveData.samples, audioWaveData.sampleCount)
            val left = viewModel.startPos.value!!
            val right = viewModel.endPos.value!!
            // A negative start or end means no range was saved yet, so the view keeps its default
            // bounds.
            if (left >= 0 && right >= 0) {
                audioRangeView.updateLeftProgress(left)
                audioRangeView.updateRightProgress(right)
            }
            audioRangeView.invalidate()
        }
        // Restores the play position 200 ms later: the fraction stored through seekTo if it is not
        // negative, otherwise the left bound. The three time labels are then refreshed.
        audioRangeView.postDelayed({
            val pt = viewModel.scale.value!!
            if (pt >= 0) {
                seekTo(pt)
            } else {
                seekTo(audioRangeView.leftProgress)
            }
            updateTimeLabels()
        }, 200)
        loadBannerAd(binding.bottomAdContainer)
    }

    /**
     * Duration is read from the range view, and a non-positive value stops with an error toast.
     */
    private fun trimAudio() {
        val duration = audioRangeView.audioDuration
        if (duration <= 0) {
            ToastHelper.showToast(this, getString(R.string.cl_msg_unknown_error))
            return
        }
        val leftProgress = audioRangeView.leftProgress
        val rightProgress = audioRangeView.rightProgress
        // With duration 60000, left 0.25 and right 0.75 this gives start 15000 and end 45000.
        // Clamping end to at least start keeps endTime - startTime from going negative.
        val startTime = MathUtils.clamp((leftProgress * duration).toInt(), 0, duration)
        val endTime = MathUtils.clamp((rightProgress * duration).toInt(), startTime, duration)
        // MIDDLE keeps end - start; SIDES keeps the rest. In SIDES with left 0 and right 1, the
        // kept length is 60000 - 60000 = 0, so the toast shows and nothing starts.
        val keptLength = if (audioRangeView.trimMode == AudioTrimMode.SIDES) duration - (endTime - startTime) else endTime - startTime
        if (keptLength <= 0) {
            Toast.makeText(this, R.string.msg_trimmed_media_length_cannot_be_0, Toast.LENGTH_LONG).show()
            return
        }
        launchProcessing(
            audioDurationMs = duration.toLong(),
            startMs = startTime.toLong(),
            endMs = endTime.toLong(),
            outputFilename = buildTrimmedFilename(mediaInfo.displayName),
            keepSides = audioRangeView.trimMode == AudioTrimMode.SIDES
        )
    }

    private fun launchProcessing(
        audioDurationMs: Long,
        startMs: Long,
        endMs: Long,
        outputFilename: String,
        keepSides: Boolean,
    ) {
        // The converter class and params go to the processing screen, which does the trim; this
        // activity only passes the millisecond bounds and whether the two ends are kept.
        ProcessingWithResultActivity.start(
            context = this,
            converterClass = AudioTrimConverter::class.java,
            params = AudioTrimParams(
                audioUri = audioUri,
                duration = audioDurationMs,
                keepSides = keepSides,
                leftTime = startMs,
                rightTime = endMs,
                outputFilename = outputFilename,
                outputFolderPath = audioOutputFolderPath,
            ),
            ""
        )
    }

    /**
     * Seeks the player to the fraction and saves that fraction through setScale; initViews later
     * reads it back from viewModel.scale.
     */
    private fun seekTo(pt: Float) {
        audioPlayDelegate.seekToFraction(pt)
        viewModel.setScale(pt)
    }

    private fun updateDurationLabel() {
        // trimDurationRatio is passed to formatTime, as the bounds are.
        durationText.setText(audioRangeView.formatTime(audioRangeView.trimDurationRatio))
    }

    // Writes the audio as a .wav file into the cache, replacing any earlier copy.
    private fun copyToTempFile(context: Context, uri: Uri): File? {
        // The cache copy is named from the display name with a .wav extension, so an old copy of
        // the same name is deleted first.
        val name = toWavFilename(mediaInfo.displayName)
        val tempFile = FFmpegHelper.createCacheFile(context, name)
        if (null != tempFile) {
            if (tempFile.exists()) tempFile.delete()
            // convertAudio returns a path; the result counts only if a file exists there, and
            // every other case returns null.
            val path = FFmpegHelper.convertAudio(context, uri, tempFile.absolutePath)
            val file = File(path)
            if (file.exists()) {
                Logger.log("temp file path: ${file.path}")
                return file
            }
        }
        return null
    }

    private fun toWavFilename(filePath: String): String {
        // "song.mp3" becomes "song.wav", and "a.b.mp3" becomes "a.b.wav". A name without a dot is
        // kept whole, so "noext" becomes "noext.wav".
        return filePath.substringBeforeLast(".") + ".wav"
    }

    private fun updateTimeLabels() {
        leftNumberView.setText(audioRangeView.formatTime(audioRangeView.leftProgress))
        rightNumberView.setText(audioRangeView.formatTime(audioRangeView.rightProgress))
        updateDurationLabel()
    }

    /**
     * The active mode gets the accent color and the selected icon; the other mode gets the theme's
     * colorOnSurfaceVariant and the unselected icon.
     */
    private fun updateModeViews() {
        when (audioRangeView.trimMode) {
            AudioTrimMode.MIDDLE -> {
                middleLabel.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                sidesLabel.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorOnSurfaceVariant, -7829368))
                middleIcon.setImageResource(R.drawable.middle_cut)
                sidesIcon.setImageResource(R.drawable.side_cut_unselected)
            }

            AudioTrimMode.SIDES -> {
                middleLabel.setTextColor(ThemeUtils.getThemeColor(this, R.attr.colorOnSurfaceVariant, -7829368))
                sidesLabel.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                middleIcon.setImageResource(R.drawable.middle_cut_unselected)
                sidesIcon.setImageResource(R.drawable.side_cut)
            }
        }
    }

    fun buildTrimmedFilename(originFilename: String): String {
        val filename = FileName(originFilename)
        // "mp3" is passed as the default suffix for a display name that gives none.
        val suffix = filename.extensionOrDefault("mp3")
        // The new name keeps only the suffix of the source; the rest comes from the current time.
        val newName = "Trim_${FileSizeFormatter2.formatTimestamp(System.currentTimeMillis())}.$suffix"
        Logger.log("audio trim filename: $filename  newName: $newName")
        return newName
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::audioPlayDelegate.isInitialized) audioPlayDelegate.release()
    }

    /**
     * Pauses playback and saves range and mode, so a recreated activity can restore them through
     * the view model in initViews.
     */
    override fun onPause() {
        super.onPause()
        audioPlayDelegate.pauseIfPlaying()
        viewModel.setRange(audioRangeView.leftProgress, audioRangeView.rightProgress)
        viewModel.setSelected(audioRangeView.trimMode.ordinal)
    }

    companion object Launcher {
        const val REQUEST_CODE = 100

        fun start(activity: Activity, audioUri: Uri, audioOutputFolderPath: String) {
            activity.startActivity(createIntent(activity, audioUri, audioOutputFolderPath))
        }

        /**
         * The extra keys "uri" and "_output_folder" must match the ones initViews reads, or the
         * activity finishes at once.
         */
        fun createIntent(activity: Activity, audioUri: Uri, audioOutputFolderPath: String): Intent {
            val intent = Intent(activity, AudioTrimNewActivity::class.java)
            intent.putExtra("uri", audioUri)
            intent.putExtra("_output_folder", audioOutputFolderPath)
            return intent
        }
    }
}
