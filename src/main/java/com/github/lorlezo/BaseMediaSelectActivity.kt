/*
 * Shows a picker screen that lists media from the device grouped into folders and lets the user
 * choose items, leaving what happens to the chosen items to subclasses. onCreate reads
 * ImageSelector.Options from the intent, styles the toolbar, builds one media adapter for video,
 * audio or image, builds the folder list, and starts an asynchronous folder load. When the load
 * finishes, onFoldersLoaded fills the folder list and shows one folder through showFolder, which
 * sorts that folder's items and hands them to the adapter. Sorting, search filtering and folder
 * switching all replace the adapter's items and then refresh the empty view. The ViewModel keeps
 * the sort type, search state, filter text, selected folder position and selection, so they
 * survive the activity being recreated.
 */
package com.github.lorlezo

import media.select.AudioAdapter
import media.select.ImageAdapter
import media.select.SelectionListener
import media.select.VideoAdapter
import ads.AdBanner
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import ui.binding.ImageSelectorActivityBinding
import com.lorretec.DaldeNoUtils
import com.lorretec.media.MediaStoreItem
import com.lorretec.picker.MediaFolder
import com.github.daldeno.ads.AdManager
import app.util.IntentUtils
import com.github.lorlezo.sort.SortCategory
import com.github.lorlezo.sort.SortType
import com.github.lorlezo.util.ColorHelper
import com.github.lorlezo.util.KeyboardUtils
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.ui.MediaInfoReader
import app.ui.ScreenOrientation
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import mime.MimeTypes
import sort.SortHelper
import app.util.DensityUtils
import app.util.ToastHelper

/**
 * Subclasses supply what happens on confirm, on a single pick and on back, and may override
 * showMessage and hideTopBanner.
 */
abstract class BaseMediaSelectActivity: AppCompatActivity(), MediaFolderListener {

    // 图片数据
    private var mediaAdapter: AbsContentAdapter<*>? = null

    // 图片数据加载异步
    private val scope = CoroutineScope(
        Dispatchers.Main + SupervisorJob()
    )

    /**
     * The newest folder-load coroutine; updateMedias cancels it before starting a new one, and
     * onDestroy cancels it too.
     */
    private var updateJob: Job? = null

    /**
     * Copied from options in updateColumnCount; columnCount picks between this and videoColumns.
     */
    var imageColumns = 1
    var videoColumns = 1

    // 设置页面回调
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Registered in onCreate with GetContent; the input is a single MIME type string built by
     * launchMediaPicker.
     */
    private var mediaPickerLauncher: ActivityResultLauncher<String>? = null

    /** 单选模式 */
    var isSingleMode = false
        /**
         * Set once in onCreate to true when columnCount is 1 or less; single mode hides the done
         * bar and shows the manual-pick icon.
         */
        private set

    /** 选择完成 */
    protected var doneButton: Button? = null
        /**
         * Stays null in single mode because it is only inflated when the bottom action bar is
         * shown, so every use goes through a null check.
         */
        private set

    /**
     * Taken from the "data_options" intent extra; onCreate finishes and returns early when it is
     * missing, so nothing after that point runs without it.
     */
    private lateinit var options: ImageSelector.Options

    /**
     * Obtained with viewModels(), so it outlives recreation of the activity and keeps state that
     * onCreate, onPause and onFoldersLoaded read back.
     */
    private val viewModel: ImageSelectViewModel by viewModels()

    /** 排序类型 */
    private var sortType = SortType.DATE_DESC

    /**
     * The three categories offered in the sort dialog; sortModels is built from the same array.
     */
    private val sortCategories = arrayOf(
        SortCategory.DATE,
        SortCategory.NAME,
        SortCategory.FILE_SIZE
    )

    /**
     * Searched by updateSortLabel to find the label and icon that match the current sortType.
     */
    private val sortModels = SortHelper.getAllSortModels(
        sortCategories
    )

