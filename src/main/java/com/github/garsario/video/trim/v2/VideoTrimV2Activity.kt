/*
 * Runs a video trimming screen. initViews reads the video URI and output folder from the launching
 * intent and closes the screen when either is missing or the media info cannot be read. Otherwise
 * it builds a TrimVideoDelegate that owns playback, range selection and the crop rect, and wires
 * the buttons to it. A CropBundle field holds the shared crop state: it is filled from the crop
 * screen's result or from saved state, pushed into the delegate, and passed on when cropping
 * reopens or processing starts.
 */
package com.github.garsario.video.trim.v2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import app.binding.VideoTrimBinding2
import app.files.TimestampNames
import app.media4.FileSizeFormatter2
import mime.MimeTypes
import app.trim.VideoTrimConverter
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.ui.MediaInfoReader
import app.videotrim.TrimVideoDelegate
import com.lorretec.media.MediaInfo
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.data.feature.TrimType
import com.github.garsario.data.model.CropBundle
import com.github.garsario.data.model.TrimVideoParams
import com.github.garsario.features.processing.ProcessingWithResultActivity
import com.github.garsario.features.video.crop.VideoCropActivity
import com.github.garsario.video.trim.VideoMetaData2

/**
 * 视频裁剪活动类
 * 用于处理视频裁剪功能的界面和逻辑
 */
class VideoTrimV2Activity : BaseKitVBActivity<VideoTrimBinding2>() {

