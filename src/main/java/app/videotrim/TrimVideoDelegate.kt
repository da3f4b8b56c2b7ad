/*
 * Drives video trimming by tying a MediaPlayer, a TextureView-backed crop layer and a range seek
 * bar together under three modes: keep the selected middle, cut the middle out, or mark split
 * points. prepare must run first. It wires the seek-bar and surface listeners, reads metadata to
 * get the duration that every seek is clamped to, and starts asynchronous preparation. Until
 * onPrepared sets isPrepared, play, the nudges and the drag handlers return early. During playback
 * a worker thread polls isPlaying every 50 ms and posts updatePlaybackProgress to the UI thread,
 * which moves the play head and enforces the current mode's boundaries. Seeks that should resume
 * playback attach a seek-complete listener that calls startPlayback, and startPlayback detaches it
 * again so drag seeks leave the player paused.
 */
package app.videotrim

import android.app.Activity
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import com.github.garsario.R
import com.github.garsario.common.croper.CropTextureLayout
import com.github.garsario.data.feature.TrimType
import com.github.garsario.video.trim.NumberView
import com.github.garsario.video.trim.PlaybackCallback
import com.github.garsario.video.trim.TimeFormatter
import com.github.garsario.video.trim.TrimPlayer
import com.github.garsario.video.trim.VideoMetaData2
import com.github.garsario.video.trim.VideoMetaDataHelper
import com.github.garsario.video.trim.v2.BaseRangeSeekBar
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import app.ui.Logger
import androidx.core.math.MathUtils

/**
 * 视频裁剪引擎
 * 支持三种裁剪模式：保留中间、保留首尾、分段裁剪
 */
