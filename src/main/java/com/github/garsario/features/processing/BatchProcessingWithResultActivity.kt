/*
 * Runs a batch media conversion screen. It reads a converter class name and parameters from its
 * Intent, creates the converter by reflection, builds one row per readable input URI and asks a
 * ViewModel to run the conversion. The ViewModel holds the item list and the processing state. Two
 * collectors copy them into the RecyclerView adapter and into processingState, whose setter
 * toggles the home button and calls subclass hooks. When a row gains an output URI but has no
 * output info, its MediaInfo is read on the IO dispatcher and written back through the ViewModel,
 * and loadingItemIds keeps the same row from being read twice. Rows offer open, rename, share,
 * detail and delete on the output file, and leaving before the work finishes asks for
 * confirmation.
 */
package com.github.garsario.features.processing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorretec.media.MediaInfo
import com.github.daldeno.ads.AdManager
import com.github.daldeno.ads.widget.AdContainerView
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.features.FileDetailDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.media5.BaseBatchConverter
import app.binding.ActivityBatchProcessingContainerBinding
import ui.dialog.RenameDialog
import app.core.PlatformManager
import app.util.ActivityLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.Logger
import app.ui.MediaInfoReader
import app.ui.MediaStoreSaver
import mime.MimeTypes
import share.ShareHelper
import app.util.IntentUtils
import app.util.ToastHelper

/**
 * The class is open so subclasses can override finishActivity, the state hooks, onItemSelected and
 * openFeedback while reusing the whole flow.
 */
open class BatchProcessingWithResultActivity : BaseKitVBActivity<ActivityBatchProcessingContainerBinding>() {

    /**
     * 批处理的列表与状态保存在 ViewModel 中，Activity 重建后仍可从中恢复。
     */
    private val viewModel: BaseBatchProcessingViewModel by viewModels()
    /**
     * Created in setupItemList and left null when parseIntent fails, so every use goes through a
     * safe call.
     */
    private var itemAdapter: BatchProcessingAdapter? = null

    /**
     * 转换器实例。
     * 如果 Activity 重建，将从 Intent 再次实例化。
     */
    private var converter: BaseBatchConverter? = null

    /**
     * 从 Intent 解析的转换参数。
     */
    private var convertParams: BatchConvertParams? = null
    /**
     * The initial value is stored without running the setter, so the home button and hooks react
     * only from the first explicit assignment. The setter touches binding, so it must not run
     * before the binding exists. Each assignment reruns the hooks even when the state is
     * unchanged, because the processingStateFlow collector assigns on every emission.
     */
    var processingState = ProcessingState.PROCESSING
        set(state) {
            field = state
            // The home button is hidden while processing and shown once completed, before the
            // matching hook runs.
            when (state) {
                ProcessingState.PROCESSING -> {
                    binding.ivHome.visibility = View.GONE
                    onStateProcessing()
                }

                ProcessingState.COMPLETED -> {
                    binding.ivHome.visibility = View.VISIBLE
                    onStateCompleted()
                }
            }
        }

    /** 从 Intent 读取的可选处理说明文字. */
    private var processingDescription: String = ""

    /**
     * 已请求输出MediaInfo的项目位置集合。
     * 防止对同一行发出冗余请求。
     */
    private val loadingItemIds = HashSet<Int>()
    /** 当转换已经完成（页面重建后重新打开）时为 true. 跳过加载源项. */
    private var hasCompletedResults: Boolean = false
    private var bannerAd: AdContainerView? = null
    /**
     * Exposes the bottom ad slot to subclasses; loadBannerAd adds the banner view into this same
     * container.
     */
    val adContainer: FrameLayout
        get() = binding.adContainer
    val isCompleted: Boolean
        get() = processingState == ProcessingState.COMPLETED
    val isProcessing: Boolean
        get() = processingState == ProcessingState.PROCESSING

    override fun createBinding() = ActivityBatchProcessingContainerBinding.inflate(layoutInflater)

