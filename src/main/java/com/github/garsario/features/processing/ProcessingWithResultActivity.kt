/*
 * Runs one conversion through an activity-scoped view model and then replaces the progress screen
 * with the output. initViews reads the converter class name and parcelable params from the intent
 * and creates the converter by reflection. It then restores a result the view model already holds,
 * re-observes a job still running, or starts a new job and observes it. Progress and result flows
 * feed updateProgress and handleConvertResult, which switches currentState to COMPLETED once and
 * inflates a stub holding the single-result or multi-result views. The state decides what back
 * presses do, and the stored result supplies the uri that save, share, open, rename and delete act
 * on.
 */
package com.github.garsario.features.processing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorretec.media.MediaInfo
import com.bumptech.glide.Glide
import com.github.daldeno.ads.AdManager
import com.github.garsario.common.BaseKitVBActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding.BaseProcessingContainerBinding
import app.binding.LayoutConvertSuccessResultBinding
import app.util.DurationFormatter
import app.util.ToastHelper
import app.core.PlatformManager
import app.util.ActivityLauncher
import app.util.IntentUtils
import app.media5.BaseSingleConverter
import app.media5.ConvertResult
import app.ui.FormatUtils
import app.ui.Logger
import app.ui.MediaInfoReader
import app.ui.MediaStoreSaver
import share.ShareHelper
import com.github.daldeno.ads.widget.AdContainerView
import mime.MimeTypes
import ui.dialog.RenameDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 带结果展示的处理 Activity
 *
 * 两种状态：
 * - PROCESSING：转换中，显示进度
 * - COMPLETED：转换结束，显示结果
 *
 * 功能：
 * 1. 启动转换
 * 2. 显示转换进度
 * 3. 显示转换结果（文件名、信息、预览）
 * 4. 提供保存提示、预览、分享、删除、重命名功能
 * 5. 进入时尝试显示插页广告，并加载横幅广告
 * 6. 处理完成、错误状态及返回操作
 */
open class ProcessingWithResultActivity : BaseKitVBActivity<BaseProcessingContainerBinding>() {

    companion object {
        const val TAG = "ProcessingWithResultActivity"

        /**
         * The converter travels as its class name and is resolved again with Class.forName in
         * parseIntent.
         */
        const val EXTRA_CONVERTER_CLASS = "extra_converter_class"
        const val EXTRA_PARAMS = "extra_params"
        const val EXTRA_PROCESSING_DESCRIPTION = "extra_processing_description"

        /**
         * The intent always targets ProcessingWithResultActivity itself; the description defaults
         * to an empty string, which parseIntent reads back unchanged.
         */
        fun <P : Parcelable> createIntent(
            context: Context,
            converterClass: Class<out BaseSingleConverter>,
            params: P,
            processingDescription: String = ""
        ): Intent {
            return Intent(context, ProcessingWithResultActivity::class.java).apply {
                putExtra(EXTRA_CONVERTER_CLASS, converterClass.name)
                putExtra(EXTRA_PARAMS, params)
                putExtra(EXTRA_PROCESSING_DESCRIPTION, processingDescription)
            }
        }

        fun <P : Parcelable> start(
            context: Context,
            converterClass: Class<out BaseSingleConverter>,
            params: P,
            processingDescription: String = ""
        ) {
            context.startActivity(createIntent(context, converterClass, params, processingDescription))
        }
    }

    /**
     * viewModels() keeps this instance across configuration changes, which is why initViews checks
     * hasResult and isRunning before starting a conversion.
     */
    val viewModel: BaseProcessingViewModel by viewModels()

    // 结果布局（进入结果态后 inflate）
    private var successBinding: LayoutConvertSuccessResultBinding? = null
    /**
     * Created afresh on every showMultipleResults call and kept only as a reference.
     */
    private var multiResultController: MultiResultController? = null
    /**
     * Set on the first handled result and never reset, so later emissions or a restored value
     * cannot rebuild the result views.
     */
    private var resultHandled: Boolean = false

    // 广告控制器
    private var bannerAd: AdContainerView? = null

