package com.github.garsario.video.trim

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import app.binding.VideoTrimBinding
import com.github.daldeno.base.BaseVBActivity
import com.github.garsario.data.model.TimeRange

/**
 * Picks a time range of a video on the trim bar. Started through [start], it returns the range
 * ("_start"/"_end" in ms, read by [parseResult]); a subclass overrides [startTrimming] to cut it.
 */
open class VideoTrimV1Activity : BaseVBActivity<VideoTrimBinding>() {

    private lateinit var uri: Uri
    private var delegate: VideoTrimDelegate? = null

    fun videoUri(): Uri = uri

    fun videoMetadata(): VideoMetaData2? = delegate?.getVideoMetaData()

    fun trimRange(): TimeRange = delegate!!.getTimeRange()

    override fun createBinding(): VideoTrimBinding = VideoTrimBinding.inflate(layoutInflater)

    /** Reads "uri"; finishes when it is missing. */
    open fun readIntentExtras() {
        @Suppress("DEPRECATION")
        val extra = intent.getParcelableExtra<Parcelable>("uri") as? Uri
        if (extra == null) finish() else uri = extra
    }

    override fun initViews() {
        readIntentExtras()
        if (isFinishing) return
        binding.titleBar.setOnBackClickListener { navigateBack() }
        binding.titleBar.setOnActionClickListener { startTrimming() }
        val d = VideoTrimDelegate(this, uri, binding.playIcon, binding.videoContainer, binding.videoView, binding.videoSeekBar)
        d.setRangeListener(object : TrimListener {
            override fun onStartChanged(start: Long) {
                binding.numberStart.setText(d.formatStartTime(start))
            }

            override fun onDurationChanged(duration: Long) {
                binding.trimDurationText.text = d.formatDurationSeconds(duration)
            }

            override fun onEndChanged(end: Long) {
                binding.numberEnd.setText(d.formatStartTime(end))
            }
        })
        // load() is the delegate's setup: player, metadata and the first bounds.
        d.load()
        delegate = d
        binding.numberStart.setOnIconClickListener(d.leftTimeListener)
        binding.numberEnd.setOnIconClickListener(d.rightTimeListener)
        val startMs = intent.getLongExtra("_start", -1L)
        val endMs = intent.getLongExtra("_end", -1L)
        // A range given by the caller is applied once the bar is laid out.
        if (startMs >= 0 && endMs > startMs) {
            binding.videoSeekBar.postDelayed({ d.setRange(startMs, endMs); d.seekToLeftHandle() }, 500)
        }
        loadBannerAd(binding.bottomAdContainer)
    }

    /** Returns the chosen range to the caller. */
    open fun startTrimming() {
        val range = trimRange()
        setResult(RESULT_OK, Intent().putExtra("_start", range.start).putExtra("_end", range.end))
        finish()
    }

    override fun onPause() {
        super.onPause()
        delegate?.pause()
    }

    companion object {
        fun start(activity: Activity, videoUri: Uri, requestCode: Int, startMs: Long, endMs: Long) {
            val intent = Intent(activity, VideoTrimV1Activity::class.java)
                .putExtra("uri", videoUri)
                .putExtra("_start", startMs)
                .putExtra("_end", endMs)
                .putExtra("_result", true)
            activity.startActivityForResult(intent, requestCode)
        }

        /** The range the screen returned, null when it returned none. */
        fun parseResult(intent: Intent?): TimeRange? {
            if (intent == null || !intent.hasExtra("_start")) return null
            return TimeRange(intent.getLongExtra("_start", 0L), intent.getLongExtra("_end", 0L))
        }
    }
}