    /**
     * 伴生对象，用于启动视频裁剪活动
     */
    companion object {
        /**
         * 启动视频裁剪活动的方法
         *
         * @param activity 调用该方法的活动
         * @param uri 需要裁剪的视频URI
         * @param videoOutputFolderPath 输出文件夹路径
         */
        fun start(activity: Activity, uri: Uri?, videoOutputFolderPath: String) {
            // Any exception from building or launching the intent, such as
            // ActivityNotFoundException, is printed and swallowed, so the caller gets no signal
            // that the screen did not open.
            try {
                val intent: Intent = Intent(
                    activity,
                    VideoTrimV2Activity::class.java
                )
                // These extra keys must match the ones initViews reads; a null uri is still sent
                // and makes the new screen finish at once.
                intent.putExtra("uri", uri)
                intent.putExtra("_output_folder", videoOutputFolderPath)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 视频文件的URI
    private var videoUri: Uri? = null
    // 视频裁剪委托控制器
    private var trimController: TrimVideoDelegate? = null
    // 视频信息
    private var mediaInfo: MediaInfo? = null
    // 输出文件夹路径
    private lateinit var videoOutputFolderPath: String
    // 裁剪操作包
    private var cropBundle: CropBundle? = null

    /**
     * 更新裁剪类型可见性的私有方法
     * 根据裁剪类型显示或隐藏定位按钮
     *
     * @param type 裁剪类型
     */
    private fun updateTrimTypeVisibility(type: TrimType) {
        // Only DEFAULT shows the buttons that set start and end from the play position; every
        // other type uses GONE, so the buttons also give up their layout space.
        if (type == TrimType.DEFAULT) {
            binding.btnPositionStart.visibility = View.VISIBLE
            binding.btnPositionEnd.visibility = View.VISIBLE
        } else {
            binding.btnPositionStart.visibility = View.GONE
            binding.btnPositionEnd.visibility = View.GONE
        }
    }

    /**
     * 初始化视图
     * 设置布局和事件监听器
     */
    override fun initViews() {
        val rootViews = binding.rootContainer
        val bottomViews = binding.layoutBottom
        InsetsPaddingHelper.applyCardBottomInsets(rootViews, bottomViews)
        videoUri = intent?.getParcelableExtra<Uri?>("uri")
        val outputFolderPath = intent?.getStringExtra("_output_folder") ?: ""
        // A missing folder extra became an empty string above, so a missing URI, or a missing or
        // empty folder, closes the screen before any listener or the delegate exists, leaving
        // trimController null.
        if (videoUri == null || outputFolderPath?.isEmpty() == true) {
            finish()
            return
        }

        this.videoOutputFolderPath = outputFolderPath

        // A null media info also closes the screen, so code that runs after setup can rely on
        // mediaInfo being set, as startTrimProcessing does with mediaInfo!!.
        val info = MediaInfoReader.readMediaInfo(this@VideoTrimV2Activity, videoUri!!)
        this.mediaInfo = info
        if (info == null) {
            finish()
            return
        }

        // Handle back button
        binding.btnBack.setOnClickListener { v: View? -> navigateBack() }

        // Handle trim action
        binding.btnAction.setOnClickListener { v: View? ->
            startTrimProcessing()
        }

        // Handle crop button
        binding.ivCrop.setOnClickListener { v: View? ->
            this.openCropActivity()
        }

        // Position start button
        binding.btnPositionStart.setOnClickListener { v: View? ->
            trimController?.setLeftProgressFromPlay()
        }

        // Position end button
        binding.btnPositionEnd.setOnClickListener { v: View? ->
            trimController?.setRightProgressFromPlay()
        }

        // Setup video trimming
        trimController = TrimVideoDelegate(
            this@VideoTrimV2Activity,
            videoUri!!,
            binding.videoController.root,
            binding.videoView,
            binding.ivPlay,
            binding.videoContainer,
            isDarkTheme()
        )
        // Controls are set up first, then the player is prepared; the editor opens with the video
        // not playing.
        trimController!!.setupControls()
        trimController!!.prepare()

        trimController?.setTrimTypeListener { type ->
            updateTrimTypeVisibility(type)
        }

        // Applies an already held crop bundle to the new delegate; when cropBundle is null the
        // delegate keeps its own crop rect.
        val bundle = cropBundle
        if (bundle != null) {
            trimController?.setCropRect(bundle.crop)
        }

        // 加载横幅广告
        loadBannerAd(binding.bottomAdContainer)
    }

    /**
     * 获取裁剪控制器的getter方法
     *
     * @return 裁剪控制器对象
     */
    fun getTrimController(): TrimVideoDelegate? {
        return trimController
    }

    /**
     * 设置裁剪控制器的setter方法
     *
     * @param controller 裁剪控制器对象
     */
    fun setTrimController(controller: TrimVideoDelegate?) {
        trimController = controller
    }

    /**
     * 获取视频URI的getter方法
     *
     * @return 视频的URI
     */
    fun getVideoUri(): Uri? {
        return videoUri
    }

    /**
     * 设置视频URI的setter方法
     *
     * @param uri 视频的URI
     */
    fun setVideoUri(uri: Uri?) {
        videoUri = uri
    }

    /**
     * 获取裁剪时间范围的方法
     *
     * @return 包含裁剪开始时间和结束时间的长整型数组
     */
    fun getTrimTimes(): LongArray {
        // Both this and getTrimSelection throw NullPointerException when the delegate was never
        // built, as on a screen that closed during initViews.
        return trimController!!.getDefaultRange()
    }

    /**
     * 获取视频裁剪信息的方法
     *
     * @return 视频元数据对象
     */
    fun getTrimSelection(): VideoMetaData2? {
        return trimController!!.getVideoInfo()
    }


    /**
     * 活动结果回调方法
     * 处理从裁剪活动返回的结果
     *
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 包含结果数据的Intent
     */
    @Deprecated("Deprecated in Java")
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 4000 with RESULT_OK and a result that VideoCropActivity.parseResult
        // can read replaces the crop; a cancel or unreadable result keeps the previous cropBundle.
        if (requestCode == 4000) {
            if (resultCode == RESULT_OK) {
                // Success
                val resultBundle: CropBundle? = VideoCropActivity.parseResult(data)
                if (resultBundle != null) {
                    Logger.log("onActivityResult cropBundle: " + resultBundle)
                    // Stored in the field for saved state, the next crop launch and the trim
                    // params, and pushed into the delegate right away.
                    cropBundle = resultBundle
                    trimController?.setCropRect(resultBundle.crop)
                }
            }
        }
    }


    /**
     * 销毁方法
     * 在活动销毁时释放资源
     */
    override fun onDestroy() {
        super.onDestroy()
        // trimController stays null when initViews returned early, so release is only attempted
        // for a delegate that was built.
        if (trimController != null) {
            trimController!!.release()
        }
    }

    /**
     * 暂停方法
     * 在活动暂停时暂停视频播放
     */
    override fun onPause() {
        super.onPause()
        // Pause video if playing
        if (trimController != null) {
            trimController!!.pauseIfPlaying()
        }
    }

    /**
     * 恢复实例状态方法
     * 从保存的实例状态中恢复裁剪包信息
     *
     * @param savedInstanceState 保存的实例状态包
     */
    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // 从保存的实例状态中恢复裁剪包
        if (savedInstanceState.containsKey("crop_bundle")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                cropBundle = savedInstanceState.getParcelable<CropBundle>(
                    "crop_bundle",
                    CropBundle::class.java
                )
            } else {
                cropBundle = savedInstanceState.getParcelable<CropBundle?>("crop_bundle")
            }
            // If the delegate is null, the restored bundle is still kept for later trim and crop
            // launches.
            cropBundle?.let { trimController?.setCropRect(it.crop) }
        }
    }

