/*
 * Lets the user pick the start and end of one audio file on a zoomable waveform and returns both
 * in ms through the activity result. Times arrive and leave as ms, but the range view works in
 * fractions of the length, so each time is divided or multiplied by the duration read from the
 * file. initViews wires the range view, a playback controller bound to it and the view model; each
 * mark change refreshes the time labels and passes the fractions to the view model. The peaks load
 * in a coroutine after the controls are ready.
 */
package com.github.garsario.features.audio.trim

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.AudioTrimDialogBinding
import app.ui.MediaInfoReader
import com.github.garsario.R
import com.github.garsario.audio.trim.AudioRangeView
import com.github.garsario.audio.trim.TrimCallback
import com.github.garsario.audio.trim.TrimPlaybackController
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.common.widget.WaveformLoader
import com.github.garsario.video.trim.PlaybackCallback
import kotlinx.coroutines.launch

/** Picks the start and end (ms) of one audio on its waveform; the range is returned as the result. */
class AudioTrimDialogActivity : BaseKitVBActivity<AudioTrimDialogBinding>() {

    /**
     * Start and end in ms, built by parseResult from the returned extras.
     */
    class TrimResult(val startPosition: Long, val endPosition: Long)

    private val viewModel by viewModels<AudioTrimViewModel>()
    private lateinit var player: TrimPlaybackController
    private var duration = 0L

    override fun createBinding() = AudioTrimDialogBinding.inflate(layoutInflater)

    override fun initViews() {
        // A missing uri closes the screen before anything is bound.
        val uri: Uri = intent.getParcelableExtra(EXTRA_URI) ?: let { finish(); return }
        duration = MediaInfoReader.readMediaInfo(this, uri)?.duration ?: 0L
        // A duration of zero would make every later division by it meaningless, so the screen
        // closes instead.
        if (duration <= 0) {
            finish()
            return
        }
        val range = binding.audioRange
        // Must be set before the first showRange, which formats times against it.
        range.audioDuration = duration.toInt()
        range.setOnAudioRangeChangeListener(object : AudioRangeView.AudioRangeChangeListener {
            override fun onPlayProgressChanged(rawPosition: Float, isTouch: Boolean) {
                // Only touches seek the player; moves that come from code are not forwarded.
                if (isTouch) player.seekToFraction(rawPosition)
            }

            override fun onLeftProgressChanged(leftProgress: Float) = showRange()

            override fun onRightProgressChanged(rightProgress: Float) = showRange()
        })
        // A range kept by the view model (after recreation) wins over the one the caller gave.
        val start = viewModel.start.value.takeIf { it >= 0 } ?: (intent.getLongExtra(EXTRA_START, 0L).toFloat() / duration)
        val end = viewModel.end.value.takeIf { it >= 0 } ?: (intent.getLongExtra(EXTRA_END, duration).toFloat() / duration)
        // The listener is already attached, so both calls also run showRange, which fills the
        // labels and the view model.
        range.updateRightProgress(end)
        range.updateLeftProgress(start)
        player = TrimPlaybackController(this, uri, range)
        player.listener = object : TrimCallback {
            override fun onEnabledChanged(enabled: Boolean) =
                binding.fabPlay.setImageResource(if (enabled) R.drawable.ic_pause else R.drawable.ic_play)

            override fun onScaleChanged(scale: Float) {
                // The controller's value is used as the play fraction; when the head leaves the
                // visible part, the scroll view moves by the returned offset.
                val dx = range.computeScrollOffset(binding.horizontalScroll.scrollX, scale, binding.horizontalScroll.width)
                if (dx != 0f) binding.horizontalScroll.smoothScrollBy(dx.toInt(), 0)
            }
        }
        player.prepare()
        // Each click moves the bound through the view's clamped update, so it stops at the other
        // mark or at either end.
        binding.numberLeft.setOnNumberClickListener(nudge { range.updateLeftProgress(range.leftProgress + it) })
        binding.numberRight.setOnNumberClickListener(nudge { range.updateRightProgress(range.rightProgress + it) })
        binding.fabPlay.setOnClickListener { player.togglePlayback() }
        binding.fabRewind.setOnClickListener { player.seekToFractionThenResume(range.leftProgress) }
        // Jumps to 5 s before the right mark but never before the left one: with a duration of
        // 60000 and marks at 0.1..0.5, this gives max(0.1, 0.5 - 0.0833) = 0.4167.
        binding.fabForward.setOnClickListener { player.seekToFractionThenResume(maxOf(range.leftProgress, range.rightProgress - 5000f / duration)) }
        binding.ivScaleLarge.setOnClickListener { range.zoomIn() }
        binding.ivScaleSmall.setOnClickListener { range.zoomOut() }
        binding.ivCancel.setOnClickListener { finish() }
        binding.ivConfirm.setOnClickListener {
            // Fractions are turned back into ms and truncated, e.g. 0.25 of 60000 gives 15000.
            setResult(RESULT_OK, Intent().putExtra(EXTRA_START, (range.leftProgress * duration).toLong())
                .putExtra(EXTRA_END, (range.rightProgress * duration).toLong()))
            finish()
        }
        lifecycleScope.launch {
            // Asks for about one peak per 100 ms and at least 100 peaks, e.g. 600 for 60000 ms.
            val peaks = WaveformLoader().loadWaveformData(this@AudioTrimDialogActivity, uri, maxOf(100, (duration / 100).toInt()))
            range.setWaveData(peaks, peaks.size)
        }
    }

    /** The number views move a bound by 100 ms a click. */
    private fun nudge(move: (Float) -> Unit) = object : PlaybackCallback {
        override fun onForward() = move(100f / duration)

        override fun onBackward() = move(-100f / duration)
    }

    private fun showRange() {
        val range = binding.audioRange
        binding.numberLeft.setText(range.formatTime(range.leftProgress))
        binding.numberRight.setText(range.formatTime(range.rightProgress))
        // The kept fraction is formatted like a time, so the label shows the length that remains.
        binding.tvDuration.text = range.formatTime(range.trimDurationRatio)
        // Stores fractions, which initViews reads back when the screen is recreated.
        viewModel.setRange(range.leftProgress, range.rightProgress)
    }

    override fun onPause() {
        super.onPause()
        // The isInitialized check covers the early finish paths, where no player was created.
        if (::player.isInitialized) player.pauseIfPlaying()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::player.isInitialized) player.release()
    }

    companion object {
        private const val EXTRA_URI = "uri"
        private const val EXTRA_START = "_start"
        private const val EXTRA_END = "_end"

        fun launch(activity: Activity, uri: Uri, start: Long, end: Long, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(activity, AudioTrimDialogActivity::class.java)
                .putExtra(EXTRA_URI, uri).putExtra(EXTRA_START, start).putExtra(EXTRA_END, end))
        }

        fun parseResult(intent: Intent?): TrimResult? {
            // A result without a start extra, such as after a cancel, gives null.
            if (intent == null || !intent.hasExtra(EXTRA_START)) return null
            return TrimResult(intent.getLongExtra(EXTRA_START, 0L), intent.getLongExtra(EXTRA_END, 0L))
        }
    }
}