    /**
     * The back callback is registered before parsing, so a failed parse still routes back presses
     * through handleBackPress2. parseIntent must run before anything that reads converter or
     * convertParams.
     */
    override fun initViews() {
        // 设置
        initViews3()
        registerBackCallback()

        // 解析intent
        parseIntent()
        // parseIntent leaves convertParams null on any failure, including a bad converter class,
        // because it returns before reading params. The error dialog it showed then closes the
        // screen, and the list, observers, ads and conversion are never set up.
        if (convertParams == null) {
            return
        }

        setupItemList()
        observeViewModelState()
        showEnterInterstitialAd()

        // There are three cases on a first start or a recreation. If the ViewModel already holds
        // results, the screen goes straight to completed. If nothing is converting yet, sources
        // are loaded and conversion begins. If a conversion is already running, the screen only
        // shows processing and waits for the flows.
        with(viewModel) {
            if (hasResult()) {
                hasCompletedResults = true
                processingState = ProcessingState.COMPLETED
                onResultsAlreadyComplete()
            } else if (!isConvertingNow()) {
                processingState = ProcessingState.PROCESSING
                // 加载源项并开始转换
                loadSourceItemsAndStart()
            } else {
                processingState = ProcessingState.PROCESSING
            }
        }

        loadBannerAd()
    }

    /**
     * 从 [Intent] 中解析 [BaseBatchConverter] 和 [BatchConvertParams]
     */
    private fun parseIntent() {
        // A missing description becomes an empty string.
        processingDescription = intent.getStringExtra(EXTRA_PROCESSING_DESCRIPTION) ?: ""

        val converterClassName = intent.getStringExtra(EXTRA_CONVERTER_CLASS)
        if (converterClassName.isNullOrEmpty()) {
            Logger.e(TAG, "parseIntent: converter class name is null or empty")
            showErrorDialog("Converter class not provided")
            return
        }

        try {
            // The named class must have a public no-argument constructor. A missing class, a
            // failing constructor, or a class that is not a BaseBatchConverter all end in the
            // catch below.
            converter = Class.forName(converterClassName)
                .kotlin.java
                .newInstance() as BaseBatchConverter
            Logger.i(TAG, "parseIntent: converter instantiated: $converterClassName")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(TAG, "parseIntent: failed to instantiate converter: $converterClassName, ${e.message}")
            showErrorDialog("Failed to instantiate Converter: $converterClassName")
            return
        }

        @Suppress("DEPRECATION")
        convertParams = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(
                EXTRA_PARAMS,
                BatchConvertParams::class.java
            )
        } else {
            intent.getParcelableExtra<Parcelable>(EXTRA_PARAMS) as? BatchConvertParams
        }

        if (convertParams == null) {
            Logger.e(TAG, "parseIntent: params is null or not an instance of BatchConvertParams, converterClass=$converterClassName")
            showErrorDialog("Params not provided or wrong type (expected BatchConvertParams)")
            return
        }