    /**
     * 保存实例状态方法
     * 保存裁剪包信息以供恢复使用
     *
     * @param outState 用于保存状态的Bundle对象
     */
    protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存裁剪包以供恢复使用
        if (cropBundle != null) {
            // Nothing is written for a null bundle, which is why the restore path checks
            // containsKey first.
            outState.putParcelable("crop_bundle", cropBundle)
        }
    }
    override fun createBinding() = VideoTrimBinding2.inflate(layoutInflater)

    /**
     * Packs the delegate's current selection into TrimVideoParams and starts
     * ProcessingWithResultActivity with VideoTrimConverter. It returns without effect when no
     * delegate exists, and it relies on initViews having set videoUri and mediaInfo, since the !!
     * reads below throw otherwise.
     */
    fun startTrimProcessing() {
        // Get current trim selection
        val trimController = trimController ?: return

        val videoUri = videoUri!!
        val outputFolderPath = videoOutputFolderPath

        // The output extension is looked up from the source MIME type; when the lookup gives an
        // empty string, mp4 is used, and the extension is then turned into a timestamped file
        // name.
        val mAudioFormat = MimeTypes.getExtensionFromMimeType(mediaInfo!!.mimeType)

        var fileName = if (mAudioFormat.isEmpty()) "mp4" else mAudioFormat
        fileName = TimestampNames.timestampedFileName(fileName)

        val videoDuration = trimController.getVideoDuration()
        val trimType = trimController.getTrimType()

        // Times come from the delegate's clamped getters, so any limiting happens there; they, the
        // split ranges and trimType.id go into the params unchanged, whatever the trim type.
        val leftTime = trimController.getClampedLeftTime()
        val rightTime = trimController.getClampedRightTime()


        val ranges =  trimController.getSplitLocations2()

        val params = TrimVideoParams(
            videoUri, videoDuration, trimType.id,
            leftTime, rightTime,
            ranges, fileName, outputFolderPath, cropBundle
        )

        Logger.log("Trim video v2: " +params)

        Logger.log(
            "trimResult left time: " + FileSizeFormatter2.formatDuration(leftTime)
                    + ", right time: " + FileSizeFormatter2.formatDuration(rightTime)
        )

        ProcessingWithResultActivity.start(this, VideoTrimConverter::class.java, params)
    }

    /**
     * Opens the crop screen with the held cropBundle or, when none exists yet, a new CropBundle
     * from the delegate's crop rect with 0, 0 and false for its other fields. Nothing happens
     * without a delegate, and crop results are parsed in onActivityResult.
     */
    fun openCropActivity() {
        val delegate = this.trimController ?: return

        // Use the saved crop bundle, or create one from the controller's crop rect
        var currentBundle = this.cropBundle
        if (currentBundle == null) {
            val rect = delegate.getCropRect()
            currentBundle = CropBundle(rect, 0, 0, false)
        }

        VideoCropActivity.launch(
            this,
            videoUri,
            currentBundle!!
        )
    }

}
