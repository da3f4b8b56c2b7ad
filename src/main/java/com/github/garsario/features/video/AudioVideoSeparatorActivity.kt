/*
 * Plays a video picked by URI on a TextureView, draws its audio waveform, and exports the audio
 * track plus a silent copy of the video to shared storage. initViews reads the URI and wires the
 * toolbar, the surface listener, the seek listeners and the file names. When the surface is
 * available, loadVideo prepares a MediaPlayer asynchronously; its prepared callback restores
 * position and play state from TaskStateViewModel, then starts the waveform load. The SeekBar, the
 * waveform view and the player share videoDuration, isSeeking and isPlaying, and a 100 ms polling
 * loop keeps them in step while playing. onPause writes position and play state into the ViewModel
 * so a recreated activity can resume, and export runs on the IO dispatcher and reports the result
 * with a toast.
 */
package com.github.garsario.features.video

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import app.binding.ActivityAudioVideoSeparatorBinding
import app.ffmpeg.FFmpegHelper
import app.files.FileName
import app.ui.InsetsPaddingHelper
import app.ui.MediaStoreSaver
import app.util.FileNameFilter
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.common.widget.WaveformLoader
import com.github.garsario.ffmpeg.audio.VideoCoverExtractor
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 音视频分离 Activity
 *
 * 功能：
 * 1. 接收视频文件 URI 并初始化播放器（支持进度恢复）
 * 2. 加载音频波形并显示（支持进度恢复）
 * 3. 双向联动：AudioPreviewView ↔ SeekBar
 * 4. 音频播放/暂停控制（支持状态保持）
 * 5. 文件名重命名确认
 * 6. 顶部工具栏：返回/导出（音轨 + 无声视频）
 */
class AudioVideoSeparatorActivity : BaseKitVBActivity<ActivityAudioVideoSeparatorBinding>() {

