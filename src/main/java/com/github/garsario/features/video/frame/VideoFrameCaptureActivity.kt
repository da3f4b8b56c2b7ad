/*
 * Lets the user scrub or play a video, grab still frames from it into a cache folder, and then
 * either copy the chosen frames into the media store or return their URIs to the caller. A
 * TextureView surface drives MediaPlayer creation, and the prepared callback unlocks the frame
 * controls and restores the last position. The activity's fields mirror the ViewModel so that
 * playback position, play state and captured frames survive recreation. Frame grabs run on IO
 * coroutines, and their results flow back into the adapter, the ViewModel and the footer button
 * label. onDestroy releases the player and, when the activity is really ending outside result
 * mode, deletes the frame folder.
 */
package com.github.garsario.features.video.frame

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.common.widget.VideoThumbnailView
import app.binding.VideoFrameCaptureBinding
import app.core.AppCacheManager
import compat.RetrieverCompat
import app.dialog.DialogHelper
import app.files.CacheFiles
import ui.dialog.ProgressDialog
import app.ui.InsetsPaddingHelper
import media.ffmpeg2.FFmpegMediaUtils
import ui.gallery.ImagePreviewDialog
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Player-dependent actions all go through canPlay(), and each error path sets hasError and
 * rebuilds the player through resetPlayer().
 */
class VideoFrameCaptureActivity : BaseKitVBActivity<VideoFrameCaptureBinding>() {