    // 转换参数
    private var converter: BaseSingleConverter? = null
    /**
     * Stays null when the extra is missing or of the wrong type, and startConversion then does
     * nothing.
     */
    private var params: Parcelable? = null
    /**
     * Written only by handleConvertResult; the save toast and renameResult read it.
     */
    var convertResult: ConvertResult? = null
        private set

    // 状态
    private var currentState: ProcessingState = ProcessingState.PROCESSING
    val processingState: ProcessingState get() = currentState
    /**
     * Filled from EXTRA_PROCESSING_DESCRIPTION in parseIntent, or an empty string when the extra
     * is absent.
     */
    open var processingDescription: String = ""
        protected set

    // 缓存的数据
    var fileName: String = ""
        private set

    val isCompleted: Boolean get() = processingState == ProcessingState.COMPLETED
    val isProcessing: Boolean get() = processingState == ProcessingState.PROCESSING

    // 便捷属性：访问布局中的控件
    val processingView: ProcessingStatusView get() = binding.processingView
    val adContainer: FrameLayout get() = binding.adContainer

    override fun createBinding(): BaseProcessingContainerBinding {
        return BaseProcessingContainerBinding.inflate(layoutInflater)
    }

    /**
     * Listeners and the back callback are registered before parseIntent, so back handling already
     * works if parseIntent shows an error dialog; parseIntent must precede startConversion because
     * it fills converter and params.
     */
    override fun initViews() {
        // 绑定点击事件
        bindClickListeners()

        // 注册返回拦截
        registerBackCallback()

        parseIntent()

        tryShowInterstitialAd()

        // The non-null assertion assumes hasResult means resultFlow already holds a value.
        if (viewModel.hasResult()) {
            // ViewModel 已有结果，恢复结果态
            handleConvertResult(viewModel.resultFlow.value!!)
        } else {
            // 处理中态：设置进度 UI
            startProcessing()
            // Only observing a running job avoids launching a second conversion after the activity
            // is recreated.
            if (viewModel.isRunning()) {
                // ViewModel 仍在转换中，仅重新观察状态
                observeViewModelState()
            } else {
                // 启动转换
                startConversion()
                observeViewModelState()
            }
        }

        // Runs on every path, including restored results and failed intent parsing.
        loadBannerAd()
    }

    // ==================== 点击事件 ====================

    private fun bindClickListeners() {
        // The toolbar arrow shares the same state-based back logic as the system back button.
        binding.toolbar.setNavigationOnClickListener { handleBackPress3() }
        binding.home.setOnClickListener { openFileManager() }
    }