    companion object {
        /**
         * 启动音视频分离 Activity
         */
        fun launch(activity: Activity, videoUri: Uri) {
            // The extra key "uri" must match the key initViews reads with getParcelableExtra.
            val intent = Intent(activity, AudioVideoSeparatorActivity::class.java)
            intent.putExtra("uri", videoUri)
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned in initViews only after the null check; on a missing extra the activity finishes
     * before anything reads it.
     */
    private lateinit var videoUri: Uri
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Width, height and duration stay 0 until the prepared callback fills them; duration is in
     * milliseconds and is the scale shared by the SeekBar and the waveform fraction.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    private var videoDuration = 0
    /**
     * Activity-side play flag that keeps the progress loop alive; set true on start and cleared on
     * pause, completion and onPause.
     */
    private var isPlaying = false
    /**
     * True only while the user drags the SeekBar, so the progress loop and the waveform listener
     * do not overwrite the dragged position.
     */
    private var isSeeking = false

    /** Activity 级别 ViewModel（横竖屏切换时保持状态） */
    private val viewModel: TaskStateViewModel by viewModels()

    /**
     * Names used for export and display; setupFileNames fills them from the content name and may
     * replace them with values kept in the ViewModel.
     */
    private var videoFileName = ""
    private var audioFileName = ""
    private var videoExtension = ""

    /** 协程作用域 */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** 波形提取器 */
    private val waveformLoader = WaveformLoader()

    /** 进度更新 Job */
    private var progressJob: Job? = null

    override fun createBinding(): ActivityAudioVideoSeparatorBinding {
        return ActivityAudioVideoSeparatorBinding.inflate(layoutInflater)
    }

    override fun initViews() {

        // 底部安全区域适配
        InsetsPaddingHelper.setBottomPadding(binding.layoutRoot)

        // 获取视频 URI
        val uri = intent.getParcelableExtra<Uri>("uri")
        // Without a URI the activity shows an error and finishes; the return skips all setup so
        // nothing touches the unset videoUri.
        if (uri == null) {
            Toast.makeText(this, R.string.msg_file_parse_failed, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        videoUri = uri
        // 设置顶部工具栏
        binding.titleBar.setOnBackClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // 顶部工具栏 操作按钮点击事件
        binding.titleBar.setOnActionClickListener {
            exportSeparated()
        }
        // 设置 TextureView 监听
        setupTextureView()

        // 设置双向联动
        setupSeekListeners()

        // 设置文件名
        setupFileNames()
    }

    /**
     * 设置 TextureView 监听
     */
    private fun setupTextureView() {
        // A new MediaPlayer is built each time a surface becomes available and released when it is
        // destroyed, so player lifetime follows the surface.
        binding.videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                loadVideo(surface)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                releasePlayer()
                // Returning true lets the TextureView release the SurfaceTexture itself after the
                // player is gone.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        // 播放/暂停按钮点击事件
        binding.ivPlayCenter.setOnClickListener {
            togglePlayback()
        }
    }

    /**
     * 加载视频
     */
    private fun loadVideo(surfaceTexture: SurfaceTexture) {
        val player = MediaPlayer()
        try {
            mediaPlayer = player.apply {
                setDataSource(this@AudioVideoSeparatorActivity, videoUri)
                setSurface(Surface(surfaceTexture))
                isLooping = false
                setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)

                // Runs once asynchronous preparation finishes; only then are size and duration
                // known, so all duration-dependent setup and restoring happen here.
                setOnPreparedListener { mp ->
                    this@AudioVideoSeparatorActivity.videoWidth = mp.videoWidth
                    this@AudioVideoSeparatorActivity.videoHeight = mp.videoHeight
                    videoDuration = mp.duration

                    // 设置视频视图使用视频实际尺寸
                    binding.videoView.setVideoSize(videoWidth, videoHeight)

                    // 更新总时长显示
                    binding.tvTotalTime.text = formatTime(videoDuration)
                    // The SeekBar works in milliseconds, so its progress equals the player
                    // position directly.
                    binding.seekBar.max = videoDuration

                    // 显示播放控制栏
                    binding.playbackControls.visibility = View.VISIBLE

                    // 恢复播放进度
                    val savedProgress = viewModel.progress.value
                    // Restores only a position strictly inside the clip; for example 5000 saved
                    // with a 60000 ms duration seeks to 5 s and sets the waveform to 5000/60000 ≈
                    // 0.083.
                    if (savedProgress > 0 && savedProgress < videoDuration) {
                        mp.seekTo(savedProgress)
                        binding.seekBar.progress = savedProgress
                        binding.tvCurrentTime.text = formatTime(savedProgress)
                        // 同步波形进度
                        val progress = savedProgress.toFloat() / videoDuration
                        binding.audioPreviewView.setProgress(progress)
                    }

                    // 恢复播放状态
                    if (viewModel.loading.value) {
                        mp.start()
                        this@AudioVideoSeparatorActivity.isPlaying = true
                        binding.ivPlayCenter.visibility = View.GONE
                        startProgressUpdate()
                    }

                    // 加载音频波形
                    loadAudioWaveform()
                }

                // Clearing the flag here makes the progress loop exit on its next 100 ms tick.
                setOnCompletionListener {
                    this@AudioVideoSeparatorActivity.isPlaying = false
                    binding.ivPlayCenter.visibility = View.VISIBLE
                }

                // Returns immediately; errors thrown while setting the source or surface land in
                // the catch below.
                prepareAsync()
            }
        } catch (e: Exception) {
            // The half-built player is released and the screen closes, since there is nothing to
            // play.
            player.release()
            Toast.makeText(this, R.string.msg_file_parse_failed, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * 加载音频波形
     */
    private fun loadAudioWaveform() {
        // Runs on the Main scope; an empty result leaves the view unchanged and any exception is
        // only printed, so playback is not affected.
        scope.launch {
            try {
                // 计算柱状数量（根据屏幕宽度）
                val targetBarCount = computeBarCount()

                // 提取波形数据
                val mada = waveformLoader.loadWaveformData(this@AudioVideoSeparatorActivity, videoUri, targetBarCount)

                if (mada.isNotEmpty()) {
                    binding.audioPreviewView.setWaveformData(mada)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置双向联动监听
     */
    private fun setupSeekListeners() {
        // AudioPreviewView → SeekBar + 视频
        binding.audioPreviewView.setOnProgressChangeListener { progress ->
            if (!isSeeking) {
                // The listener reports a 0..1 fraction of the clip; 0.25 with a 120000 ms duration
                // seeks to 30000 ms and moves the SeekBar there too.
                val seekPosition = (progress * videoDuration).toInt()
                mediaPlayer?.seekTo(seekPosition)
                binding.seekBar.progress = seekPosition
                binding.tvCurrentTime.text = formatTime(seekPosition)
            }
        }

        // SeekBar → AudioPreviewView
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags update the label and the waveform here; progress set by the
                // polling loop arrives with fromUser false and is ignored.
                if (fromUser) {
                    binding.tvCurrentTime.text = formatTime(progress)
                    val progressFloat = progress.toFloat() / videoDuration
                    binding.audioPreviewView.setProgress(progressFloat)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                // The player seeks only when the drag ends, not on every intermediate progress
                // change.
                mediaPlayer?.seekTo(seekBar?.progress ?: 0)
            }
        })
    }

    /**
     * 设置文件名
     */
    private fun setupFileNames() {
        // Falls back to "video" when no display name is found; the default audio name keeps the
        // base name and swaps the extension for .mp3.
        val originalName = queryDisplayName(videoUri)
        val fileName = FileName(originalName)

        videoFileName = originalName
        videoExtension = fileName.extension

        // 默认音频文件名：同名 + .mp3
        audioFileName = "${fileName.nameWithoutExtension}.mp3"

        // 从 ViewModel 恢复文件名（横竖屏切换时）
        if (viewModel.name.value.isNotEmpty()) {
            videoFileName = viewModel.name.value
        }
        if (viewModel.path.value.isNotEmpty()) {
            audioFileName = viewModel.path.value
        }

        binding.tvVideoFileName.text = videoFileName
        binding.tvAudioFileName.text = audioFileName

        // 点击视频文件名重命名
        binding.tvVideoFileName.setOnClickListener {
            showRenameDialog(true)
        }

        // 点击音频文件名重命名
        binding.tvAudioFileName.setOnClickListener {
            showRenameDialog(false)
        }
    }

    /**
     * 显示重命名对话框
     */
    private fun showRenameDialog(isVideo: Boolean) {
        // The extension is taken from the current name and shown as a fixed suffix, so the user
        // edits only the base name and the extension never changes.
        val originalName = if (isVideo) videoFileName else audioFileName
        val fileName = FileName(originalName)

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_kit_rename, null)
        val textInputLayout = dialogView.findViewById<TextInputLayout>(R.id.textInputLayout)
        val editText = dialogView.findViewById<TextInputEditText>(R.id.editText)

        editText.filters = arrayOf(FileNameFilter.create())
        textInputLayout.suffixText = ".${fileName.extension}"
        editText.setText(fileName.nameWithoutExtension)
        editText.setSelection(fileName.nameWithoutExtension.length)

        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.rename)
            .setView(dialogView)
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                val newName = editText.text?.toString()?.trim() ?: ""
                // A blank name after trimming shows an error and leaves the stored name untouched.
                if (newName.isEmpty()) {
                    Toast.makeText(this, R.string.filename_empty_error, Toast.LENGTH_LONG).show()
                    return@setPositiveButton
                }
                // The new name is written to the field, the ViewModel and the label together so
                // export, recreation and display agree.
                val fullName = "${newName}.${fileName.extension}"
                if (isVideo) {
                    videoFileName = fullName
                    viewModel.setName(fullName)
                    binding.tvVideoFileName.text = fullName
                } else {
                    audioFileName = fullName
                    viewModel.setPath(fullName)
                    binding.tvAudioFileName.text = fullName
                }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * 查询文件显示名称
     */
    private fun queryDisplayName(uri: Uri): String {
        // The cursor is closed by use; a null cursor, no row or no display-name column all fall
        // through to the default.
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) {
                    return cursor.getString(nameIndex)
                }
            }
        }
        return "video"
    }

    /**
     * 格式化时间 mm:ss
     */
    private fun formatTime(timeMs: Int): String {
        // Integer division drops milliseconds: 125400 ms gives 125 s, shown as "02:05"; minutes
        // are not capped, so 3700000 ms shows "61:40".
        val totalSeconds = timeMs / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * 开始进度更新
     */
    private fun startProgressUpdate() {
        // Cancelling the previous job keeps at most one polling loop running after repeated
        // starts.
        progressJob?.cancel()
        progressJob = scope.launch {
            // The loop ends as soon as isPlaying is false; ticks during a drag or while the player
            // is not actually playing just skip the update.
            while (isPlaying) {
                mediaPlayer?.let { mp ->
                    if (mp.isPlaying && !isSeeking) {
                        val currentPosition = mp.currentPosition
                        binding.seekBar.progress = currentPosition
                        binding.tvCurrentTime.text = formatTime(currentPosition)
                        val progress = currentPosition.toFloat() / videoDuration
                        binding.audioPreviewView.setProgress(progress)
                    }
                }
                delay(100) // 100ms 更新一次
            }
        }
    }

    /**
     * 切换播放状态
     */
    private fun togglePlayback() {
        // The decision uses the player's own state, and nothing happens before a player exists.
        mediaPlayer?.let { mp ->
            if (mp.isPlaying) {
                mp.pause()
                isPlaying = false
                binding.ivPlayCenter.visibility = View.VISIBLE
            } else {
                mp.start()
                isPlaying = true
                binding.ivPlayCenter.visibility = View.GONE
                startProgressUpdate()
            }
        }
    }

    /**
     * 释放播放器
     */
    private fun releasePlayer() {
        // Nulling the field makes later calls through mediaPlayer?. skip the released player.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * 计算柱状数量
     */
    private fun computeBarCount(): Int {
        // Usable width is the screen minus 16 dp on each side, divided by 3 dp per bar (2 dp bar
        // plus 1 dp gap); at 1080 px and density 3 that is (1080 − 96) / 9 = 109 bars.
        val screenWidth = resources.displayMetrics.widthPixels
        val margin = (16 * 2 * resources.displayMetrics.density).toInt()
        val barWidth = 2 * resources.displayMetrics.density
        val spaceWidth = 1 * resources.displayMetrics.density
        return ((screenWidth - margin) / (barWidth + spaceWidth)).toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also stops the polling loop and any running waveform or export
        // coroutine before the player is released.
        scope.cancel()
        progressJob?.cancel()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.let { mp ->
            if (videoDuration > 0) viewModel.setProgress(mp.currentPosition)
            viewModel.setLoading(mp.isPlaying)
            mp.pause()
        }
        // Clearing the flag ends the polling loop, and the play button reappears to match the
        // paused player.
        isPlaying = false
        binding.ivPlayCenter.visibility = View.VISIBLE
    }

    /**
     * 显示导出中提示
     */
    private fun showExportingToast() {
        Toast.makeText(this, R.string.exporting, Toast.LENGTH_SHORT).show()
    }

    /**
     * 导出：音轨（格式取自音频文件名的扩展名）与无声视频，保存到相册
     */
    private fun exportSeparated() {
        showExportingToast()
        // Names are captured before launching so a rename during export does not change the files
        // being written.
        val audioName = audioFileName
        val videoName = videoFileName
        scope.launch {
            // The FFmpeg and MediaStore work runs off the main thread; the toast is shown back on
            // the Main scope.
            val saved = withContext(Dispatchers.IO) { separate(audioName, videoName) }
            Toast.makeText(
                this@AudioVideoSeparatorActivity,
                if (saved) R.string.saved_to_album else R.string.cl_save_failed,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /** Runs both FFmpeg commands into the cache, then copies the audio into Music and the video into the album. */
    private fun separate(audioName: String, videoName: String): Boolean {
        // Both cache files must be created before any work starts; if either is missing the export
        // reports failure.
        val audioFile = FFmpegHelper.createCacheFile(this, audioName) ?: return false
        val videoFile = FFmpegHelper.createCacheFile(this, videoName) ?: return false
        // The silent video goes to DCIM/VideoCompressor, and the audio is saved below under
        // Music/VideoCompressor.
        val folder = MediaStoreSaver.buildRelativePath(Environment.DIRECTORY_DCIM, "VideoCompressor", "")
        try {
            // An empty string from convertAudio counts as failure and stops before the video step.
            if (FFmpegHelper.convertAudio(this, videoUri, audioFile.absolutePath).isEmpty()) return false
            val inputPath = FFmpegHelper.getInputPath(this, videoUri)
            if (!VideoCoverExtractor.removeAudioTrack(inputPath, videoFile.absolutePath)) return false
            // Both saves must return non-null; && short-circuits, so a failed audio save skips the
            // video save.
            return MediaStoreSaver.saveAudio(contentResolver, audioFile, MediaStoreSaver.buildRelativePath(Environment.DIRECTORY_MUSIC, "VideoCompressor", ""), audioName) != null &&
                MediaStoreSaver.saveVideo(contentResolver, videoFile, folder, videoName) != null
        } finally {
            // Cache copies are deleted on every exit from the try, including early failure
            // returns, since the saved files live in MediaStore.
            audioFile.delete()
            videoFile.delete()
        }
    }
}