        // The !! operators hold here because the check above returned when params was null.
        Logger.i(TAG, "parseIntent: params=${convertParams!!::class.java.simpleName}, inputUriCount=${convertParams!!.uris.size}")
    }

    private fun initViews3() {
        binding.toolbar.title = ""
        // The toolbar navigation icon shares the back-press logic, so both ways out behave the
        // same.
        binding.toolbar.setNavigationOnClickListener { handleBackPress2() }

        binding.ivHome.setOnClickListener { openFeedback() }
    }

    private fun registerBackCallback() {
        // The callback stays enabled for the Activity's lifetime, so system back never finishes
        // directly and always goes through handleBackPress2.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress2()
            }
        })
    }

    /**
     * Leaves at once when every adapter row has a result or the state is completed; otherwise it
     * asks first. When the list was never set up, itemAdapter is null, the first test is false,
     * and only the state decides.
     */
    private fun handleBackPress2() {
        when {
            itemAdapter?.allHaveResults() == true -> finishActivity()
            processingState == ProcessingState.COMPLETED -> {
                finishActivity()
            }

            else -> {
                showExitConfirmDialog()
            }
        }
    }

    /**
     * User-driven exits go through this hook so subclasses can add work before closing;
     * showErrorDialog and showConvertErrorDialog call finish directly instead.
     */
    open fun finishActivity() {
        finish()
    }

    private fun setupItemList() {
        val adapter = BatchProcessingAdapter(
            context = this,
            onItemClick = { item -> openItemOutput(item) },
            onItemMoreClick = { anchor, item, _ -> showItemMenu(anchor, item) }
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // With no item animator, list submissions redraw changed rows without change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        itemAdapter = adapter
    }

    private fun observeViewModelState() {
        // Both collectors run in lifecycleScope on the main thread and stop when the Activity is
        // destroyed, so loadingItemIds is only touched on the main thread.
        lifecycleScope.launch {
            // Example: an emission with rows 0 and 2, where row 2 has a result URI but no
            // outputInfo, starts one read for row 2. A later emission that arrives before that
            // read finishes skips row 2, because index 2 is already marked.
            viewModel.itemsFlow.collect { items ->
                itemAdapter?.submitList(items)
                // 为已有输出但尚未读取信息的项目加载输出 MediaInfo
                items.forEach { item ->
                    if (item.getResultUri() != null && item.outputInfo == null && item.index !in loadingItemIds) {
                        loadItemOutputInfoAsync(item)
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.processingStateFlow.collect { state ->
                processingState = state
            }
        }
    }

    /**
     * Seeds the ViewModel and shows the rows in the adapter right away, before startConversion is
     * called.
     */
    private fun submitItemsToViewModel(items: List<BatchProcessItem>) {
        viewModel.initializeItems(items)
        itemAdapter?.submitList(items)
    }

    /**
     * 在后台读取项目输出文件的 [MediaInfo]，并在主线程应用。
     *
     * 请求中的项目记录在 [loadingItemIds] 中。
     */
    private fun loadItemOutputInfoAsync(item: BatchProcessItem) {
        // Rows without an output URI are ignored.
        val outputUri = item.getResultUri() ?: return
        // The index is marked before the background read starts, so a new itemsFlow emission
        // arriving during the read does not start a second read for the same row.
        loadingItemIds.add(item.index)

        lifecycleScope.launch(Dispatchers.IO) {
            val mimeType = MediaInfoReader.getMimeType(this@BatchProcessingWithResultActivity, outputUri)
            val mediaInfo = when {
                MimeTypes.isVideo(mimeType) -> MediaInfoReader.readMediaInfo(this@BatchProcessingWithResultActivity, outputUri, "video/*")
                MimeTypes.isAudio(mimeType) -> MediaInfoReader.readMediaInfo(this@BatchProcessingWithResultActivity, outputUri, "audio/*")
                MimeTypes.isImage(mimeType) -> MediaInfoReader.readMediaInfo(this@BatchProcessingWithResultActivity, outputUri, "image/*")
                else -> MediaInfoReader.readMediaInfo(this@BatchProcessingWithResultActivity, outputUri)
            }
            // Back on the main thread the index is unmarked before the ViewModel update. If the
            // row still has no outputInfo afterwards, a later emission can request it again.
            withContext(Dispatchers.Main) {
                loadingItemIds.remove(item.index)
                viewModel.updateMediaInfo(item.index, mediaInfo)
            }
        }
    }

    private fun loadBannerAd() {
        // The banner is set up once per Activity instance, in the app's bottom ad slot, which
        // the banner fills or hides.
        if (bannerAd != null) return
        // The banner view goes into adContainer first, then the overload with the view argument
        // loads into it.
        bannerAd = AdContainerView(this).also { binding.adContainer.addView(it) }
        loadBannerAd(bannerAd!!)
    }

    /**
     * 为每个输入URI构建一个 [BatchProcessItem]。
     *
     * 读取不到源 [MediaInfo] 的 URI 计为未找到并跳过。
     */
    private suspend fun loadSourceItems(): List<BatchProcessItem> {
        // Missing params or a missing URI list yield an empty list, which loadSourceItemsAndStart
        // treats as nothing to convert.
        val params = convertParams ?: return emptyList()
        val uris = params.uris ?: return emptyList()
        var fileNotFoundCount = 0
        // index is the position in uris, so unreadable URIs leave gaps. For example, with
        // three URIs where the second cannot be read, the items get positions 0 and 2.
        val items = uris.mapIndexed { index, uri ->
            val mediaInfo = withContext(Dispatchers.IO) { readMediaInfo(uri) }
            // A URI whose MediaInfo cannot be read becomes null here and is dropped by mapNotNull.
            // The reads run one after another, each on the IO dispatcher.
            if (mediaInfo == null) {
                fileNotFoundCount++
                return@mapIndexed null
            }
            BatchProcessItem(
                index = index,
                sourceUri = uri,
                sourceInfo = mediaInfo
            )
        }.mapNotNull { it }
        // One toast covers any number of skipped files.
        if (fileNotFoundCount > 0)
            ToastHelper.showToast(this, getString(R.string.cl_file_not_found))
        return items
    }

    private fun loadSourceItemsAndStart() {
        lifecycleScope.launch {
            val items = loadSourceItems()
            // When no input could be read, conversion never starts and the state stays at
            // processing.
            if (items.isEmpty()) return@launch
            submitItemsToViewModel(items)
            startConversion()
        }
    }

    private fun startConversion() {
        // initViews reaches this path only when convertParams is set, and parseIntent sets it only
        // after the converter was created, so these guards just log.
        val converter = converter ?: run {
            Logger.e(TAG, "startConversion: converter is null, cannot start")
            return
        }
        val params = convertParams ?: run {
            Logger.e(TAG, "startConversion: params is null, cannot start")
            return
        }
        Logger.i(TAG, "startConversion: starting batch conversion")
        // The application context is passed rather than the Activity, so the ViewModel, which
        // outlives a recreated Activity, holds no reference to this Activity.
        viewModel.startConversion(applicationContext, converter, params)
    }

    // ================================================================== //
    //  用于显示结果、检查和编辑项目的钩子
    // ================================================================== //

    // --- 处理状态变更
    open fun onResultsAlreadyComplete() {}
    /**
     * onResultsAlreadyComplete runs only from initViews, right after the state is set to
     * completed, when the ViewModel already has results. This hook and onStateCompleted run from
     * the setter on each assignment of their state.
     */
    open fun onStateProcessing() {}
    open fun onStateCompleted() {}
    /**
     * If the ad is not ready, this call only requests a load; in this class only another pass
     * through initViews, such as after recreation, can then show it.
     */
    private fun showEnterInterstitialAd() {
        // Nothing is shown once this ViewModel has shown one. When an ad is ready, it is marked
        // shown first; when it is not ready, only a load is requested.
        if (viewModel.interstitialShown) {
            Logger.d("tryShowEnterInterstitialAd: has show interstitial.")
            return
        }
        AdManager.getInterstitialAd().apply {
            if (isReady()) {
                Logger.d("show interstitial success.")
                viewModel.interstitialShown = true
                showInterstitial(this@BatchProcessingWithResultActivity, null)
            } else {
                Logger.d("show interstitial failed.")
                loadInterstitial(this@BatchProcessingWithResultActivity)
            }
        }
    }

    // --- 开放反馈
    open fun openFeedback() {
        // Bound to ivHome, which the setter shows only in the completed state. The target Activity
        // class comes from the required platform config.
        ActivityLauncher.launch(this, PlatformManager.requireConfig.getActivityClass())
    }

    // --- 打开项目
    open fun onItemSelected(item: BatchProcessItem) {}

    // ================================================================== //
    //  导航
    // ================================================================== //

    private fun openByMimeType(uri: Uri, mimeType: String?) {
        when {
            MimeTypes.isVideo(mimeType) -> IntentUtils.openVideo(this, uri)
            MimeTypes.isAudio(mimeType) -> IntentUtils.openAudio(this, uri)
            MimeTypes.isImage(mimeType) -> IntentUtils.openImage(this, uri)
            else -> IntentUtils.openWithChooser(this, uri, mimeType ?: "*/*")
        }
    }

    private fun openItemOutput(item: BatchProcessItem) {
        val resultUri = item.getResultUri() ?: return
        val resultMediaInfo = item.outputInfo
        // Cached output info supplies the MIME type; without it, the type is looked up from the
        // URI on the main thread.
        val mimeType = resultMediaInfo?.mimeType ?: MediaInfoReader.getMimeType(this, resultUri)
        openByMimeType(resultUri, mimeType)
    }

    private fun openItem(item: BatchProcessItem) {
        val resultUri = item.getResultUri() ?: return
        val resultMediaInfo = item.outputInfo
        val mimeType = resultMediaInfo?.mimeType ?: MediaInfoReader.getMimeType(this, resultUri)
        // Unlike a row click, which opens by the file's type family, this hands the file to the
        // system chooser with its exact MIME type.
        IntentUtils.openWithChooser(this, resultUri, mimeType)
    }

    /**
     * Performs blocking reads; its caller in loadSourceItems wraps it in Dispatchers.IO.
     */
    private fun readMediaInfo(uri: Uri): MediaInfo? {
        val mimeType = MediaInfoReader.getMimeType(this, uri)
        return when {
            MimeTypes.isVideo(mimeType) -> MediaInfoReader.readMediaInfo(this, uri, "video/*")
            MimeTypes.isAudio(mimeType) -> MediaInfoReader.readMediaInfo(this, uri, "audio/*")
            MimeTypes.isImage(mimeType) -> MediaInfoReader.readMediaInfo(this, uri, "image/*")
            else -> MediaInfoReader.readMediaInfo(this, uri)
        }
    }

    /**
     * 在后台重命名项目的输出文件，并在主线程根据结果更新 UI。
     */
    private fun performRename(item: BatchProcessItem, newFileName: String) {
        val resultUri = item.getResultUri() ?: return
        // The MIME type is taken before renaming, on the calling thread, and picks the read hint
        // used after a successful rename.
        val mimeType = MediaInfoReader.getMimeType(this, resultUri)
        lifecycleScope.launch(Dispatchers.IO) {
            // On success the output info is read again, so the new display name reaches the
            // ViewModel. On failure the row is left as it is and a toast is shown.
            val success = MediaInfoReader.renameFile(contentResolver, resultUri, newFileName)
            if (success) {
                val mediaInfo = when {
                    MimeTypes.isVideo(mimeType) -> MediaInfoReader.readMediaInfo(this@BatchProcessingWithResultActivity, resultUri, "video/*")
                    MimeTypes.isAudio(mimeType) -> MediaInfoReader.readMediaInfo(this@BatchProcessingWithResultActivity, resultUri, "audio/*")
                    MimeTypes.isImage(mimeType) -> MediaInfoReader.readMediaInfo(this@BatchProcessingWithResultActivity, resultUri, "image/*")
                    else -> MediaInfoReader.readMediaInfo(this@BatchProcessingWithResultActivity, resultUri)
                }
                withContext(Dispatchers.Main) {
                    loadingItemIds.remove(item.index)
                    viewModel.updateMediaInfo(item.index, mediaInfo)
                }
            } else {
                withContext(Dispatchers.Main) {
                    ToastHelper.showToast(this@BatchProcessingWithResultActivity, getString(R.string.cl_rename_failed))
                }
            }
        }
    }

    /**
     * 显示错误对话框，确认后关闭页面。
     */
    private fun showErrorDialog(message: String) {
        // When the Activity is already going away, no dialog is shown; finish() is called and its
        // Unit result returned.
        if (isFinishing || isDestroyed)
            return finish()

        // The dialog cannot be cancelled, so the confirm button is the only way out, and it always
        // closes the screen.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.exception_convert_failed)
            .setMessage(message)
            .setPositiveButton(R.string.confirm) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * 处理未完成时显示退出确认对话框。
     */
    private fun showExitConfirmDialog() {
        // Confirming goes through finishActivity, so subclass exit work runs; cancelling keeps the
        // processing screen open.
        if (isFinishing || isDestroyed) return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.back)
            .setMessage(R.string.msg_exit_processing)
            .setPositiveButton(R.string.confirm) { _, _ -> finishActivity() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * 在项目上显示操作菜单，包含打开、重命名、分享、详情、删除操作。
     */
    private fun showItemMenu(anchor: View, item: BatchProcessItem) {
        PopupMenu(this, anchor, Gravity.BOTTOM).apply {
            inflate(R.menu.menu_batch_item_actions)
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.action_rename -> showRenameDialog(item)
                    R.id.action_open -> openItem(item)
                    R.id.action_detail -> {
                        item.outputInfo?.let { FileDetailDialogFragment.fromMediaInfo(it).show(supportFragmentManager, "FileDetails") }
                    }

                    R.id.action_delete -> {
                        item.getResultUri()?.let { showDeleteConfirmDialog(item, it) }
                    }

                    R.id.action_share -> {
                        item.getResultUri()?.let {
                            val mimeType = item.outputInfo?.mimeType ?: "*/*"
                            ShareHelper.share(this@BatchProcessingWithResultActivity, it, mimeType)
                        }
                    }
                }
                true
            }
            show()
        }
    }

    /**
     * 打开输出文件的重命名对话框，允许用户输入新名称。
     */
    private fun showRenameDialog(item: BatchProcessItem) {
        // Rename needs loaded output info with a display name, so until the background read fills
        // outputInfo, choosing rename does nothing.
        val info = item.outputInfo ?: return
        val fileName = info.displayName ?: return
        RenameDialog(this, fileName) { newFileName ->
            performRename(item, newFileName)
        }.show()
    }

    /**
     * 删除项目输出URI指向的文件，成功时从列表中移除该项。
     */
    private fun deleteItemFile(item: BatchProcessItem, uri: Uri) {
        // A failed delete keeps the row and only shows the failure toast.
        if (MediaStoreSaver.delete(contentResolver, uri)) {
            ToastHelper.showToast(this, getString(R.string.cl_delete_successfully))
            // The item is removed by its index in the inputs, not by its place in the list; the two
            // differ when source URIs were skipped.
            viewModel.removeItem(item.index)
            return
        }
        ToastHelper.showToast(this, getString(R.string.cl_delete_failed))
    }

    /**
     * 在删除项目的输出文件前显示确认对话框。
     */
    private fun showDeleteConfirmDialog(
        item: BatchProcessItem,
        uri: Uri
    ) {
        if (isFinishing || isDestroyed) return
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.cl_delete)
            .setMessage(R.string.cl_delete_confirm_dialog_content)
            .setPositiveButton(R.string.confirm) { _, _ ->
                deleteItemFile(item, uri)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * 当所有任务失败时显示对话框。
     */
    private fun showConvertErrorDialog(e: Throwable?) {
        if (isFinishing || isDestroyed) return
        // The text falls back from the message to the exception's simple class name. An exception
        // with no message yields its class name, and a null exception yields an empty string that
        // errorMsg2 does not use.
        val errorMsg = e?.message.orEmpty().ifEmpty { e?.javaClass?.simpleName.orEmpty() }
        // Example: a message of "disk full" gives the convert-failed string, a newline, then "disk
        // full". With no exception, only the convert-failed string is shown.
        val errorMsg2 = if (e != null) "${getString(R.string.exception_convert_failed)}\n$errorMsg" else getString(R.string.exception_convert_failed)
        Logger.e(
            TAG, "showAllFailedDialog: all tasks failed, " +
                "cause=${e?.javaClass?.simpleName}: ${e?.message}"
        )
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.exception_convert_failed)
            .setMessage(errorMsg2)
            .setPositiveButton(R.string.cl_feedback) { _, _ -> }
            .setNegativeButton(R.string.cl_cancel) { _, _ ->
                finish()
            }
            .setCancelable(false)
            .show()
    }

    companion object {

        /**
         * TAG differs from the class name and is the tag used by the Logger.e and Logger.i calls
         * in this class.
         */
        const val TAG = "BatchProcessingActivity"

        /**
         * These keys are shared by createIntent and parseIntent, so a change to one side must be
         * made on the other.
         */
        const val EXTRA_CONVERTER_CLASS = "extra_converter_class"
        const val EXTRA_PARAMS = "extra_params"
        const val EXTRA_PROCESSING_DESCRIPTION = "extra_processing_description"

        /**
         * 构建用于打开此界面的 [Intent]。
         *
         * @param context        调用处的上下文
         * @param converterClass 要实例化的 [BaseBatchConverter] 子类
         * @param params         转换参数
         * @param processingDescription 可选的处理说明文字
         */
        fun <P : BatchConvertParams> createIntent(
            context: Context,
            converterClass: Class<out BaseBatchConverter>,
            params: P,
            processingDescription: String = ""
        ): Intent = Intent(context, BatchProcessingWithResultActivity::class.java).apply {
            // Only the class name travels in the Intent; parseIntent recreates the converter from
            // it by reflection, also after recreation.
            putExtra(EXTRA_CONVERTER_CLASS, converterClass.name)
            // params is stored as a Parcelable extra, which parseIntent reads back and casts to
            // BatchConvertParams.
            putExtra(EXTRA_PARAMS, params)
            putExtra(EXTRA_PROCESSING_DESCRIPTION, processingDescription)
        }

        /**
         * 启动此批处理界面。
         */
        fun <P : BatchConvertParams> start(
            context: Context,
            converterClass: Class<out BaseBatchConverter>,
            params: P,
            processingDescription: String = ""
        ) {
            // Always opens BatchProcessingWithResultActivity itself, never a subclass, because
            // createIntent names this class.
            context.startActivity(createIntent(context, converterClass, params, processingDescription))
        }
    }

}