    companion object {
        const val GRID_SPAN_COUNT = 3
        const val EXTRA_SINGLE_SELECTION = "extra_single_selection"
        const val EXTRA_FOR_RESULT = "extra_for_result"
        const val EXTRA_IMAGE_OUTPUT_FOLDER_PATH = "extra_image_output_folder_path"
        const val EXTRA_CACHE_FOLDER_PATH = "extra_cache_folder_path"
        const val RESULT_FRAME_URIS = "result_frame_uris"

        // 为帧图片创建单独的缓存目录
        const val VIDEO_IMAGES_FOLDER = "video_images"

        /**
         * Returns the fallback frame folder used when no existing custom cache folder was passed
         * in.
         */
        fun getOutputDir(context: Context): File? {
            return AppCacheManager.createCacheSubDir(context, VIDEO_IMAGES_FOLDER)
        }

        /**
         * Plain launch for saving to the album: only this variant passes the album folder path, so
         * imageFolderPath stays empty in result mode.
         */
        fun start(
            activity: Activity,
            videoUri: Uri,
            isSingleSelection: Boolean,
            customCacheDir: String,
            imageFolderPath: String,
        ) {
            val intent = Intent(activity, VideoFrameCaptureActivity::class.java).apply {
                putExtra("uri", videoUri)
                putExtra(EXTRA_SINGLE_SELECTION, isSingleSelection)
                putExtra(EXTRA_FOR_RESULT, false)
                putExtra(EXTRA_IMAGE_OUTPUT_FOLDER_PATH, imageFolderPath)
                putExtra(EXTRA_CACHE_FOLDER_PATH, customCacheDir)
            }
            activity.startActivity(intent)
        }

        /**
         * 启动活动并获取结果
         * @param activity 启动活动的Activity
         * @param videoUri 要处理的视频URI
         * @param isSingleSelection 是否只允许单张帧选择
         * @param customCacheDir 自定义缓存目录路径
         * @param requestCode 请求代码，用于在onActivityResult中识别结果
         */
        fun startForResult(
            activity: Activity,
            videoUri: Uri,
            isSingleSelection: Boolean,
            customCacheDir: String,
            requestCode: Int,
        ) {
            // Leaves EXTRA_IMAGE_OUTPUT_FOLDER_PATH unset, because frames are handed back as URIs
            // rather than written to the album.
            val intent = Intent(activity, VideoFrameCaptureActivity::class.java).apply {
                putExtra("uri", videoUri)
                putExtra(EXTRA_SINGLE_SELECTION, isSingleSelection)
                putExtra(EXTRA_FOR_RESULT, true)
                putExtra(EXTRA_CACHE_FOLDER_PATH, customCacheDir)
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 从Activity结果中获取帧URI列表
         * @param data 包含结果数据的Intent
         * @return 捕获帧的URI列表，如果没有帧则返回空列表
         */
        fun getResultFrameUris(data: Intent): ArrayList<Uri> {
            // A result without the extra yields a fresh empty list, so callers never get null.
            return data.getParcelableArrayListExtra<Uri>(RESULT_FRAME_URIS) ?: ArrayList()
        }
    }

    private lateinit var videoUri: Uri
    private var mediaPlayer: android.media.MediaPlayer? = null
    private lateinit var frameAdapter: CapturedFrameAdapter
    /**
     * SupervisorJob keeps one failing capture or progress coroutine from cancelling its siblings,
     * and onDestroy cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var progressJob: Job? = null
    /**
     * Filled in from the prepared player or from the ViewModel; zero means the size is not known
     * yet, and the surface-resize handler skips it.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * In milliseconds, and used as the divisor for every progress fraction, so it must be set (by
     * prepare or restore) before progress is computed.
     */
    private var videoDuration = 0  // 视频总时长
    private var isPrepared = false
    private var hasError = false  // 错误状态标志
    private var isPlaying: Boolean = false
    /**
     * Millisecond position to jump to on the next prepare; it is set by resetPlayer or restored
     * from the ViewModel and cleared once used.
     */
    private var pendingSeekPosition = 0
    private var isSingleSelection = true  // 是否只允许选择单张帧
    private var isForResult = false  // 是否从其他Activity调用
    private var imageOutputDir: File? = null  // 帧图片的缓存目录
    private var imageFolderPath = ""  // 相册中的帧图片文件夹路径
    val viewModel: VideoFrameViewModel by viewModels()
    private var loadingDialog: ProgressDialog? = null
    /**
     * Lazy, so the default seek options are only built when a frame step or retriever grab first
     * needs them.
     */
    val frameSeekOptions: FrameSeekOptions by lazy { FrameSeekOptions.createDefault() }

    // 专门的进度更新协程
    private fun startProgressUpdate() {
        // Cancelling the old job first means repeated play taps never leave two loops writing to
        // the progress bar.
        progressJob?.cancel() // 确保没有多个协程在运行
        progressJob = scope.launch {
            // The loop ends on its own once isPlaying turns false (pause, completion or error),
            // re-checking every 100 ms. For example, at 4,500 ms into a 9,000 ms video it writes
            // 0.5.
            while (isPlaying) {
                mediaPlayer?.let { player ->
                    if (canPlay() && player.isPlaying && !isSeeking) {
                        val progress = player.currentPosition.toFloat() / videoDuration
                        binding.thumbnailView.progress = progress
                    }
                }
                delay(100) // 每100ms更新一次进度
            }
        }
    }

    // 实现抽象方法
    override fun createBinding(): VideoFrameCaptureBinding {
        return VideoFrameCaptureBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // 应用系统栏insets到底部操作区域
        InsetsPaddingHelper.applyCardBottomInsets(binding.root, binding.layoutBottom)

        // 优先从ViewModel恢复数据
        if (viewModel.loaded.value) {
            // Restore path after recreation: the activity fields are copied back from the
            // ViewModel and no extras are read, so values changed since launch win over the
            // original intent.
            videoUri = viewModel.videoUri.value!!
            isPlaying = viewModel.playing.value
            isSingleSelection = viewModel.looping.value
            isForResult = viewModel.showPreview.value
            imageFolderPath = viewModel.imageFolder.value
            videoWidth = viewModel.frameWidth.value
            videoHeight = viewModel.frameHeight.value
            videoDuration = viewModel.duration.value
            pendingSeekPosition = viewModel.position.value
        } else {
            // A missing URI ends the screen immediately, before any view is wired, so later code
            // can rely on videoUri being set.
            val uri = intent.getParcelableExtra<Uri>("uri")
            if (uri == null) {
                Toast.makeText(this, R.string.msg_file_parse_failed, Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            videoUri = uri
            isSingleSelection = intent.getBooleanExtra(EXTRA_SINGLE_SELECTION, true)
            isForResult = intent.getBooleanExtra(EXTRA_FOR_RESULT, false)
            imageFolderPath = intent.getStringExtra(EXTRA_IMAGE_OUTPUT_FOLDER_PATH) ?: ""
            val cacheFolderPath = intent.getStringExtra(EXTRA_CACHE_FOLDER_PATH)
            // Stores the launch arguments in the ViewModel. The cache folder read just below comes
            // from there on both first launch and restore.
            viewModel.loadVideo(videoUri, isSingleSelection, isForResult, imageFolderPath, cacheFolderPath ?: "")
        }

        val cacheFolderPath = viewModel.cacheFolder.value
        // An empty path means no custom folder, and a custom folder that does not exist on disk
        // also falls back to the default one.
        val customDir = if (cacheFolderPath.isNotEmpty()) {
            java.io.File(cacheFolderPath)
        } else null

        imageOutputDir = if (customDir?.exists() == true) {
            customDir
        } else {
            getOutputDir(this).also {
                // The default folder is emptied only on a first load, so frames captured before a
                // rotation keep their files.
                if (!viewModel.loaded.value) {
                    CacheFiles.clearDirectoryContents(it)
                }
            }
        }

        // Without a usable folder, frame capture has nowhere to write, so the screen closes.
        if (imageOutputDir?.exists() != true) {
            finish()
            return
        }

        // 设置返回按钮
        binding.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // 设置TextureView
        setupTextureView()

        // 设置缩略图监听
        setupThumbnailListener()

        // 设置播放控制
        setupPlaybackControls()

        // 设置已捕获帧列表
        setupFrameList()

        // 设置保存按钮
        setupControls()

        // 初始禁用所有控制按钮，待MediaPlayer准备好后再启用
        setControlsEnabled(false)

        // 确保总时长显示出来
        if (videoDuration > 0) {
            // On restore the duration is known before the player prepares, so it is shown right
            // away instead of waiting for prepare.
            binding.tvDuration.text = formatTime(videoDuration)
        }

        // 加载底部横幅广告
        loadBannerAd(binding.bottomAdContainer)
    }

    private fun setupTextureView() {
        binding.videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int,
            ) {
                // A new player is built each time a surface appears, which pairs with the release
                // in onSurfaceTextureDestroyed.
                initPlayer(surface)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int,
            ) {
                // 调整视频尺寸比例
                if (videoWidth > 0 && videoHeight > 0) {
                    // Reapplies the known video size whenever the view resizes; this is skipped
                    // until the size is known.
                    binding.videoView.setVideoSize(videoWidth, videoHeight)
                }
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true tells TextureView that the SurfaceTexture may be released, so the
                // player bound to it is released first.
                releaseMediaPlayer()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    fun setupThumbnailListener() {
        binding.thumbnailView.setOnProgressChangeListener(
            object : VideoThumbnailView.OnProgressChangeListener {
                override fun onProgressChanged(progress: Float) {
                    if (canPlay()) {
                        // Maps the 0..1 bar fraction to milliseconds; for example, 0.25 of a
                        // 60,000 ms video gives 15,000.
                        val positionMs = (progress * videoDuration).toInt()

                        // 时间控制
                        val currentTime = System.currentTimeMillis()
                        // Throttle: changes arriving within 100 ms of the last accepted seek are
                        // dropped. Drag events at 0, 60 and 130 ms therefore seek only at 0 and
                        // 130.
                        if (currentTime - lastSeekTime < 100) { // 100ms 的间隔限制
                            return
                        }
                        lastSeekTime = currentTime

                        mediaPlayer?.let { player ->
                            if (canPlay()) {
                                // 如果正在播放，先暂停
                                if (player.isPlaying) {
                                    // Scrubbing always leaves playback paused. isPlaying is
                                    // cleared here, which also stops the progress loop on its next
                                    // turn.
                                    player.pause()
                                    isPlaying = false
                                    binding.btPlayToggle.setImageResource(R.drawable.round_play_arrow_24)
                                }

                                try {
                                    player.seekTo(positionMs)
                                } catch (e: Exception) {
                                    android.util.Log.e(
                                        "VideoFrameCapture",
                                        "seekTo error in thumbnail",
                                        e
                                    )
                                    hasError = true
                                    // A failing seek is treated as a broken player and triggers a
                                    // full rebuild at the current position.
                                    resetPlayer()
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Timestamp of the last accepted scrub seek, compared against the clock for the 100 ms
     * throttle.
     */
    private var lastSeekTime = 0L
    private var isSeeking = false

    fun setupPlaybackControls() {
        binding.btPlayToggle.setOnClickListener { togglePlayback() }
        binding.videoView.setOnClickListener { togglePlayback() }
        binding.btnPrevFrame.setOnClickListener { seekByFrames(-1) }
        binding.btnNextFrame.setOnClickListener { seekByFrames(1) }
        binding.btnCaptureFrame.setOnClickListener { captureCurrentFrame() }
    }

    fun setupFrameList() {
        // Delete and preview receive an adapter index; a change in selection only refreshes the
        // footer button label.
        frameAdapter = CapturedFrameAdapter(
            isSingleSelection,
            onDeleteClick = { index -> showDeleteFrameDialog(index) },
            onPreviewClick = { index -> showFramePreview(index) },
            onSelectionChanged = { updateSaveButtonText() }
        )
        binding.rvCapturedFrames.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT)
        binding.rvCapturedFrames.adapter = frameAdapter

        // 恢复ViewModel中的帧数据
        if (viewModel.frames.value.isNotEmpty()) {
            // Refills the adapter from the ViewModel so frames captured before recreation
            // reappear.
            viewModel.frames.value.forEach { frame ->
                frameAdapter.addFrame(frame)
            }
        }

        // 初始化列表可见性状态
        updateFrameListVisibility()
    }

    fun setupControls() {
        updateSaveButtonText()
        binding.btnAction.setOnClickListener {
            // The mode fixed at launch decides whether the button returns a result or writes to
            // the album.
            if (isForResult) {
                returnFramesAsResult()
            } else {
                saveFramesToAlbum()
            }
        }
    }

    fun updateSaveButtonText() {
        binding.btnAction.text = if (isForResult) {
            // 选择模式下只显示确认
            getString(R.string.confirm)
        } else {
            // 其他模式显示保存按钮
            val selectedCount = frameAdapter.itemCount
            // The count shown is the adapter's full item count. With three captured frames the
            // label reads save_to_album followed by "(3)".
            if (selectedCount > 0) {
                "${getString(R.string.save_to_album)}($selectedCount)"
            } else {
                getString(R.string.save_to_album)
            }
        }
    }

    // 没有帧时显示空视图，否则显示帧列表
    fun updateFrameListVisibility() {
        // Exactly one of the empty placeholder and the grid is visible at a time.
        val isEmpty = frameAdapter.itemCount == 0
        binding.emptyViewContainer.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.rvCapturedFrames.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun togglePlayback() {
        if (!canPlay()) return

        mediaPlayer?.let { player ->
            if (!canPlay()) return
            if (player.isPlaying) {
                player.pause()
                isPlaying = false
                // Both the field and the ViewModel are updated so the play state survives
                // recreation.
                viewModel.setPlaying(false)
                binding.btPlayToggle.setImageResource(R.drawable.round_play_arrow_24)
            } else {
                try {
                    player.start()
                    isPlaying = true
                    viewModel.setPlaying(true)
                    binding.btPlayToggle.setImageResource(R.drawable.rounded_pause_24)
                    // The progress loop is only started on play. It stops itself once isPlaying
                    // goes false.
                    startProgressUpdate()
                } catch (e: Exception) {
                    android.util.Log.e("VideoFrameCapture", "start error", e)
                    hasError = true
                    resetPlayer()
                }
            }
        }
    }

    fun seekByFrames(frames: Int) {
        if (!canPlay()) return

        mediaPlayer?.let { player ->
            if (!canPlay()) return

            // 如果正在播放，先暂停
            if (player.isPlaying) {
                player.pause()
            }

            try {
                val currentPosition = player.currentPosition
                // Steps a fixed 1000 / 30 = 33 ms per frame, clamped to the video. From 1,000 ms,
                // one step back gives 967 and one step forward gives 1,033; from 10 ms, one step
                // back gives 0.
                val newPosition = (currentPosition + frames * (1000 / 30)).coerceIn(0, videoDuration)

                // The seek overload that takes a mode exists only from API 26. Older devices use
                // the plain seek with its default positioning.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    player.seekTo(newPosition.toLong(), frameSeekOptions.seekMode())
                } else {
                    player.seekTo(newPosition)
                }

                // 更新进度条位置（立即更新，不等待 seekTo 完成）
                val progress = newPosition.toFloat() / videoDuration
                binding.thumbnailView.progress = progress

            } catch (e: Exception) {
                android.util.Log.e("VideoFrameCapture", "seekTo error in seekFrame", e)
                hasError = true
                resetPlayer()
            }
        }
    }

    fun captureCurrentFrame() {
        if (!canPlay()) return

        mediaPlayer?.let { player ->
            if (!canPlay()) return
            // The position is read on the main thread before the IO hop, so the grab matches what
            // was on screen when the button was tapped.
            val currentPositionMs = player.currentPosition
            val timestamp = System.currentTimeMillis()
            // The millisecond timestamp keeps names distinct between captures taken at different
            // moments.
            val frameFileName = "frame_${timestamp}.jpg"  // 文件名带时间戳

            // 创建并显示进度对话框
            val progressDialog = ProgressDialog(this).apply {
                show()
            }

            // Decoding and writing run on IO. UI updates are sent back to Main as children of the
            // same scope, so they are dropped if onDestroy has already cancelled it.
            scope.launch(Dispatchers.IO) {
                try {
                    val frame = extractFrame(this@VideoFrameCaptureActivity, currentPositionMs, frameFileName)

                    if (frame != null) {
                        launch(Dispatchers.Main) {
                            progressDialog.dismiss()
                            frameAdapter.addFrame(frame)
                            // The ViewModel gets a copy of the adapter's list after each add,
                            // keeping the two in step for recreation.
                            viewModel.setFrames(frameAdapter.getAllFrames().toList())
                            updateFrameListVisibility()
                            updateSaveButtonText()
                            Toast.makeText(this@VideoFrameCaptureActivity, R.string.saved_to_album, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        launch(Dispatchers.Main) {
                            progressDialog.dismiss()
                            Toast.makeText(this@VideoFrameCaptureActivity, R.string.capture_failed, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception from the grab dismisses the dialog and reports failure instead
                    // of leaving the dialog up.
                    launch(Dispatchers.Main) {
                        progressDialog.dismiss()
                        Toast.makeText(this@VideoFrameCaptureActivity, R.string.capture_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    fun extractFrame(context: Context, timeMs: Int, fileName: String): CapturedFrame? {
        // 使用缓存目录而不是相册文件夹路径
        val dir = imageOutputDir ?: return null
        val imageFile = File(dir, fileName)

        // MediaPlayer positions are in milliseconds and the grab takes microseconds, so 1,500 ms
        // becomes 1,500,000 µs. The Long multiply avoids Int overflow for long videos.
        val timeUs = timeMs * 1000L
        val outputPath = imageFile.absolutePath

        FFmpegMediaUtils.getFrameAtTime(context, videoUri, timeUs, outputPath)

        // Success is judged only by a non-empty file at the target path, because the result of the
        // grab call is not checked.
        return if (imageFile.exists() && imageFile.length() > 0) {
            CapturedFrame(outputPath, timeMs.toLong())
        } else {
            null
        }
    }

    /**
     * 使用 MediaMetadataRetriever 提取帧
     */
    fun extractFrameViaRetriever(context: Context, timeMs: Int, fileName: String): CapturedFrame? {
        // Alternative grab that decodes a Bitmap through the platform retriever using the seek
        // option from frameSeekOptions.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, videoUri)

            val timeUs = timeMs * 1000L
            val bitmap = retriever.getFrameAtTime(timeUs, frameSeekOptions.retrieverOption())

            if (bitmap != null && imageOutputDir != null) {
                val imageFile = File(imageOutputDir, fileName)
                try {
                    // JPEG at quality 100. The stream is closed by use, and the bitmap is recycled
                    // in finally even if compressing throws.
                    FileOutputStream(imageFile).use { out ->
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out)
                        out.flush()
                    }
                } finally {
                    bitmap.recycle()
                }

                // Returning from inside the try still runs the outer finally, so the retriever is
                // released on every path.
                return CapturedFrame(imageFile.absolutePath, timeMs.toLong())
            }
        } finally {
            RetrieverCompat.release(retriever)
        }

        // Reached when no bitmap was decoded or there is no output folder.
        return null
    }

    /**
     * Pauses playback before opening the preview, but only if the player is usable and actually
     * playing.
     */
    fun showFramePreview(position: Int) {
        if (canPlay()) {
            mediaPlayer?.let { player ->
                if (!player.isPlaying) {
                    return@let
                }
                player.pause()
                isPlaying = false
                binding.btPlayToggle.setImageResource(R.drawable.round_play_arrow_24)
            }
        }

        val frames = frameAdapter.getAllFrames()
        // An index that is stale or out of range opens nothing rather than throwing.
        if (position in frames.indices) {
            val frame = frames[position]
            val frameUri = frame.toUri()
            ImagePreviewDialog(this, frameUri).show()
        }
    }

    fun showDeleteFrameDialog(position: Int) {
        DialogHelper.createBuilder(this)
            .setTitle(R.string.delete_frame_title)
            .setMessage(R.string.delete_frame_message)
            .setPositiveButton(R.string.cl_delete) { _, _ ->
                removeFrame(position)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun removeFrame(position: Int) {
        frameAdapter.removeFrame(position)
        // Mirrors the post-removal list into the ViewModel, then refreshes visibility and the
        // label count in that order.
        viewModel.setFrames(frameAdapter.getAllFrames().toList())
        updateFrameListVisibility()
        updateSaveButtonText()
    }

    /**
     * Only the step and capture buttons are toggled. The play toggle stays clickable but is
     * guarded by canPlay().
     */
    fun setControlsEnabled(enabled: Boolean) {
        binding.btnPrevFrame.isEnabled = enabled
        binding.btnNextFrame.isEnabled = enabled
        binding.btnCaptureFrame.isEnabled = enabled
    }

    private fun initPlayer(surfaceTexture: SurfaceTexture) {
        // mediaPlayer is assigned only after the whole apply block, including prepareAsync,
        // returns. If setup throws, the field keeps its old value and the new player is released
        // in the catch.
        val player = android.media.MediaPlayer()
        try {
            mediaPlayer = player.apply {
                setDataSource(this@VideoFrameCaptureActivity, videoUri)
                setSurface(Surface(surfaceTexture))
                isLooping = false
                setVideoScalingMode(android.media.MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)

                setOnPreparedListener { mp ->
                    this@VideoFrameCaptureActivity.videoWidth = mp.videoWidth
                    this@VideoFrameCaptureActivity.videoHeight = mp.videoHeight
                    videoDuration = mp.duration
                    // Once this flag is set, canPlay() can return true, unlocking every control
                    // guarded by it.
                    isPrepared = true
                    hasError = false

                    // The third argument is always 0 here. The ViewModel keeps size and duration
                    // so a restore can show them before the next prepare.
                    viewModel.setFrameInfo(mp.videoWidth, mp.videoHeight, 0)
                    viewModel.setDuration(mp.duration)

                    // 调整视频尺寸比例
                    binding.videoView.setVideoSize(mp.videoWidth, mp.videoHeight)

                    // 更新总时长显示
                    binding.tvDuration.text = formatTime(videoDuration)

                    // 设置 thumbnailView 的数据
                    binding.thumbnailView.setVideo(
                        this@VideoFrameCaptureActivity,
                        videoUri,
                        videoDuration.toLong()
                    )

                    // 如果有待处理的位置，先设置再播放
                    val position = if (pendingSeekPosition > 0) {
                        pendingSeekPosition.also {
                            pendingSeekPosition = 0
                            viewModel.setPosition(0)
                        }
                    } else if (viewModel.position.value > 0) {
                        viewModel.position.value.also {
                            viewModel.setPosition(0)
                        }
                    } else {
                        0
                    }

                    seekTo(position)

                    // 如果位置不为0，则更新进度条
                    if (position > 0) {
                        val progress = position.toFloat() / videoDuration
                        binding.thumbnailView.progress = progress
                    }

                    if (mp.isPlaying) {
                        mp.start()
                        binding.btPlayToggle.setImageResource(R.drawable.rounded_pause_24)
                        startProgressUpdate()
                    }

                    // MediaPlayer准备好后启用所有控制按钮
                    setControlsEnabled(true)

                    // 关闭加载对话框
                    loadingDialog?.dismiss()
                }

                setOnCompletionListener {
                    // Completion only resets the play state and icon, so the progress loop exits
                    // on its next check.
                    this@VideoFrameCaptureActivity.isPlaying = false
                    viewModel.setPlaying(false)
                    binding.btPlayToggle.setImageResource(R.drawable.round_play_arrow_24)
                }

                setOnErrorListener { _, what, extra ->
                    // 错误处理：设置错误状态
                    android.util.Log.e("VideoFrameCapture", "MediaPlayer error: what=$what, extra=$extra")
                    hasError = true
                    isPrepared = false
                    this@VideoFrameCaptureActivity.isPlaying = false

                    // 更新UI状态为暂停
                    binding.btPlayToggle.setImageResource(R.drawable.round_play_arrow_24)

                    // 尝试重置播放器
                    resetPlayer()
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    true
                }

                prepareAsync()
            }
        } catch (e: Exception) {
            // Setup failure (bad source or surface) ends the screen after releasing the half-built
            // player.
            player.release()
            Toast.makeText(this, R.string.msg_file_parse_failed, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun formatTime(timeMs: Int): String {
        // Integer breakdown; for example, 75,432 ms gives minutes 1, seconds 15 and milliseconds
        // 432, shown as "01:15.432". Minutes are not wrapped into hours.
        val seconds = timeMs / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        val milliseconds = timeMs % 1000
        return String.format("%02d:%02d.%03d", minutes, remainingSeconds, milliseconds)
    }

    override fun onPause() {
        super.onPause()
        // Saves position and play state so recreation or the next prepare resumes where the user
        // left off.
        if (canPlay()) {
            mediaPlayer?.let { player ->
                if (player.isPlaying) {
                    try {
                        player.pause()
                        isPlaying = false
                        binding.btPlayToggle.setImageResource(R.drawable.round_play_arrow_24)
                    } catch (e: Exception) {
                        android.util.Log.e("VideoFrameCapture", "pause error in onPause", e)
                    }
                }
                // 保存当前状态
                viewModel.setPosition(player.currentPosition)
                viewModel.setPlaying(isPlaying)
            }
        }
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.let {
            try {
                // stop can throw in some player states. The exception is logged, and the field is
                // still cleared below so a dead player is never reused.
                it.stop()
                it.release()
            } catch (e: Exception) {
                android.util.Log.e("VideoFrameCapture", "releaseMediaPlayer error", e)
            }
        }
        mediaPlayer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels capture and progress coroutines first, so their Main-thread callbacks do not
        // touch views of a destroyed activity.
        scope.cancel()

        progressJob?.cancel()
        releaseMediaPlayer()

        // 关闭加载对话框
        loadingDialog?.dismiss()
        loadingDialog = null

        // 清理帧列表
        if (::frameAdapter.isInitialized) {
            frameAdapter.clearFrames()
        }

        // 如果是在结束Activity且不是配置变更，则删除缓存目录
        if (isFinishing && !isChangingConfigurations &&
            !isForResult
        ) {
            imageOutputDir?.let { dir ->
                if (dir.exists()) {
                    dir.deleteRecursively()
                }
            }
        }
    }

    fun resetPlayer() {
        // A rebuild needs a live surface. Without one, nothing is recorded or shown.
        if (!binding.videoView.isAvailable) return

        // 记录当前位置
        mediaPlayer?.let { player ->
            pendingSeekPosition = player.currentPosition
            // Recording the position in both places lets the new player's prepared handler jump
            // back to it.
            viewModel.setPosition(pendingSeekPosition)
        }

        // 显示加载对话框
        if (loadingDialog == null) {
            // One non-cancelable dialog is created lazily and reused across resets. The prepared
            // handler dismisses it.
            loadingDialog = ProgressDialog(this).apply {
                setCancelable(false)
            }
        }
        loadingDialog?.show()

        // 显示提示
        Toast.makeText(this, R.string.player_error_resetting, Toast.LENGTH_SHORT).show()

        val surfaceTexture = binding.videoView.surfaceTexture ?: return

        // The old player is released before a new one binds to the same surface.
        releaseMediaPlayer()
        initPlayer(surfaceTexture)
    }

    /**
     * A player must exist, be prepared and not be in an error state. Each seek, play and capture
     * checks this again inside its player block.
     */
    fun canPlay(): Boolean {
        return isPrepared && !hasError && mediaPlayer != null
    }

    fun returnFramesAsResult() {
        // Only frames the adapter reports as selected are returned, and an empty selection keeps
        // the screen open with a message.
        val frames = frameAdapter.getSelectedFrames()
        if (frames.isEmpty()) {
            Toast.makeText(this, R.string.no_frames_to_save, Toast.LENGTH_SHORT).show()
            return
        }

        // 获取帧URI列表
        val frameUris = frames.map { it.toUri() }

        // 创建结果Intent
        val resultIntent = Intent().apply {
            // 根据单选/多选设置不同的结果
            if (isSingleSelection) {
                putParcelableArrayListExtra(RESULT_FRAME_URIS, ArrayList(frameUris))
            } else {
                putParcelableArrayListExtra(RESULT_FRAME_URIS, ArrayList(frameUris))
            }
        }

        // 返回结果并关闭Activity
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    fun saveFramesToAlbum() {
        val frames = frameAdapter.getSelectedFrames()
        if (frames.isEmpty()) {
            Toast.makeText(this, R.string.no_frames_to_save, Toast.LENGTH_SHORT).show()
            return
        }

        // 显示加载对话框
        val loadingDialog = ProgressDialog(this).apply {
            setCancelable(false)
            show()
        }

        // lifecycleScope stops this work if the activity is destroyed midway. Each frame is
        // handled on its own, so one failure does not stop the rest.
        lifecycleScope.launch(Dispatchers.IO) {
            // 将选中的帧逐个写入相册
            var savedCount = 0
            frames.forEachIndexed { index, frame ->
                try {
                    val values = ContentValues().apply {
                        // The index suffix keeps names distinct when several frames are inserted
                        // within the same millisecond.
                        put(MediaStore.Images.Media.DISPLAY_NAME, "frame_${System.currentTimeMillis()}_$index.jpg")
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        // RELATIVE_PATH is only supported from API 29. Otherwise, or when no
                        // folder was given, the store picks the default location.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageFolderPath.isNotEmpty()) {
                            put(MediaStore.Images.Media.RELATIVE_PATH, imageFolderPath)
                        }
                    }
                    val target = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    if (target != null) {
                        // copied is non-null only when both streams opened and the copy ran. A
                        // null stream or an exception yields null.
                        val copied = try {
                            contentResolver.openOutputStream(target)?.use { output ->
                                contentResolver.openInputStream(frame.toUri())?.use { input ->
                                    input.copyTo(output)
                                }
                            }
                        } catch (e: Exception) {
                            android.util.Log.e("VideoFrameCapture", "save frame error", e)
                            null
                        }
                        // A frame counts as saved only when its content was copied into the new entry.
                        if (copied != null) savedCount++ else contentResolver.delete(target, null, null)
                    }
                } catch (e: Exception) {
                    android.util.Log.e("VideoFrameCapture", "save frame error", e)
                }
            }

            // The count toast appears only if at least one frame was saved. When all fail, the
            // dialog simply closes.
            withContext(Dispatchers.Main) {
                loadingDialog.dismiss()
                if (savedCount > 0) {
                    Toast.makeText(this@VideoFrameCaptureActivity, R.string.saved_to_album, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