    /**
     * Its selected folder is the source for refreshCurrentFolder and filterMedias.
     */
    private var folderAdapter: FolderAdapter? = null

    /**
     * The search bar counts as open whenever layoutSearch is VISIBLE; back handling and the back
     * icon use this to close search first.
     */
    private val isSearchShown: Boolean
        get() = binding.layoutSearch.visibility == View.VISIBLE

    /**
     * Restores the normal toolbar and sort row, and records in the ViewModel that search is
     * closed. Callers usually follow it with refreshCurrentFolder, so the unfiltered folder is
     * shown again.
     */
    private fun hideSearchPanel() {
        binding.layoutNormalToolbar.visibility = View.VISIBLE
        binding.layoutSearch.visibility = View.GONE
        binding.sortLayout.visibility = View.VISIBLE
        KeyboardUtils.hideKeyboard(this)
        viewModel.setSelected(false)
    }

    private lateinit var style: SelectStyle

    private var bottomAd: AdBanner? = null

    private lateinit var binding: ImageSelectorActivityBinding

    val mediaType: ExpectMediaType
        get() {
            return if (isVideoMode) ExpectMediaType.VIDEO else ExpectMediaType.IMAGE
        }

    /**
     * Only the first configured MIME type decides the mode. For example, a list starting with
     * "video/mp4" gives video mode even if image types follow it.
     */
    private val isVideoMode: Boolean
        get() {
            val mimeTypes = options.mimeTypes
            return mimeTypes != null && mimeTypes.isNotEmpty() && MimeTypes.isVideo(mimeTypes[0])
        }

    private val isAudioMode: Boolean
        get() {
            val mimeTypes = options.mimeTypes
            return mimeTypes != null && mimeTypes.isNotEmpty() && MimeTypes.isAudio(mimeTypes[0])
        }

    /**
     * True only when the first MIME type is exactly "image/gif".
     */
    private val isGifMode: Boolean
        get() {
            val mimeTypes = options.mimeTypes
            return mimeTypes != null && mimeTypes.isNotEmpty() && mimeTypes[0] == "image/gif"
        }

    /**
     * Uses imageColumns when options.isShowImageOnly is set, otherwise videoColumns, whatever the
     * mode.
     */
    val columnCount: Int
        get() = if (options.isShowImageOnly) imageColumns else videoColumns

    /**
     * The folder panel counts as open whenever its measured height is above zero;
     * toggleFolderPanel uses this to choose which way to animate.
     */
    private val isFolderPanelOpen: Boolean
        get() = binding.recyclerViewFolder.height > 0

    /**
     * Refreshes the done button from the adapter's selected count. With 3 items selected the
     * button is enabled and shows the next label followed by "(3)"; with none it is disabled and
     * shows the plain label. It does nothing until both the adapter and the button exist.
     */
    private fun doneActionAvailable() {
        val mAdapter = mediaAdapter ?: return
        val doneBtn = doneButton ?: return
        val selectedCount = mAdapter.selectedCount
        val next = getString(R.string.cl_next)
        if (selectedCount > 0) {
            doneBtn.isEnabled = true
            doneBtn.text = String.format(
                Locale.getDefault(),
                "%s(%d)", next, selectedCount
            )
        } else {
            doneBtn.isEnabled = false
            doneBtn.text = next
        }
    }

    /**
     * Falls back to an empty list when no adapter exists, so the callback always gets a non-null
     * list.
     */
    private fun confirmSelection() {
        val items = mediaAdapter?.selectedItems ?: ArrayList()
        // 返回选择的结果
        onSelectionConfirmed(items)
    }

    /**
     * Hides the grid and shows the empty description when the adapter has no items. It assumes
     * mediaAdapter has already been created.
     */
    private fun updateEmptyView() {
        val isEmpty = mediaAdapter!!.itemCount == 0
        if (isEmpty) {
            binding.recyclerView.visibility = View.INVISIBLE
            binding.tvEmptyDesc.visibility = View.VISIBLE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.tvEmptyDesc.visibility = View.GONE
        }
    }