class TrimVideoDelegate(
    private val activity: Activity,
    /** 视频文件 URI */
    private val videoUri: Uri,
    /** 控制栏视图（底部控制面板） */
    private val videoController: View,
    /** 裁剪视图层（集成 TextureView 和裁剪框） */
    private val mVideoView: CropTextureLayout,
    /** 播放/暂停按钮 */
    private val mPlayButton: ImageView,
    /** 视频容器视图（用于布局监听） */
    private val mVideoContainer: FrameLayout,
    /** 为 true 时滑块使用白色，否则使用主题强调色 */
    private val useWhiteTint: Boolean
) : TrimPlayer {

    companion object {
        /** 日志标签 */
        const val TAG = "TrimVideoV2Delegate"

        /** 播放进度检查间隔（毫秒） */
        const val PLAY_POLL_INTERVAL = 50L

        const val ENABLED = true
    }

    // ==================== UI 控件 ====================

    /** 底部控制面板的 TabLayout，用于切换（保留中间/保留首尾/分段裁剪）三种模式 */
    private val tabLayout: TabLayout = videoController.findViewById(R.id.tabLayout)

    /** 当前选中区域左侧时间/滑块数值 */
    private val leftNumber: NumberView = videoController.findViewById(R.id.number_left)

    /** 当前选中区域右侧时间/滑块数值 */
    private val rightNumber: NumberView = videoController.findViewById(R.id.number_right)

    /** 底部总时长展示 TextView */
    private val totalDurationText: TextView = videoController.findViewById(R.id.tv_total_trim_duration)

    /** “设为分割点”按钮（设置当前播放点为分段切割位置） */
    private val splitButton: MaterialButton = videoController.findViewById(R.id.action_mark_split)

    /** “缩放到选区”按钮（放大当前选定时间窗口便于精准调整） */
    private val zoomButton: MaterialButton = videoController.findViewById(R.id.action_zoomin_selected)

    /** 分段裁剪模式下的复位按钮（清除所有分割点） */
    private val resetSplitsButton: ImageView = videoController.findViewById(R.id.action_reset_splits)

    /** 普通裁剪模式下的复位按钮（恢复到原始时间选区） */
    private val resetAreaButton: ImageView = videoController.findViewById(R.id.action_reset_area)

    /** 默认模式（保留中间）的操作区域 */
    private val defaultLayout: View = videoController.findViewById(R.id.layout_type_default)

    /** 分段模式的操作区域 */
    private val splitLayout: View = videoController.findViewById(R.id.layout_type_split)

    /** 当前分段切割点数量展示按钮 */
    private val splitCountButton: MaterialButton = videoController.findViewById(R.id.bt_splits_count)

    /** 自定义双滑块，用于控制裁剪时间范围以及分割点 */
    private val seekBar: BaseRangeSeekBar = videoController.findViewById(R.id.video_seekBar)

    // ==================== 线程/状态 ====================

    /** UI 线程 Handler */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 同步锁，保护播放线程的创建 */
    private val lock = Any()

    /** 播放进度监听线程 */
    private var playbackThread: Thread? = null

    /** Android 原生媒体播放器 */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Surface built on the crop layer's SurfaceTexture and handed to the player. The previous one
     * is released before a replacement is made, and it is released and cleared when the texture is
     * destroyed.
     */
    private var mSurface: Surface? = null

    /** 视频元数据信息（时长、分辨率等） */
    private var videoInfo: VideoMetaData2? = null

    /** 外部监听器，用于监听裁剪模式切换（DEFAULT / CUT_MIDDLE / SPLIT） */
    private var trimTypeListener: ((TrimType) -> Unit)? = null

    /** 媒体资源是否已准备好可播放 */
    private var isPrepared = false

    /** 视频总时长（毫秒） */
    private var videoDuration = 0L

    /** 是否处于拖动定位中 */
    private var seekPending = false

    /**
     * 滑块状态机监听（DEFAULT/CUT_MIDDLE 模式）：
     * onPositionChanged: 用户拖动播放位置
     * onLeftSeek:  用户拖动左滑块时，定位画面至左边界
     * onRightSeek: 用户拖动右滑块时，定位画面至右边界
     */
    private val seekChangeListener = object : OnDefaultSeekListener {
        // Right-handle drag: pauses, then detaches the seek-complete listener so the seek below
        // only shows the frame instead of resuming playback. It seeks to the right boundary, snaps
        // the play head to the handle position and refreshes the right label. A failed seek is
        // printed and the UI updates still run; nothing happens until the player exists and is
        // prepared.
        override fun onRightProgress(position: Float) {
            mediaPlayer ?: return
            if (!isPrepared) {
                return
            }
            try {
                pausePlayerIfActive()
                detactFromSeek()
                seekTo(seekBar.getRightTime().toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            seekPending = true
            setSeekProgress(position)
            updateRightLabel()
        }

        // Mirror of onRightProgress for the left handle: the frame moves to the left boundary and
        // only the left label, plus the duration, is refreshed.
        override fun onLeftProgress(position: Float) {
            mediaPlayer ?: return
            if (!isPrepared) {
                return
            }
            try {
                pausePlayerIfActive()
                detactFromSeek()
                seekTo(seekBar.getLeftTime().toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            seekPending = true
            setSeekProgress(position)
            updateLeftLabel()
        }

        // Play-head drags take the same path as split-mode taps.
        override fun onPlayProgress(progress: Float) {
            onPlayPosition(progress)
        }
    }

    /**
     * 滑块状态机监听（SPLIT 模式）：
     * 用户点击滑块或拖动时定位画面
     */
    private val splitSeekListener = OnSplitSeekListener { progress -> onPlayPosition(progress) }

    /** 拖动定位完成回调 */
    private val seekCompleteListener = MediaPlayer.OnSeekCompleteListener { startPlayback() }

    /** 负责播放进程同步检查的循环任务 */
    private val progressRunnable = Runnable {
        // Runs on its own thread. Each pass reads isPlaying under lock, and the loop ends once the
        // player is null, not playing or throws. Otherwise it posts the UI update and sleeps
        // PLAY_POLL_INTERVAL, so at 50 ms the head moves about 20 times a second.
        while (true) {
            val active = synchronized(lock) {
                try {
                    val player = mediaPlayer
                    player != null && player.isPlaying
                } catch (ignore: Exception) {
                    false
                }
            }
            if (!active) {
                break
            }
            // The player and seek bar are read and changed on the UI thread; this thread only
            // schedules that work.
            activity.runOnUiThread { updatePlaybackProgress() }
            try {
                Thread.sleep(PLAY_POLL_INTERVAL)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Clearing the field under the same lock lets the next startPlayback create a fresh
        // poller.
        synchronized(lock) {
            playbackThread = null
        }
    }

    /** 
     * 根据滑块状态在播放中实时更新 UI 进度指示条并执行强制边界截断
     * 例如一旦发现超出了 [右时间] 的播放头，立刻暂停它并归零在起跑点
     */
    private fun updatePlaybackProgress() {
        val player = mediaPlayer
        if (player == null || !player.isPlaying) return
        
        val trimType = seekBar.getTrimType()
        val currentPos = mediaPlayer!!.currentPosition
        // Maps player time into the seek bar's trim window. With trim start 2000 ms, trim duration
        // 6000 ms and position 5000 ms, progress is (5000 - 2000) / 6000 = 0.5.
        val localPos = currentPos - seekBar.getTrimStartTime()
        val trimDuration = seekBar.getTrimDuration()
        val newSeekProgress = 1.0f * localPos / trimDuration
        val left = seekBar.getLeftTime().toInt()
        val right = seekBar.getRightTime().toInt()
        val playTime = seekBar.getPlayTime().toInt()
        
        if (trimType == TrimType.CUT_MIDDLE) {
            setSeekProgressFromPlay(newSeekProgress)
            // The removed span lies strictly between the handles. With left 3000 and right 7000,
            // play times 3001 to 6999 trigger the jump to 7000, while exactly 3000 or 7000 keep
            // playing.
            if (playTime in (left + 1)..<right) {
                // 如果处在被剪去的中间部分，直接跳到右边界继续播放
                mediaPlayer!!.pause()
                // Playback resumes from the right boundary only once the delayed seek completes,
                // through the attached seek-complete listener.
                seekRightSideAndPlay(right)
                return
            }
            
            // Reaching the end of the video in this mode pauses and rewinds to the start, because
            // seekToStart uses progress 0 for every mode except DEFAULT.
            if (playTime >= videoDuration) {
                try {
                    pauseAndShowPlayIcon()
                    seekToStart()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (trimType == TrimType.DEFAULT) {
            setSeekProgressFromPlay(newSeekProgress)
            // In DEFAULT mode the right handle is the stop point. Once the real player position
            // reaches it, playback pauses and the head returns to the left handle.
            if (currentPos >= right) {
                try {
                    pauseAndShowPlayIcon()
                    seekToStart()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // SPLIT mode only tracks the head; playback runs to the video end, where the
            // completion listener rewinds.
            setSeekProgressFromPlay(newSeekProgress)
        }
    }

    /** 跳转到指定时间（毫秒），并限制在 0 到视频时长之间 */
    private fun seekTo(time: Int) {
        // Clamps to 0..videoDuration before seeking: -200 becomes 0, and 12000 in a 10000 ms video
        // becomes 10000. If metadata failed, videoDuration stays 0 and every seek lands at 0. API
        // 26 and later use the two-argument seekTo with a mode; older versions use the
        // single-argument form. Failures are printed, not thrown.
        val player = mediaPlayer ?: return
        var finalTime = time
        if (finalTime < 0) {
            finalTime = 0
        }
        val mediaDuration = finalTime.toLong()

        if (mediaDuration > videoDuration) {
            finalTime = videoDuration.toInt()
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                player.seekTo(finalTime.toLong(), 3)
            } else {
                player.seekTo(finalTime)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 播放中同步滑块的播放进度，仅在进度变化时更新 */
    @MainThread
    fun setSeekProgressFromPlay(position: Float) {
        // Exact float comparison skips the seek-bar update and the log when consecutive polls map
        // to the same progress.
        if (position == seekBar.getPlayProgress()) {
            return
        }
        Logger.log("playProgress: $position")
        setSeekProgress(position)
    }

    /** 设置滑块的播放进度 */
    private fun setSeekProgress(newSeekProgress: Float) {
        seekBar.setPlayProgress(newSeekProgress, true)
    }

    /** 暂停播放并显示播放图标 */
    private fun pauseAndShowPlayIcon() {
        // Always pairs the pause with the play icon so the button reflects the paused state.
        mediaPlayer!!.pause()
        updatePlayIcon(true)
    }

    /** 
     * 用户拖动播放位置：播放中则暂停，否则标记为拖动中，然后跳转到播放位置
     */
    fun onPlayPosition(newSeekProgress: Float) {
        // Clamping runs first, whatever the player state; the seek below then uses the seek bar's
        // play time after clamping.
        seekBar.clampPlayProgressToRange()
        val player = mediaPlayer ?: return
        if (!isPrepared) {
            return
        }
        if (player.isPlaying) {
            pauseAndShowPlayIcon()
        } else {
            seekPending = true
        }
        seekTo(seekBar.getPlayTime().toInt())
    }

    /** 开始播放前按裁剪模式校正播放位置，需要跳转时在跳转完成后再开始播放 */
    private fun syncPlayerWithTrimType() {
        if (mediaPlayer == null) {
            return
        }
        val left = seekBar.getLeftTime()
        val right = seekBar.getRightTime()
        val playTime = seekBar.getPlayTime()
        val currentPosition = mediaPlayer!!.currentPosition
        val trimType = seekBar.trimType

        // A target of -1 means no seek. DEFAULT jumps to the left handle when the head is outside
        // [left, right]. CUT_MIDDLE jumps to 0 when the head sits inside the removed span, ends
        // included. SPLIT never forces a jump.
        var seekTarget = when (trimType) {
            TrimType.DEFAULT -> {
                if (playTime > right || playTime < left) left.toInt() else -1
            }
            TrimType.CUT_MIDDLE -> {
                if (left <= playTime && playTime <= right) 0 else -1
            }
            TrimType.SPLIT -> {
                -1
            }
        }

        // Even without a mode jump, a gap over 1000 ms means the head was moved while paused. For
        // example, a player at 3000 and a head at 5500 differ by 2500, so the player seeks to 5500
        // first.
        if (seekTarget == -1 && Math.abs(currentPosition - playTime) > 1000.0f) {
            seekTarget = playTime.toInt()
        }

        val shouldSeek = seekTarget != -1
        seekPending = shouldSeek
        // With a seek, playback starts from the seek-complete listener attached here; without one,
        // the listener is removed and playback starts at once.
        if (shouldSeek) {
            attachSeekListener()
            seekTo(seekTarget)
            seekPending = false
        } else {
            detactFromSeek()
            startPlayback()
        }
    }

    /** 正在播放时暂停 */
    override fun pause() {
        // Same effect as pauseIfPlaying; both dereference the player without a null check.
        if (mediaPlayer!!.isPlaying) {
            pauseAndShowPlayIcon()
        }
    }

    /** 正在播放时暂停并显示播放图标 */
    fun pauseIfPlaying() {
        if (mediaPlayer!!.isPlaying) {
            pauseAndShowPlayIcon()
        }
    }

    /** 针对外部 icon 改变的状态，在暂停是设为 true 播放为 false */
    private fun updatePlayIcon(showPlayIcon: Boolean) {
        // The playing state shows no image at all rather than a pause icon.
        if (showPlayIcon) {
            mPlayButton.setImageResource(R.drawable.video_play)
        } else {
            mPlayButton.setImageBitmap(null)
        }
    }

    /**
     * 初始化裁剪模式标签页及各按钮的点击响应
     */
    fun setupControls() {
        // Tab positions index this array, in the same order as the titles below.
        val trimTypes = arrayOf(TrimType.DEFAULT, TrimType.CUT_MIDDLE, TrimType.SPLIT)
        val stringArray = intArrayOf(
            R.string.cl_trim_title_keep_middle,
            R.string.cl_trim_title_keep_sides,
            R.string.cl_trim_title_split
        )

        // With useWhiteTint the seek bar gets -1 as its color; otherwise it gets colorAccent
        // resolved from the seek bar's theme.
        seekBar.setColor(if (useWhiteTint) -1 else MaterialColors.getColor(seekBar, R.attr.colorAccent))

        for (i in 0 until trimTypes.size) {
            val newTab = tabLayout.newTab()
            newTab.setText(stringArray[i])
            // The first tab is added already selected. The selection listener is registered
            // afterwards, so this initial DEFAULT selection does not run the handler below.
            tabLayout.addTab(newTab, i == 0)
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val selectedTabPosition = tabLayout.getSelectedTabPosition()
                // The bounds check rejects -1, which TabLayout returns when no tab is selected.
                if (selectedTabPosition >= 0 && selectedTabPosition < trimTypes.size) {
                    val trimType = trimTypes[selectedTabPosition]
                    if (trimType == TrimType.DEFAULT) {
                        defaultLayout.visibility = View.VISIBLE
                        splitLayout.visibility = View.GONE
                    } else if (trimType == TrimType.SPLIT) {
                        defaultLayout.visibility = View.GONE
                        splitLayout.visibility = View.VISIBLE
                    } else {
                        defaultLayout.visibility = View.GONE
                        splitLayout.visibility = View.GONE
                    }
                    // SPLIT makes the boundary labels INVISIBLE, keeping their space, and the
                    // duration text GONE. The label updaters skip hidden views, so these
                    // visibilities must be set before refreshAllLabels runs.
                    if (trimType == TrimType.SPLIT) {
                        splitCountButton.visibility = View.VISIBLE
                        leftNumber.visibility = View.INVISIBLE
                        rightNumber.visibility = View.INVISIBLE
                        totalDurationText.visibility = View.GONE
                    } else {
                        splitCountButton.visibility = View.GONE
                        leftNumber.visibility = View.VISIBLE
                        rightNumber.visibility = View.VISIBLE
                        totalDurationText.visibility = View.VISIBLE
                    }
                    // The seek bar switches mode before the labels refresh, because the duration
                    // formula depends on its trim type.
                    seekBar.setTrimType(trimType)
                    refreshAllLabels()
                    val callback = getTrimTypeListener()
                    callback?.invoke(trimType)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        // Split points are added only in SPLIT mode, and the count text is refreshed right after.
        splitButton.setOnClickListener { view ->
            if (seekBar.getTrimType() == TrimType.SPLIT) {
                seekBar.setCurrentPlayAsSplitPoint()
                setSplitCountText()
            }
        }

        zoomButton.setOnClickListener { seekBar.zoomToSelection() }

        resetAreaButton.setOnClickListener { view ->
            MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.cl_restore)
                .setMessage(R.string.msg_restore_selection_range)
                .setPositiveButton(R.string.cl_restore) { dialog, which -> seekBar.resetRange() }
                .setNegativeButton(R.string.cl_cancel, null)
                .show()
        }

        resetSplitsButton.setOnClickListener { view ->
            if (seekBar.getSplitLocations().size > 0) {
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.cl_clear)
                    .setMessage(R.string.msg_clear_all_split_points)
                    .setPositiveButton(R.string.cl_clear) { dialog, which ->
                        if (seekBar.clearSplitLocations()) {
                            seekBar.invalidate()
                            setSplitCountText()
                        }
                    }
                    .setNegativeButton(R.string.cl_cancel, null)
                    .show()
            }
        }

        splitCountButton.setOnClickListener { view ->
            val splitLocations = seekBar.getSplitLocations()
            if (splitLocations.size > 0) {
                // The dialog receives the seek bar's split list, and its callback redraws the bar
                // and recounts after edits.
                val dialog = SplitConfirmDialog(
                    activity,
                    splitLocations,
                    {
                        seekBar.invalidate()
                        setSplitCountText()
                    }
                )
                dialog.show()
            }
        }

        // Forward and backward taps on each number step that side's handle through the nudge
        // methods.
        leftNumber.setOnNumberClickListener(object : PlaybackCallback {
            override fun onForward() {
                nudgeLeftForward()
            }

            override fun onBackward() {
                nudgeLeftBackward()
            }
        })

        rightNumber.setOnNumberClickListener(object : PlaybackCallback {
            override fun onForward() {
                nudgeRightForward()
            }

            override fun onBackward() {
                nudgeRightBackward()
            }
        })
    }

    /** 处理所有关键时间点展示区 */
    private fun refreshAllLabels() {
        updateLeftLabel()
        updateRightLabel()
    }

    /**
     * 格式化播放器界面上出现的左右边界时间
     */
    fun formatTimeLabel(time: Long): CharSequence {
        // TimeFormatter's result is asserted non-null before its last character is shrunk.
        return shrinkLastChar(TimeFormatter.formatTime(time)!!)
    }

    /** 将最后一个字符缩小显示 */
    private fun shrinkLastChar(time: String): SpannableString {
        val spannableString = SpannableString(time)
        val length = time.length
        // Shrinks only the final character to 85% size. The input must be non-empty: an empty
        // string gives a start of -1, which setSpan rejects.
        spannableString.setSpan(RelativeSizeSpan(0.85f), length - 1, spannableString.length, 33)
        return spannableString
    }

    /**
     * 创建播放器并异步准备视频
     */
    private fun preparePlayer() {
        mediaPlayer = MediaPlayer()
        // Completion is posted to the UI thread and rewinds through seekToStart, which also
        // restores the play icon.
        mediaPlayer!!.setOnCompletionListener { player ->
            activity.runOnUiThread { seekToStart() }
        }
        mediaPlayer!!.setOnPreparedListener { player ->
            isPrepared = true
            // Readiness is recorded first, then the player seeks to the left handle so the first
            // frame shown is the selection start.
            seekTo(seekBar.getLeftTime().toInt())
            Logger.log("mediaPlayer onPrepared")
        }
        try {
            mediaPlayer!!.setDataSource(activity, videoUri)
            mediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 装载基础的指标和媒体信息 */
    private fun loadVideoInfo() {
        videoInfo = VideoMetaDataHelper.loadMetaData(activity, videoUri)

        // Without metadata, videoDuration stays 0 and the crop view never receives the video size.
        if (videoInfo == null) {
            return
        }

        videoDuration = videoInfo!!.duration

        mVideoContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself on the first layout pass, so the size is pushed only once.
                mVideoContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mVideoContainer.getWidth()
                mVideoContainer.getHeight()
                // getSize is read as width at index 0 and height at index 1.
                val size = getVideoInfo()!!.getSize()
                val videoWidth = size[0]
                val videoHeight = size[1]

                mVideoView.setVideoSize(videoWidth, videoHeight)
            }
        })
    }

    /**
     * 移除跳转完成监听
     */
    fun detactFromSeek() {
        // The player keeps its seek-complete listener across seeks, so it must be removed before
        // drag or nudge seeks or they would start playback on completion.
        if (mediaPlayer != null) {
            Logger.log("detachVideoSeekListener")
            mediaPlayer!!.setOnSeekCompleteListener(null)
        }
    }

    /**
     * 设置跳转完成监听，跳转完成后开始播放
     */
    fun attachSeekListener() {
        // Used before seeks that should resume playback, in syncPlayerWithTrimType and
        // seekRightSideAndPlay.
        if (mediaPlayer != null) {
            Logger.log("attachVideoSeekListener")
            mediaPlayer!!.setOnSeekCompleteListener(seekCompleteListener)
        }
    }

    /**
     * 如果播放器正在播放，则暂停
     */
    fun pausePlayerIfActive() {
        // Unlike pause and pauseIfPlaying, this returns quietly when the player is missing or
        // unprepared.
        val player = mediaPlayer ?: return
        if (!isPrepared) {
            return
        }
        if (player.isPlaying) {
            pauseAndShowPlayIcon()
        }
    }

    /** 空实现 */
    fun refresh() {
    }

    /**
     * 开始播放并启动进度更新线程
     */
    fun startPlayback() {
        // Removes the seek-complete listener first, because this runs from that listener and later
        // seeks must not restart playback.
        detactFromSeek()
        mediaPlayer!!.start()
        updatePlayIcon(false)
        // Snaps the head to the player's actual position at the moment playback starts.
        val progress = seekBar.timeToProgress(mediaPlayer!!.currentPosition.toLong())
        if (progress != seekBar.getPlayProgress()) {
            setSeekProgress(progress)
        }
        // Creates a poller only when none is recorded; the poller clears the field when it exits.
        synchronized(lock) {
            if (playbackThread == null) {
                playbackThread = Thread(progressRunnable)
                playbackThread!!.start()
            }
        }
        Logger.log("play: " + System.currentTimeMillis())
    }

    /** 延迟后跳转到右边界，跳转完成后继续播放 */
    fun seekRightSideAndPlay(time: Int) {
        Logger.log("seekRightSideAndPlay: $time")

        // Posted 50 ms later on the main looper. The attached listener starts playback once the
        // seek to the right boundary completes.
        mainHandler.postDelayed({
            attachSeekListener()
            seekTo(time)
        }, 50L)
    }

    /** 视频复位并强制顶回起初 */
    private fun seekToStart() {
        // DEFAULT rewinds to the left handle; CUT_MIDDLE and SPLIT rewind to progress 0, the video
        // start.
        val leftProgress = if (seekBar.getTrimType() == TrimType.DEFAULT) seekBar.getLeftProgress() else 0.0f

        updatePlayIcon(true)

        setSeekProgress(leftProgress)

        // The time is clamped into 0..videoDuration here as well as inside seekTo.
        seekTo(MathUtils.clamp(seekBar.progressToTime(leftProgress).toInt(), 0, videoDuration.toInt()))
    }

    /**
     * 更新左侧时间显示
     * 
     * 更新左侧时间戳标签，仅当控件可见时更新UI
     */
    fun updateLeftLabel() {
        // Writes the label only when it is visible, but always refreshes the duration, which runs
        // its own visibility check.
        if (leftNumber.visibility == View.VISIBLE) {
            val formattedTime = formatTimeLabel(seekBar.getLeftTime().toLong())
            leftNumber.setText(formattedTime)
        }
        updateDurationLabel()
    }

    /**
     * 更新右侧时间显示
     * 
     * 更新图形界面上的右侧时间点
     */
    fun updateRightLabel() {
        if (rightNumber.visibility == View.VISIBLE) {
            val formattedTime = formatTimeLabel(seekBar.getRightTime().toLong())
            rightNumber.setText(formattedTime)
        }
        updateDurationLabel()
    }

    /**
     * 更新切分点数量
     */
    fun setSplitCountText() {
        splitCountButton.text = seekBar.getSplitLocations().size.toString()
    }

    /**
     * 更新有效时长标签
     * 
     * ## about the duration calculations:
     * When trim type = DEFAULT the valid duration = rightTime - leftTime
     * When trim type = cut_the_middle the valid duration = leftTime + (videoTotalDuration - rightTime)
     * When trim type is split, it will show an empty string
     */
    fun updateDurationLabel() {
        if (totalDurationText.visibility != View.VISIBLE) {
            return
        }
        val trimType = seekBar.getTrimType()
        // Example: DEFAULT with left 2000 and right 7000 shows 5000 ms. CUT_MIDDLE in a 10000 ms
        // video with the same handles shows 2000 + (10000 - 7000) = 5000 ms of kept video.
        if (trimType == TrimType.DEFAULT) {
            val diff = seekBar.getRightTime() - seekBar.getLeftTime()
            val formattedDuration = formatDurationLabel(diff.toLong())
            totalDurationText.text = formattedDuration
        } else if (trimType == TrimType.CUT_MIDDLE) {
            val diff = videoDuration - seekBar.getRightTime()
            val duration = (seekBar.getLeftTime() + diff).toLong()
            val formattedDuration = formatDurationLabel(duration)
            totalDurationText.text = formattedDuration
        } else {
            totalDurationText.text = ""
        }
    }

    /**
     * 格式化时长并追加秒单位 "s"，单位字符缩小显示
     */
    fun formatDurationLabel(duration: Long): CharSequence {
        val durationStr = "" + TimeFormatter.formatSeconds(duration)
        val formattedDuration = String.format("%s", durationStr) + "s"
        val spannableString = SpannableString(formattedDuration)
        val length = formattedDuration.length
        // The span covers one character, from length-2 up to length-1, which is the character just
        // before the appended s. For a result of length 5 that is index 3.
        spannableString.setSpan(RelativeSizeSpan(0.85f), length - 2, length - 1, 33)
        return spannableString
    }

    override fun play() {
        // Toggles playback: pauses when playing, otherwise aligns the player with the trim mode
        // and starts, possibly after a seek.
        if (mediaPlayer == null || !isPrepared) {
            return
        }
        if (mediaPlayer!!.isPlaying) {
            pauseAndShowPlayIcon()
        } else {
            syncPlayerWithTrimType()
        }
    }

    fun prepare() {
        mPlayButton.setOnClickListener { view -> play() }

        seekBar.setOnTypeDefaultSeekChangeListener(seekChangeListener)

        seekBar.setOnTypeSplitSeekChangeListener(splitSeekListener)

        // Metadata is loaded before the player is prepared, so videoDuration is already set for
        // the clamp in the seek that onPrepared triggers.
        seekBar.setVideoSource(activity, videoUri)

        mVideoView.getTextureView().setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                if (mVideoView != null) {
                    val textureView = mVideoView.getTextureView()
                    // A new Surface is created only when the texture is available and the player
                    // exists, and the old one is released first. When the player is already
                    // prepared, a seek to the left handle makes a frame appear on the new surface.
                    if (textureView!!.isAvailable() && mediaPlayer != null) {
                        try {
                            val surfaceTexture = mVideoView.getTextureView()!!.getSurfaceTexture()
                            mSurface?.release()
                            val surface = Surface(surfaceTexture)
                            mSurface = surface
                            mediaPlayer!!.setSurface(surface)
                            if (isPrepared) {
                                seekTo(seekBar.getLeftTime().toInt())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                if (mediaPlayer != null) {
                    mediaPlayer!!.setDisplay(null)
                }
                mSurface?.release()
                mSurface = null
                // Returning true lets the TextureView release the SurfaceTexture itself; the
                // wrapping Surface is released and cleared above.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        })

        loadVideoInfo()

        preparePlayer()

        refreshAllLabels()
    }

    fun getCropRect(): RectF {
        return this.mVideoView.getCropRect()
    }

    fun getVideoDuration(): Long {
        return this.videoDuration
    }

    fun getTrimTypeListener(): ((TrimType) -> Unit)? {
        return this.trimTypeListener
    }

    fun getSplitLocations2(): ArrayList<Long> {
        return this.seekBar.getSplitLocations()
    }

    fun getClampedRightTime(): Long {
        // Clamped into 0..videoDuration, so a right time of 10400 in a 10000 ms video returns
        // 10000.
        return MathUtils.clamp(this.seekBar.getRightTime().toLong(), 0L, this.videoDuration)
    }

    fun getDefaultRange(): LongArray {
        return longArrayOf(0L, 0L)
    }

    fun getClampedLeftTime(): Long {
        return MathUtils.clamp(this.seekBar.getLeftTime().toLong(), 0L, this.videoDuration)
    }

    fun getTrimType(): TrimType {
        return this.seekBar.trimType
    }

    fun getVideoInfo(): VideoMetaData2? {
        return this.videoInfo
    }

    fun setTrimTypeListener(v: ((TrimType) -> Unit)?) {
        this.trimTypeListener = v
    }

    fun setRightProgressFromPlay() {
        val trimType = this.seekBar.getTrimType()
        if (trimType != TrimType.DEFAULT) {
            // Works only in DEFAULT mode; other modes log a tagged message with the current mode
            // and change nothing.
            Logger.logTagged(
                TAG,
                "\u4ec5\u5728\u4fdd\u7559\u4e2d\u95f4\u6a21\u5f0f\u4e0b\u53ef\u7528\uff0c\u5f53\u524d\u6a21\u5f0f: $trimType"
            )
            return
        }
        val playProgress = this.seekBar.getPlayProgress()
        // The right handle moves to the play head only if the head is past the left handle.
        if (playProgress > this.seekBar.getLeftProgress()) {
            this.seekBar.setRightProgress(playProgress)
        }
    }

    fun setLeftProgressFromPlay() {
        val trimType = this.seekBar.getTrimType()
        if (trimType != TrimType.DEFAULT) {
            Logger.logTagged(
                TAG,
                "\u4ec5\u5728\u4fdd\u7559\u4e2d\u95f4\u6a21\u5f0f\u4e0b\u53ef\u7528\uff0c\u5f53\u524d\u6a21\u5f0f: $trimType"
            )
            return
        }
        val playProgress = this.seekBar.getPlayProgress()
        // The left handle moves only when the head is before the right handle; labels refresh
        // either way.
        if (playProgress < this.seekBar.getRightProgress()) {
            this.seekBar.setLeftProgress(playProgress)
        }
        this.updateLeftLabel()
        this.refreshAllLabels()
    }

    fun setCropRect(crop: RectF) {
        this.mVideoView.setCropRect(crop)
    }

    fun setPlayHeadToRightPlay() {
        // Moves only the head to the handle and marks a pending seek; the player itself is not
        // sought here.
        this.seekPending = true
        this.setSeekProgress(this.seekBar.getRightProgress())
    }

    fun setPlayHeadToLeftPlay() {
        this.seekPending = true
        this.setSeekProgress(this.seekBar.getLeftProgress())
    }

    fun nudgeLeftForward() {
        this.mediaPlayer ?: return
        if (!isPrepared) {
            return
        }
        // Each nudge pauses, steps the handle inside the seek bar and seeks the player so the
        // frame shows the new boundary. It then snaps the head to the handle and refreshes that
        // side's label.
        this.pausePlayerIfActive()
        this.seekBar.moveLeftForward()
        this.seekTo(this.seekBar.getLeftTime().toInt())
        this.setSeekProgress(this.seekBar.getLeftProgress())
        this.updateLeftLabel()
    }

    fun nudgeLeftBackward() {
        this.mediaPlayer ?: return
        if (!isPrepared) {
            return
        }
        this.pausePlayerIfActive()
        this.seekBar.moveLeftBackward()
        this.seekTo(this.seekBar.getLeftTime().toInt())
        this.setSeekProgress(this.seekBar.getLeftProgress())
        this.updateLeftLabel()
    }

    fun nudgeRightForward() {
        this.mediaPlayer ?: return
        if (!isPrepared) {
            return
        }
        this.pausePlayerIfActive()
        this.seekBar.moveRightForward()
        this.seekTo(this.seekBar.getRightTime().toInt())
        this.setSeekProgress(this.seekBar.getRightProgress())
        this.updateRightLabel()
    }

    fun nudgeRightBackward() {
        this.mediaPlayer ?: return
        if (!isPrepared) {
            return
        }
        this.pausePlayerIfActive()
        this.seekBar.moveRightBackward()
        this.seekTo(this.seekBar.getRightTime().toInt())
        this.setSeekProgress(this.seekBar.getRightProgress())
        this.updateRightLabel()
    }

    override fun release() {
        val player = this.mediaPlayer
        if (player != null) {
            // If stop or release throws, the exception is printed and mediaPlayer stays set; the
            // seek bar is released in either case.
            try {
                if (player.isPlaying) {
                    val p2 = this.mediaPlayer
                    p2!!.stop()
                }
                this.mediaPlayer!!.release()
                this.mediaPlayer = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        this.seekBar.release()
    }
}