    /**
     * 注册返回拦截
     */
    private fun registerBackCallback() {
        // Bound to this activity's lifecycle and enabled from the start, so system back never
        // finishes directly but always goes through handleBackPress3.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress3()
            }
        })
    }

    // ==================== 初始化方法 ====================

    /**
     * 解析 Intent 参数
     */
    private fun parseIntent() {
        processingDescription = intent.getStringExtra(EXTRA_PROCESSING_DESCRIPTION) ?: ""
        // 处理 converter
        val converterClassName = intent.getStringExtra(EXTRA_CONVERTER_CLASS)
        // A null or empty name shows the error dialog and returns, leaving converter and params
        // null.
        if (converterClassName.isNullOrEmpty()) {
            Logger.error(TAG, "parseIntent: converter class name is null or empty")
            showConvertError("Converter class not provided")
            return
        }
        try {
            // newInstance needs a public no-argument constructor; any failure, including a class
            // that is not a BaseSingleConverter, lands in the catch and shows the error dialog.
            val converterClass = Class.forName(converterClassName)
            converter = converterClass.kotlin.java.newInstance() as BaseSingleConverter
            Logger.info(TAG, "parseIntent: converter instantiated: $converterClassName")
        } catch (e: Exception) {
            Logger.error(TAG, "parseIntent: failed to instantiate converter: $converterClassName, ${e.message}")
            showConvertError("Failed to instantiate Converter: $converterClassName")
            return
        }

        // 处理 params
        params = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra<Parcelable>(EXTRA_PARAMS, Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_PARAMS)
        }
        // No return is needed here because this is the last step; the dialog's confirm button
        // finishes the activity.
        if (params == null) {
            Logger.error(TAG, "parseIntent: params is null, converterClass=$converterClassName")
            showConvertError("Params not provided")
        }
    }

    // ==================== 启动转换 ====================

    private fun startConversion() {
        // Returns silently when parseIntent failed, so the error dialog is the only visible
        // outcome.
        val c = converter ?: return
        val p = params ?: return
        viewModel.startConversion(applicationContext, c, p)
    }

    fun updateProgress(progress: Int) {
        binding.processingView.setProgress(progress)
    }

    // ==================== ViewModel 观察 ====================

    private fun observeViewModelState() {
        // Each collect suspends until the scope is cancelled, so progress and result need separate
        // coroutines; lifecycleScope cancels both when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.progressFlow.collect { progress ->
                updateProgress(progress)
            }
        }
        lifecycleScope.launch {
            viewModel.resultFlow.collect { result ->
                if (result != null) handleConvertResult(result)
            }
        }
    }

    // ==================== 结果处理 ====================

    /**
     * 处理转换结果
     */
    fun handleConvertResult(result: ConvertResult) {
        // The first call wins, whether it comes from the restore path in initViews or from the
        // resultFlow collector.
        if (resultHandled) return // 结果只处理一次
        resultHandled = true
        convertResult = result
        // The state switches to COMPLETED before dispatching, so back presses close the activity
        // even for error, None or Skipped results.
        setProcessingState(ProcessingState.COMPLETED)

        when (result) {
            is ConvertResult.SuccessResult -> {
                showResults(listOf(result.uri))
            }

            is ConvertResult.MultiResult -> {
                showResults(result.results)
            }

            is ConvertResult.ErrorResult -> {
                // A null exception message is replaced by "Unknown error" in the dialog.
                showError(result.exception.message ?: "Unknown error")
            }

            is ConvertResult.None -> {
                // None and SkippedResult only log; the state is COMPLETED but no result view is
                // inflated.
                Logger.info(TAG, "handleConvertResult: ConvertResult.None, no output")
            }

            ConvertResult.SkippedResult -> {
                Logger.info(TAG, "handleConvertResult: ConvertResult.SkippedResult")
            }
        }
    }

    // ==================== 状态管理 ====================

    fun setProcessingState(state: ProcessingState) {
        // Assigned before any view changes, so onProcessingStarted and onCompleted already see the
        // new state.
        currentState = state

        when (state) {
            ProcessingState.PROCESSING -> {
                processingView.visibility = View.VISIBLE
                binding.successStub.visibility = View.GONE
                binding.home.visibility = View.GONE
                updateLayoutWeights(isProcessing = true)
                onProcessingStarted()
            }

            // This branch leaves processingView and the stub untouched; showResults hides progress
            // and shows results separately.
            ProcessingState.COMPLETED -> {
                binding.home.visibility = View.VISIBLE
                updateLayoutWeights(isProcessing = false)
                onCompleted()
            }
        }
    }

    fun startProcessing() {
        setProcessingState(ProcessingState.PROCESSING)
    }

    // ==================== 广告处理 ====================

    /**
     * 加载横幅广告，无可用广告时隐藏容器
     */
    fun loadBannerAd() {
        // Prevents adding a second AdContainerView when called again.
        if (bannerAd != null) return  // 已加载

        // The frame gets the app's bottom ad slot, which the banner fills or hides.
        bannerAd = AdContainerView(this).also { adContainer.addView(it) }
        // Hands the new view to the loadBannerAd overload that takes an AdContainerView.
        loadBannerAd(bannerAd!!)
    }

    fun setAdVisible(visible: Boolean) {
        adContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 尝试显示进入时的插页广告（每个 ViewModel 只显示一次）
     */
    fun tryShowInterstitialAd() {
        // The flag lives on the view model, so recreating the activity does not show the
        // interstitial again.
        if (viewModel.interstitialShown) {
            Logger.log("tryShowEnterInterstitialAd: has show interstitial.")
            return
        }
        val interstitialAd = AdManager.getInterstitialAd()
        interstitialAd.let {
            // When not ready, a load is requested, nothing is shown now and the flag stays false.
            if (it.isReady()) {
                Logger.log("show interstitial success.")
                // 标记插页已显示
                viewModel.interstitialShown = true
                it.showInterstitial(this, null)
            } else {
                Logger.log("show interstitial failed.")
                it.loadInterstitial(this)
            }
        }
    }

    /**
     * 统一返回逻辑：根据当前状态决定行为
     */
    private fun handleBackPress3() {
        // While processing, back asks for confirmation; once completed it closes at once.
        when (processingState) {
            ProcessingState.PROCESSING -> showExitConfirmation()
            ProcessingState.COMPLETED -> closeActivity()
        }
    }

    // ==================== 结果展示 ====================

    /**
     * 转换成功后显示结果（按 URI 数量分发单/多结果）
     *
     * @param resultUris 结果文件 Uri 列表
     */
    open fun showResults(resultUris: List<Uri>) {
        processingView.visibility = View.GONE
        // A ViewStub can be inflated only once, so the binding is cached and later calls reuse it.
        if (successBinding == null) {
            successBinding = LayoutConvertSuccessResultBinding.bind(binding.successStub.inflate())
        }
        binding.successStub.visibility = View.VISIBLE

        // Exactly one uri goes to the single view; zero or several go to the multiple-result path,
        // so an empty list is handled there.
        if (resultUris.size == 1) showSingleResult(resultUris[0])
        else showMultipleResults(resultUris)
    }

    fun showSingleResult(uri: Uri) {
        val sb = successBinding ?: return
        sb.layoutSingleResult.visibility = View.VISIBLE
        sb.rvMultiResults.visibility = View.GONE

        // 重命名
        sb.tvFileName.setOnClickListener { showRenameDialog() }

        // 获取文件 MIME 类型
        val displayName = MediaInfoReader.getMimeType(this, uri)
        // 绑定单结果操作
        bindActions(uri, displayName)
        // 绑定文件预览
        bindPreview(uri, displayName)
        // 读取媒体文件信息
        val mediaInfo = when {
            MimeTypes.isAudio(displayName) -> MediaInfoReader.readMediaInfo(this, uri, "audio/*")
            MimeTypes.isVideo(displayName) -> MediaInfoReader.readMediaInfo(this, uri, "video/*")
            MimeTypes.isImage(displayName) -> MediaInfoReader.readMediaInfo(this, uri, "image/*")
            else -> MediaInfoReader.readMediaInfo(this, uri)
        }
        // When no media info is returned, the file name and info text stay unset, which also
        // disables the rename dialog.
        mediaInfo?.let { bindMediaInfo(it) }

    }

    fun showMultipleResults(uris: List<Uri>) {
        val sb = successBinding ?: return
        sb.layoutSingleResult.visibility = View.GONE
        sb.rvMultiResults.visibility = View.VISIBLE
        // The callback given to the controller finishes this activity.
        multiResultController = MultiResultController(
            this,
            sb.rvMultiResults
        ) { finish() }.apply { setUris(uris) }
    }

    // ==================== 结果数据绑定 ====================

    fun bindPreview(uri: Uri, displayName: String?) {
        val sb = successBinding ?: return
        // The click goes through openFile, which does nothing when the type is null.
        sb.ivPreview.setOnClickListener { openFile(uri, displayName) }
        // Matching is by substring on the MIME string and image is checked first; for "video/mp4"
        // Glide loads the uri and the play overlay shows, audio gets the default art with the
        // overlay, and anything else gets the default art without it.
        if (displayName != null && displayName.contains("image")) {
            Glide.with(this).load(uri).into(sb.ivPreview)
            sb.ivPlayOverlay.visibility = View.GONE
        } else if (displayName != null && displayName.contains("video")) {
            Glide.with(this).load(uri).into(sb.ivPreview)
            sb.ivPlayOverlay.visibility = View.VISIBLE
        } else if (displayName != null && displayName.contains("audio")) {
            sb.ivPreview.setImageResource(com.github.garsario.R.drawable.bg_default_album_art)
            sb.ivPlayOverlay.visibility = View.VISIBLE
        } else {
            sb.ivPreview.setImageResource(com.github.garsario.R.drawable.bg_default_album_art)
            sb.ivPlayOverlay.visibility = View.GONE
        }
    }

    fun bindMediaInfo(info: MediaInfo) {
        val sb = successBinding ?: return
        // Caches the name for showRenameDialog, which refuses to open while it is empty.
        fileName = info.displayName
        sb.tvFileName.text = fileName
        val parts = mutableListOf<String?>()
        // The size is always the first piece, before any dimensions or duration.
        parts.add(FormatUtils.formatFileSize2(info.size))
        // The pair is added only when width and height are both positive, and the duration only
        // when it is positive. For example, 1920 and 1080 add "1920x1080". The pieces are joined
        // with two spaces.
        if (info.width > 0 && info.height > 0) {
            parts.add("${info.width}x${info.height}")
        }
        if (info.duration > 0) {
            parts.add(DurationFormatter.formatDuration(info.duration))
        }
        sb.tvFileInfo.text = parts.joinToString("  ")

    }

    // ==================== 按钮操作 ====================

    open fun onProcessingStarted() { /* 子类可重写 */ }

    /**
     * Called from setProcessingState, which runs before showResults, so result views are not yet
     * inflated when this hook fires.
     */
    open fun onCompleted() { /* 子类可重写 */ }

    /**
     * The uri is nullable; when null, the open, share and delete buttons do nothing.
     */
    fun bindActions(uri: Uri?, displayName: String?) {
        val sb = successBinding ?: return
        sb.resultActions.actionSaved.setOnClickListener {
            // Only a SuccessResult produces the toast, and nothing here writes a file. The name
            // falls back to relativePath + displayName when path is empty.
            val cr = convertResult
            if (cr is ConvertResult.SuccessResult) {
                val mediaInfo = MediaInfoReader.readMediaInfo(this, cr.uri)
                if (mediaInfo != null) {
                    // For example, an empty path with relativePath "Music/" and displayName
                    // "a.mp3" shows "Music/a.mp3".
                    val toastDisplayName = mediaInfo.path.ifEmpty { mediaInfo.relativePath + mediaInfo.displayName }
                    Toast.makeText(
                        this,
                        getString(com.github.garsario.R.string.cl_saved) + ": " + toastDisplayName,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        sb.resultActions.actionOpenWith.setOnClickListener {
            uri?.let { openFile(it, displayName) }
        }

        sb.resultActions.actionShare.setOnClickListener {
            uri?.let { ShareHelper.share(this, it, displayName ?: "*/*") }
        }

        sb.resultActions.actionDelete.setOnClickListener {
            // Deletion always goes through the confirmation dialog first.
            uri?.let { confirmDelete(it) }
        }
    }

    open fun openFileManager() {
        // The target activity class comes from the platform config.
        ActivityLauncher.launch(this, PlatformManager.requireConfig.getActivityClass())
    }

    private fun openFile(uri: Uri, displayName: String?) {
        if (displayName != null) {
            IntentUtils.openWithChooser(this, uri, displayName)
        }
    }

    private fun showRenameDialog() {
        // fileName is set only by bindMediaInfo, so renaming is unavailable until media info has
        // been read.
        if (fileName.isEmpty()) return

        RenameDialog(this, fileName) { newFileName -> renameResult(newFileName) }.show()
    }

    /**
     * The MIME type is read on the main thread before renaming so that the same readMediaInfo
     * variant can be chosen afterwards.
     */
    open fun renameResult(newFileName: String) {
        val result = convertResult ?: return
        val uri = result.uri ?: return
        val oldDisplayName = MediaInfoReader.getMimeType(this, uri)

        // Renaming and re-reading run on IO and the UI update switches back to Main;
        // lifecycleScope cancels the work if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val success = MediaInfoReader.renameFile(contentResolver, uri, newFileName)

            if (success) {
                val mediaInfo = when {
                    MimeTypes.isAudio(oldDisplayName) -> MediaInfoReader.readMediaInfo(this@ProcessingWithResultActivity, uri, "audio/*")
                    MimeTypes.isVideo(oldDisplayName) -> MediaInfoReader.readMediaInfo(this@ProcessingWithResultActivity, uri, "video/*")
                    MimeTypes.isImage(oldDisplayName) -> MediaInfoReader.readMediaInfo(this@ProcessingWithResultActivity, uri, "image/*")
                    else -> MediaInfoReader.readMediaInfo(this@ProcessingWithResultActivity, uri)
                }
                withContext(Dispatchers.Main) {
                    mediaInfo?.let { bindMediaInfo(it) }
                }
            } else {
                // A failed rename only logs; the displayed name is left unchanged.
                withContext(Dispatchers.Main) {
                    Logger.log("renameResult: rename failed")
                }
            }
        }
    }

    fun confirmDelete(uri: Uri) {
        // Skips the dialog when the activity is finishing or destroyed, because a dialog cannot be
        // shown on a window that is going away.
        if (isFinishing || isDestroyed) return
        MaterialAlertDialogBuilder(this)
            .setTitle(com.github.garsario.R.string.cl_delete)
            .setMessage(com.github.garsario.R.string.cl_delete_confirm_dialog_content)
            .setPositiveButton(com.github.garsario.R.string.confirm) { _, _ -> deleteFile(uri) }
            .setNegativeButton(com.github.garsario.R.string.cancel, null)
            .show()

    }

    fun deleteFile(uri: Uri) {
        // A successful delete toasts and finishes, since the shown result no longer exists; a
        // failure toasts and stays on the screen.
        if (MediaStoreSaver.delete(contentResolver, uri)) {
            ToastHelper.showToast(this, getString(com.github.garsario.R.string.cl_delete_successfully))
            finish()
        } else {
            ToastHelper.showToast(this, getString(com.github.garsario.R.string.cl_delete_failed))
        }
    }

    // ==================== 对话框 ====================

    private fun showConvertError(message: String) {
        // When the activity is already going away, it just finishes instead of showing the dialog.
        if (isFinishing || isDestroyed) {
            finish()
            return
        }
        // The dialog cannot be dismissed by back or outside taps; only confirm, which finishes the
        // activity.
        MaterialAlertDialogBuilder(this)
            .setTitle(com.github.garsario.R.string.exception_convert_failed)
            .setMessage(message)
            .setPositiveButton(com.github.garsario.R.string.confirm) { _, _ -> finish() }
            .setCancelable(false)
            .show()

    }

    /**
     * Same flow as showConvertError but open for subclasses; handleConvertResult calls it for
     * ErrorResult.
     */
    open fun showError(errorMessage: String) {
        if (isFinishing || isDestroyed) {
            finish()
            return
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(com.github.garsario.R.string.exception_convert_failed)
            .setMessage(errorMessage)
            .setPositiveButton(com.github.garsario.R.string.confirm) { _, _ -> finish() }
            .setCancelable(false)
            .show()

    }

    /**
     * 切换布局比例
     * - isProcessing=true：content 与 bottom 高度为 0，各占 1 份权重
     * - isProcessing=false：content 自适应高度，bottom 占满剩余空间
     */
    fun updateLayoutWeights(isProcessing: Boolean) {
        // If either view's params are not LinearLayout.LayoutParams, the method returns without
        // changing anything.
        val contentParams = binding.layoutContent.layoutParams as? LinearLayout.LayoutParams ?: return
        val bottomParams = binding.layoutBottom.layoutParams as? LinearLayout.LayoutParams ?: return

        if (isProcessing) {
            // With 1000 px left over, content and bottom each get 500 px.
            contentParams.height = 0
            contentParams.weight = 1f
            bottomParams.height = 0
            bottomParams.weight = 1f
        } else {
            // After completion, content takes its wrapped height, say 300 px, and bottom fills the
            // remaining 700 px.
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            contentParams.weight = 0f
            bottomParams.height = 0
            bottomParams.weight = 1f
        }

        // Reassigning layoutParams requests a new layout, which mutating the objects in place
        // would not do.
        binding.layoutContent.layoutParams = contentParams
        binding.layoutBottom.layoutParams = bottomParams
    }

    private fun showExitConfirmation() {
        // Skips the dialog when the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) return
        MaterialAlertDialogBuilder(this)
            .setTitle(com.github.garsario.R.string.cl_exit)
            .setMessage(com.github.garsario.R.string.msg_exit_processing)
            .setPositiveButton(com.github.garsario.R.string.confirm) { _, _ -> closeActivity() }
            .setNegativeButton(com.github.garsario.R.string.cancel, null)
            .show()

    }

    /**
     * Both back in the completed state and the exit confirmation end here, so subclasses can
     * override to change how the screen closes.
     */
    open fun closeActivity() {
        finish()
    }
}