    /**
     * Null folders and a missing adapter are ignored. Otherwise the folder's items are sorted with
     * the current sortType, replace the adapter contents, and trigger a full refresh, an
     * empty-view update and a title change.
     */
    private fun showFolder(folder: MediaFolder?) {
        if (folder == null) return
        if (mediaAdapter == null) {
            return
        }
        val items = folder.items
        SortHelper.sortItems(items, sortType)
        val adapter = mediaAdapter!!
        adapter.replaceItems(items)
        adapter.notifyDataSetChanged()
        updateEmptyView()
        setFolderName(folder.name)
    }

    open fun showMessage(selectedCount: Int, maxCount: Int, multiple: Boolean, message: String) {
        ToastHelper.showToast(this, message)
    }

    private fun launchMediaPicker() {
        val mimeType = options.mimeTypes
        var type: String = "image/*" // 默认选择图片
        if(mimeType != null) {
            if(mimeType.isNotEmpty()) {
                type = mimeType[0]
            }
        }
        mediaPickerLauncher!!.launch(type)
    }

    /**
     * Shows the selected folder again without a filter; does nothing when no folder is selected.
     */
    private fun refreshCurrentFolder() {
        val folder = folderAdapter?.getSelectedFolder() ?: return
        this.showFolder(folder)
    }

    /**
     * Chooses the layout and adapter from the mode. Audio gets a vertical list; every other mode
     * gets a 3-column grid with 3dp spacing and an 80dp item size. The selection listener is
     * attached after the adapter is stored in mediaAdapter, because the listener's callbacks read
     * that field.
     */
    private fun setupRecyclerView() {
        val isAudio = isAudioMode
        // 音频用列表，其余用网格
        if (isAudio) {
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
        } else {
            val spacing = DensityUtils.dpToPx(this, 3.0f)
            val itemSize = DensityUtils.dpToPx(this, 80.0f)
            val spanCount = 3
            binding.recyclerView.layoutManager = GridLayoutManager(this, spanCount)
            binding.recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    spanCount,
                    spacing,
                    itemSize
                )
            )
        }

        // Video is checked before audio, and anything that is neither becomes an image adapter.
        // Video and image adapters get options.maxCount; the audio adapter does not get it here.
        if (isVideoMode) {
            val videoAdapter = VideoAdapter(3, columnCount)
            videoAdapter.maxCount = this.options.maxCount
            mediaAdapter = videoAdapter
        } else if (isAudioMode) {
            val audioAdapter = AudioAdapter(columnCount)
            // Tapping an audio item's preview opens its URI in an external player through
            // IntentUtils.
            audioAdapter.setPreviewListener(object : MediaItemClickListener {
                override fun onItemClick(
                    position: Int,
                    mediaItem: MediaStoreItem
                ) {
                    IntentUtils.openAudio(
                        self,
                        mediaItem.uri
                    )
                }
            })
            mediaAdapter = audioAdapter
        } else {
            val imageAdapter = ImageAdapter(3, columnCount)
            imageAdapter.maxCount = this.options.maxCount
            mediaAdapter = imageAdapter
        }
        val adapter = mediaAdapter!!
        adapter.setSelectStyle(style)
        mediaAdapter!!.setOnSelectionListener(object : SelectionListener {
            override fun onSelectionLimitReached(
                selectedCount: Int,
                maxCount: Int,
                message: String
            ) {
                showMessage(selectedCount, maxCount, options.isShowImageOnly, message)
            }

            // Each selection change updates the done button and copies the selection into the
            // ViewModel, so it can be restored later.
            override fun onSelectionChanged() {
                doneActionAvailable()
                viewModel.setItems(mediaAdapter!!.selectedItems)
            }

            override fun onItemClick(
                view: View,
                position: Int,
                item: MediaStoreItem
            ) {
                addMediaItem(item)
            }
        })
        // With no item animator, notifyDataSetChanged redraws the list without change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = mediaAdapter
    }

    /**
     * Sets up the vertical folder list. Picking a folder closes the panel, shows that folder and
     * stores its position in the ViewModel.
     */
    private fun setupFolderList() {
        val activity = self
        binding.recyclerViewFolder.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        folderAdapter = FolderAdapter(style)

        if (isAudioMode) {
            folderAdapter!!.musicMode = true
        }

        folderAdapter!!.listener = object : FolderAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                item: MediaFolder?
            ) {
                toggleFolderPanel()
                showFolder(item)
                viewModel.setCurrentPosition(position)
            }
        }
        binding.recyclerViewFolder.adapter = folderAdapter
    }

    /**
     * Runs on the main thread from updateMedias, also with an empty list after a failed load. A
     * saved folder position outside the list falls back to 0; for example, a saved 5 with 3
     * folders shows folder 0. Any non-zero position is passed to selectPosition before the folder
     * is shown. A saved selection is reapplied after the items are in the adapter, and the done
     * button is updated.
     */
    override fun onFoldersLoaded(allMediaFolders: ArrayList<MediaFolder>) {
        Logger.log("onLoadFinished: " + allMediaFolders)
        if (isFinishing) {
            return
        }
        binding.loading.visibility = View.GONE
        val adapter = folderAdapter
        if (adapter != null) {
            adapter.folders = allMediaFolders
            adapter.notifyDataSetChanged()
        }

        // With no folders, the adapter keeps whatever it had and only the empty view is refreshed.
        if (allMediaFolders.isEmpty()) {
            updateEmptyView()
            return
        }

        var position = viewModel.currentPosition.value
        if (position < 0 || position >= allMediaFolders.size) {
            position = 0
        }
        if (position != 0) {
            folderAdapter!!.selectPosition(position)
        }
        showFolder(allMediaFolders[position])

        if (viewModel.items.value.isNotEmpty()) {
            mediaAdapter?.restoreSelection(viewModel.items.value)
            doneActionAvailable()
        }
    }

    /**
     * Loads folders for the configured MIME types, leaving out filterMimeTypes, with the "all"
     * folder named from R.string.cl_all. Null lists are passed as empty lists.
     */
    private fun updateMedias() {
        // Cancel any existing job
        updateJob?.cancel()

        updateJob = scope.launch {
            try {
                val folders = LoadMediaTask.loadFolders(
                    contentResolver,
                    getString(R.string.cl_all),
                    options.mimeTypes ?: ArrayList(),
                    options.filterMimeTypes ?: ArrayList()
                )
                onFoldersLoaded(folders)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                onFoldersLoaded(ArrayList()) // 异常处理时，给空列表，防止崩溃
            }
        }
    }

    /**
     * Animates the folder list height between 0 and the space left between the app bar and bottom
     * bar. For example, a 1920px root minus a 160px app bar minus a 140px bottom bar gives 1620px.
     * The direction depends on whether the height is above zero right now.
     */
    private fun toggleFolderPanel() {
        val totalHeight = binding.layoutRoot.height
        val topBarHeight = binding.appBar.height
        val bottomBarHeight = binding.bottomBar.height
        val maxHeightFolderPanel = totalHeight - topBarHeight - bottomBarHeight

        val animator: ValueAnimator
        if (isFolderPanelOpen) {
            animator = ValueAnimator.ofInt(maxHeightFolderPanel, 0)
        } else {
            animator = ValueAnimator.ofInt(0, maxHeightFolderPanel)
        }
        animator.duration = 250 // ms
        // Each frame writes the animated height into the layout params and assigns them back,
        // which makes the view lay itself out again.
        animator.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Int
            val params = binding.recyclerViewFolder.layoutParams
            params.height = value
            binding.recyclerViewFolder.layoutParams = params
        }
        animator.start()
    }

    /**
     * Null or empty names show an empty title.
     */
    private fun setFolderName(name: String?) {
        if (TextUtils.isEmpty(name)) {
            binding.title.text = ""
        } else {
            binding.title.text = name
        }
    }

    /**
     * Grid taps and picker results both reach the subclass through this one path.
     */
    private fun addMediaItem(item: MediaStoreItem) {
        onSingleItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // 隐藏标题
        val actionBar: ActionBar? = this.supportActionBar
        actionBar?.hide()

        // Closes the search bar first and shows the unfiltered folder again. Otherwise it calls
        // handleBack, then briefly turns this callback off so the dispatcher passes back to the
        // next handler or the default action, and turns it back on.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isSearchShown) {
                    hideSearchPanel()
                    refreshCurrentFolder()
                    return
                }
                // 执行默认逻辑（finish或交给系统）
                handleBack(true, null)
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })

        ScreenOrientation.applyOrientationByWidth(this)

        binding = ImageSelectorActivityBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        // 顶部预留状态栏高度，底部预留导航栏高度
        InsetsPaddingHelper.applyTopBottomPadding(binding.layoutRoot, binding.appBar, binding.bottomBar)

        // Without options the screen finishes and stops here, because everything below reads
        // options.
        this.options = intent.getParcelableExtra<ImageSelector.Options>("data_options") ?: run {
            finish()
            return
        }

        Logger.log("Option params: " + this.options)

        // Without a caller style, a default style is built. With one, a default style is built
        // from the caller's showIndicator and passed to ImageSelector.applyDefaults along with the
        // caller's style, and the caller's style object is then used.
        if (this.options.style == null) {
            this.style = ImageSelector.defaultStyle(this, true)
        } else {
            this.style = ImageSelector.defaultStyle(this, this.options.style!!.showIndicator)
            ImageSelector.applyDefaults(this.style, this.options.style!!)
            this.style = this.options.style!!
        }

        // Light status bar icons are chosen from the toolbar background colour.
        InsetsPaddingHelper.postLightStatusBars(this, DaldeNoUtils.isLightColor(style.topBackgroundColor))

        updateColumnCount()

        isSingleMode = this.columnCount <= 1

        // 标题设置
        binding.title.setTextColor(this.style.titleColor)

        ColorHelper.setCompoundDrawableTint(
            binding.title, ColorStateList.valueOf(
                this.style.titleColor
            )
        )
        // The title opens the folder panel only once there are folders to show.
        binding.title.setOnClickListener {
            if (this.isSelectionEmpty) {
                return@setOnClickListener
            }
            toggleFolderPanel()
        }

        // 搜索框设置
        ColorHelper.setImageTintList(
            binding.ivClearSearch,
            ColorStateList.valueOf(this.style.titleColor)
        )

        ColorHelper.setImageTintList(
            binding.ivSearch,
            ColorStateList.valueOf(this.style.titleColor)
        )
        ColorHelper.setImageTintList(
            binding.ivManualPick,
            ColorStateList.valueOf(this.style.titleColor)
        )
        binding.etSearch.setTextColor(this.style.titleColor)

        binding.etSearch.backgroundTintList = ColorStateList.valueOf(this.style.titleColor)

        ColorHelper.setImageTintList(
            binding.ivCurrentSort,
            ColorStateList.valueOf(this.style.indicatorColor)
        )

        // A topBackgroundColor of 0 leaves the app bar's own background tint unchanged.
        if (this.style.topBackgroundColor != 0) {
            binding.appBar.backgroundTintList = ColorStateList.valueOf(this.style.topBackgroundColor)
        }

        // The permission hint text exists only for video and image; the audio hint is never chosen
        // because mediaType never returns audio.
        val expectMediaType = this.mediaType
        if (expectMediaType == ExpectMediaType.VIDEO) {
            binding.tvPermissionDesc.setText(R.string.desc_access_all_videos_permission)
        } else if (expectMediaType == ExpectMediaType.IMAGE) {
            binding.tvPermissionDesc.setText(R.string.desc_access_all_photos_permission)
        }

        if (isSingleMode) {
            binding.bottomActionContainer.visibility = View.GONE
        } else {
            binding.bottomActionContainer.visibility = View.VISIBLE
            // A bottomStyleDrawableId of 0 falls back to the built-in done-button layout. The
            // inflated view is cast to Button, so a custom layout must have a Button as its root.
            var doneButtonLayoutId = this.style.bottomStyleDrawableId
            if (doneButtonLayoutId == 0) {
                doneButtonLayoutId = R.layout.select_button_done
            }
            val doneParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            val marginVertical = DensityUtils.dpToPx(this, 4f)
            val margin = DensityUtils.dpToPx(this, 16f)
            doneParams.setMargins(margin, marginVertical, margin, marginVertical)
            doneParams.gravity = Gravity.CENTER
            val inflater = LayoutInflater.from(this)
            doneButton = inflater.inflate(doneButtonLayoutId, null) as Button
            binding.bottomActionContainer.addView(doneButton, doneParams)

            doneButton?.setOnClickListener {
                this.confirmSelection()
            }
        }

        // 权限设置
        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // After the user comes back from the app settings page, on Android 13 and later, media
            // permissions are checked again and folders are reloaded only if they were granted. On
            // older versions nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val requiredPermissions = PermissionUtil.getMediaPermissions(expectMediaType)
                val hasPermissions = PermissionUtil.hasPermissions(
                    self,
                    *requiredPermissions
                )
                if (hasPermissions) {
                    Logger.log("User come back from app details settings page: permission granted.")
                    updateMedias()
                } else {
                    Logger.log("User come back from app details settings page: permission not allowed.")
                }
            }
        }

        mediaPickerLauncher =
            registerForActivityResult(
                ActivityResultContracts.GetContent()
            ) { result ->
                Logger.log("on single media result: $result")
                // A cancelled pick gives null and is ignored. A URI whose info cannot be read is
                // dropped too.
                if (result != null) {
                    val info = MediaInfoReader.readMediaInfo(self, result)
                    if (info != null) {
                        addMediaItem(MediaStoreItem(result, info))
                    }
                }
            }

        // 监听设置按钮的点击
        binding.btSettings.setOnClickListener {
            settingsLauncher!!.launch(PermissionUtil.createAppSettingsIntent(packageName))
        }

        ColorHelper.setImageTintList(
            binding.ivBack,
            ColorStateList.valueOf(this.style.titleColor)
        )
        // Mirrors the system back action, but closes search without calling handleBack.
        binding.ivBack.setOnClickListener {
            if (this.isSearchShown) {
                this.hideSearchPanel()
                this.refreshCurrentFolder()
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        binding.ivSearch.setOnClickListener {
            if (this.isSelectionEmpty) {
                return@setOnClickListener
            }
            this.showSearch()
        }

        // The manual-pick icon appears only in single mode.
        binding.ivManualPick.visibility = if (!isSingleMode) View.GONE else View.VISIBLE
        binding.ivManualPick.setOnClickListener {
            this.launchMediaPicker()
        }

        binding.ivClearSearch.setOnClickListener {
            binding.etSearch.setText("")
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Every keystroke filters the current folder and stores the text, so the search
                // can be restored after recreation.
                filterMedias(s.toString())
                viewModel.setFilterText(s.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}
        })
        // The sort dialog opens only when folders exist. A null choice is ignored.
        binding.sortLayout.setOnClickListener {
            if (this.isSelectionEmpty) {
                return@setOnClickListener
            }

            SortDialog.show(
                this.self,
                this.style,
                this.sortCategories,
                sortType
            ) { type -> if (type != null) applySortType(type) }
        }

        binding.layoutRoot.setBackgroundColor(this.style.folderBackgroundColor)

        binding.tvCurrentSort.setTextColor(this.style.indicatorColor)
        binding.tvEmptyDesc.setTextColor(this.style.descColor)
        binding.tvPermissionDesc.setTextColor(this.style.descColor)

        // With the indicator hidden, the sort icon is tinted white instead of indicatorColor.
        if (!this.style.showIndicator) {
            binding.ivCurrentSort.setImageTintList(ColorStateList.valueOf(Color.WHITE))
        }
        binding.tvSortTitle.setTextColor(this.style.indicatorColor)

        // A buttonColor of 0 keeps the layouts' own text colours.
        if (this.style.buttonColor != 0) {
            doneButton?.setTextColor(this.style.buttonColor)
            binding.btSettings.setTextColor(this.style.buttonColor)
        }

        binding.recyclerViewFolder.setBackgroundColor(this.style.folderBackgroundColor)

        sortType = viewModel.sortType.value
        // Read before hideSearchPanel, because hideSearchPanel sets the stored search state back
        // to false.
        val wasSearchSelected = viewModel.selected.value
        hideSearchPanel()
        updateSortLabel()

        // The media adapter must exist before updateMedias starts, since onFoldersLoaded and
        // updateEmptyView rely on it.
        setupRecyclerView()
        setupFolderList()

        doneActionAvailable()
        updateMedias()
        hideTopBanner(binding.topBannerContainer)

        setupBottomAd()

        // Setting the saved text triggers the TextWatcher, which runs filterMedias again.
        if (wasSearchSelected) {
            showSearch()
            val query: CharSequence = viewModel.filterText.value
            if (query.isNotEmpty()) {
                binding.etSearch.setText(query)
            }
        }
    }

    /**
     * The bottom banner is shown only if options allow it and AdManager returns one; otherwise its
     * container is hidden.
     */
    private fun setupBottomAd() {
        if (this.options.isShowBottomBanner) {
            Logger.log("Bottom Banner enable.")
            this.bottomAd = AdManager.getBannerAd()
            if (this.bottomAd != null) {
                this.bottomAd!!.showBanner(this, binding.bottomAdContainer)
            } else {
                binding.bottomAdContainer.hideContainer()
            }
        } else {
            Logger.log("Bottom Banner disable.")
            binding.bottomAdContainer.hideContainer()
        }
    }

    /**
     * By default the top banner area is hidden; subclasses may override this to fill it.
     */
    open fun hideTopBanner(container: FrameLayout) {
        container.visibility = View.GONE
    }

    /**
     * Uses the first sort model whose type matches sortType. Its category text goes in the label,
     * or an empty string when no category model is found, and its icon is set. When nothing
     * matches, the label is left as it was.
     */
    private fun updateSortLabel() {
        for (model in sortModels) {
            if (model.sortTypeValue == this.sortType) {
                val sortCategoryModel =
                    SortHelper.getCategoryModel(model.sortCategory)

                if (sortCategoryModel != null) {
                    binding.tvCurrentSort.text = getString(sortCategoryModel.textRes)
                } else {
                    binding.tvCurrentSort.text = ""
                }
                binding.ivCurrentSort.setImageResource(model.iconResIdValue)
                break
            }
        }
    }

    /**
     * Run once in onCreate, before isSingleMode is worked out from columnCount.
     */
    private fun updateColumnCount() {
        this.imageColumns = this.options.imageColumns
        this.videoColumns = this.options.videoColumns
    }

    private val self: BaseMediaSelectActivity
        get() = this

    override fun onDestroy() {
        super.onDestroy()
        updateJob?.cancel()  // 取消异步任务，防止 Activity 销毁后再更新
        // Releases the banner if one was shown.
        bottomAd?.destroy()
    }

    /**
     * Saves the current selection and selected folder position to the ViewModel, so
     * onFoldersLoaded can restore them after recreation.
     */
    override fun onPause() {
        super.onPause()
        val adapter = mediaAdapter
        if (adapter != null) {
            viewModel.setItems(adapter.selectedItems)
        }
        val mFolderAdapter = this.folderAdapter
        if (mFolderAdapter != null) {
            viewModel.setCurrentPosition(mFolderAdapter.selectedPosition)
        }
    }

    /**
     * Checked on every resume, so the permission panel updates after the user changes access
     * outside the app.
     */
    override fun onResume() {
        super.onResume()

        val isHide = PermissionUtil.shouldShowVisualTips(this, this.mediaType)

        binding.permissionLayout.visibility = if (isHide) View.VISIBLE else View.GONE
    }

    /**
     * Shows the loading indicator and hides the grid; onFoldersLoaded hides the indicator again.
     */
    override fun onLoadComplete() {
        if (this.isFinishing) {
            return
        }
        binding.loading.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.INVISIBLE
    }

    /**
     * Counts as empty when the folder adapter is missing or has no folders; title, search and sort
     * clicks are ignored in that case.
     */
    private val isSelectionEmpty: Boolean
        get() {
            val items = folderAdapter
            return items == null || items.itemCount == 0
        }

    override fun getContext(): Context {
        return this
    }

    /**
     * Choosing the current type again does nothing. A new type is saved in the ViewModel and the
     * label is updated, and only a non-empty adapter has its current items re-sorted and replaced.
     */
    private fun applySortType(sortType: SortType) {
        if (sortType == this.sortType) {
            return
        }
        this.sortType = sortType
        viewModel.setSortType(sortType)
        this.updateSortLabel()
        val mAdapter = mediaAdapter!!
        if (mAdapter.itemCount <= 0) {
            return
        }
        val items = mAdapter.currentItems()!!
        SortHelper.sortItems(items, sortType)
        mAdapter.replaceItems(items)
        mAdapter.notifyDataSetChanged()
        updateEmptyView()
    }

    /**
     * Records in the ViewModel that search is open, so onCreate can reopen it.
     */
    fun showSearch() {
        binding.layoutNormalToolbar.visibility = View.GONE
        binding.layoutSearch.visibility = View.VISIBLE
        binding.sortLayout.visibility = View.GONE
        KeyboardUtils.showKeyboard(this, binding.etSearch)
        viewModel.setSelected(true)
    }

    /**
     * Needs a selected folder and does nothing otherwise. An empty keyword gives the adapter the
     * whole folder. Otherwise the match is a case-insensitive substring test on display names
     * using the default locale; for example, "img" matches "IMG_0012.jpg". The keyword is also
     * passed to setItemsAndFilter in both cases.
     */
    private fun filterMedias(filterKeywords: String?) {
        val folder = folderAdapter!!.getSelectedFolder() ?: return
        if (TextUtils.isEmpty(filterKeywords)) {
            val adapter = mediaAdapter!!
            adapter.setItemsAndFilter(folder.items, filterKeywords)
            adapter.notifyDataSetChanged()
            updateEmptyView()
            return
        }

        val filteredList = ArrayList<MediaStoreItem>()
        for (item in folder.items) {
            val name = item.info.displayName
                .lowercase(Locale.getDefault())
            if (name.contains(filterKeywords!!.lowercase(Locale.getDefault()))) {
                filteredList.add(item)
            }
        }
        val mAdapter = mediaAdapter!!
        mAdapter.setItemsAndFilter(filteredList, filterKeywords)
        mAdapter.notifyDataSetChanged()
        updateEmptyView()
    }

    /**
     * Receives the adapter's selected items when the done button is pressed.
     */
    abstract fun onSelectionConfirmed(list: ArrayList<MediaStoreItem>)

    abstract fun onSingleItemSelected(item: MediaStoreItem)

    /**
     * Called from back handling with true and null just before the default back action runs.
     */
    abstract fun handleBack(finish: Boolean, items: ArrayList<MediaStoreItem>?)
}
