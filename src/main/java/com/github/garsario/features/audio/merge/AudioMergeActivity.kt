/*
 * Lets the user order, preview, trim and merge up to MAX_ITEMS audio clips into one output file.
 * On start, initViews reads the clip URIs and the output folder from the intent and wires up the
 * player, the list, the seek bar and the buttons. It then reads media info off the main thread to
 * build the items. The activity keeps its own items list and pushes it into the player manager and
 * the progress view after every load, reorder, removal or trim, so all three agree. Selection,
 * playing and paused indexes live here and are reset whenever the order changes. Saving runs the
 * converter on the IO dispatcher, shows its progress, then opens the result screen or an error
 * dialog.
 */
package com.github.garsario.features.audio.merge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BaseAudioMergeBinding
import app.dialog.DialogHelper
import app.dialog.LoadingDialog
import app.ui.InsetsPaddingHelper
import app.util.DensityUtils
import app.ui.MediaInfoReader
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.common.MediaResultActivity
import com.github.garsario.features.audio.trim.AudioTrimDialogActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Open so subclasses can replace setupToolbar, setupBottomButtons, openTrimDialog and
 * onItemsChangedHook, and can reuse addItems and applyTrimmedItem.
 */
open class AudioMergeActivity : BaseKitVBActivity<BaseAudioMergeBinding>() {

    private var outputFolder: String = ""
    private var adapter: AudioMergeAdapter? = null
    private var playerManager: AudioMergePlayerManager? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var progressDialog: LoadingDialog? = null

    /**
     * The activity's own ordered list. The player manager and the progress view receive this same
     * list, while the adapter is given fresh ArrayList copies, so after reorders and removals the
     * list is rebuilt from the adapter.
     */
    private var items = ArrayList<AudioMergeItem>()
    private var audioUris = arrayListOf<Uri>()
    private var outputFormat: AudioMergeFormat = AudioMergeFormat.MP3
    /**
     * For each of these indexes, -1 means none. pausedIndex and pausedPosition record where a
     * pause happened, as an offset inside that item, so that togglePlayback can resume there.
     */
    private var playingIndex = -1
    private var selectedIndex = -1
    private var pausedIndex = -1
    private var pausedPosition = 0L
    /**
     * Set by startTrim before the trim screen opens, then consumed and reset to -1 by applyTrim or
     * applyTrimmedItem. Other classes can read it but only this class writes it.
     */
    var trimIndex = -1
        private set
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val trimLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onTrimResult)

    override fun createBinding(): BaseAudioMergeBinding {
        return BaseAudioMergeBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // Order matters here: readIntentExtras fills audioUris before loadAudioItems uses them,
        // and the player and adapter must exist before the load coroutine calls setItems on them.
        InsetsPaddingHelper.applyCardBottomInsets(binding.container, binding.layoutBottom)
        readIntentExtras()
        setupToolbar()
        setupPlayer()
        setupAdapter()
        setupSeekBar()
        setupBottomButtons()
        loadAudioItems()
    }

    /** Read data passed from the caller activity. */
    private fun readIntentExtras() {
        // A missing or empty folder finishes the activity and skips reading the URIs, so audioUris
        // stays empty and loadAudioItems does nothing.
        outputFolder = intent.getStringExtra("_output_folder").orEmpty()
        if (outputFolder.isEmpty()) {
            finish()
            return
        }
        // On API 33 and later the typed overload is used; older releases only offer the deprecated
        // untyped one.
        val uris = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(EXTRA_AUDIO_URIS, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra(EXTRA_AUDIO_URIS)
        }
        // A null extra leaves audioUris untouched, which is empty at this point.
        uris?.let {
            audioUris.clear()
            audioUris.addAll(it)
        }
    }

    /** Initialize the audio playback manager and wire callbacks. */
    private fun setupPlayer() {
        playerManager = AudioMergePlayerManager(this).apply {
            // Each handler below posts its work through runOnUiThread, so the manager may call
            // them from any thread.
            setOnPlayStateListener { playState, index ->
                onPlayStateChanged(playState, index)
            }
            setOnProgressListener { index, position ->
                onPlaybackProgressChanged(index, position)
            }
            setOnItemChangeListener { index ->
                onPlaybackItemChanged(index)
            }
        }
        binding.btnPlay.setOnClickListener {
            onPlayButtonClick()
        }
        binding.btnPrevious.setOnClickListener {
            playPrevious()
        }
        binding.btnNext.setOnClickListener {
            playNext()
        }
        // At this point the adapter does not exist yet, so the size is 0 and both skip buttons
        // start disabled.
        updateControls()
    }

    /** Handle playback state changes from AudioMergePlayerManager. */
    private fun onPlayStateChanged(playState: AudioMergePlayerManager.PlayState, index: Int) {
        runOnUiThread {
            playingIndex = index
            // The row is shown as playing only for the PLAYING state; every other state shows it
            // as stopped.
            adapter?.setPlaying(index, playState == AudioMergePlayerManager.PlayState.PLAYING)
            updatePlayIcon(playState == AudioMergePlayerManager.PlayState.PLAYING)
            // On COMPLETED the timeline and labels return to zero and the playing and paused state
            // is cleared, so the next play press starts the selected item from its beginning
            // instead of resuming.
            if (playState == AudioMergePlayerManager.PlayState.COMPLETED) {
                binding.progressView.setProgress(0, -1)
                updateTimeLabels(0, calculateTotalDuration())
                playingIndex = -1
                pausedIndex = -1
                pausedPosition = 0
                adapter?.setPlaying(-1, false)
            }
        }
    }

    /** Update progress from playback callbacks. */
    private fun onPlaybackProgressChanged(index: Int, position: Long) { runOnUiThread {
            // Converts the item-local position to a timeline position. For example, with segments
            // of 3000 and 5000 ms, index 1 at position 1200 gives 4200.
            val globalPosition = getOffsetMs(index, position)
            binding.progressView.setProgress(globalPosition, index)
            val item = items.getOrNull(index)
            if (item != null && item.duration > 0L) {
                // The row's percentage is measured against the whole source file, not the trimmed
                // segment. For example, duration 10000, startTime 2000 and position 1000 give 30.
                // The result is clamped to 0..100.
                val progress = (((item.startTime + position).toFloat() / item.duration.toFloat()) * 100).toInt().coerceIn(0, 100)
                adapter?.updateProgress(index, progress, position, item.segmentDuration)
            }
            updateTimeLabels(globalPosition, calculateTotalDuration())
        }
    }

    /** Sync selected index from playback manager. */
    private fun onPlaybackItemChanged(index: Int) {
        runOnUiThread {
            // Rebinds the selection only when playback moves to a different item, so repeated
            // callbacks for the same item do no work.
            if (index != selectedIndex) {
                selectedIndex = index
                adapter?.setSelected(index)
                updateControls()
            }
        }
    }

    /** Wire the seek listeners of the progress view. */
    private fun setupSeekBar() {
        // Intermediate positions are ignored; only the stop listener below seeks.
        binding.progressView.setOnSeekListener { position ->
            // Seeking is handled on stop
        }
        // If audio is playing when a drag begins, the current index and position are stored and
        // playback pauses, so togglePlayback can later resume from that point.
        binding.progressView.setOnSeekStartListener {
            playerManager?.run {
                if (isPlaying) {
                    pausedIndex = getCurrentIndex()
                    pausedPosition = getCurrentPosition()
                    pause()
                }
            }
        }
        // Maps the released timeline position to an item and a local offset. With an empty list
        // findItemAtTime returns (-1, 0) and the selection is left alone.
        binding.progressView.setOnSeekStopListener { position ->
            val (index, offset) = findItemAtTime(position)
            if (index >= 0 && index != selectedIndex) {
                selectedIndex = index
                adapter?.setSelected(index)
                updateControls()
            }
            playerManager?.seekToTime(index, offset)
        }
    }

    /** Map a timeline position to item index and offset. */
    private fun findItemAtTime(timeMs: Long): Pair<Int, Long> {
        // Walks the segments, adding up their durations, until one contains timeMs. For example,
        // with segments 3000 and 5000, 4200 gives (1, 1200). A time at or past the total gives the
        // last index at its segment end. Negative durations count as 0, matching getOffsetMs and
        // calculateTotalDuration.
        var accumulated = 0L
        items.forEachIndexed { index, item ->
            val duration = item.segmentDuration.coerceAtLeast(0L)
            if (accumulated + duration > timeMs) {
                return index to (timeMs - accumulated)
            }
            accumulated += duration
        }
        val lastIndex = items.lastIndex
        return lastIndex to (items.getOrNull(lastIndex)?.segmentDuration ?: 0L)
    }

    /** Configure RecyclerView and adapter events. */
    private fun setupAdapter() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The list object is handed over here; later updates go through setItems with copies.
        adapter = AudioMergeAdapter(this, items, MAX_ITEMS)
        adapter?.setOnItemClickListener(object : AudioMergeAdapter.OnItemClickListener {
            override fun onItemClick(item: AudioMergeItem, position: Int) {
                selectItem(position)
            }
        })
        adapter?.setOnItemMoreListener(object : AudioMergeAdapter.OnItemMoreListener {
            override fun onItemRemove(item: AudioMergeItem, position: Int) {
                removeItem(position)
            }

            override fun onMoreClick(anchor: View, item: AudioMergeItem, position: Int) {
                showItemMenu(anchor, item, position)
            }

            override fun onItemLongPress(item: AudioMergeItem, position: Int) {
                startTrim(item)
            }
        })
        adapter?.setOnAddClickListener(object : AudioMergeAdapter.OnAddClickListener {
            override fun onAddClick() {
                // Nothing is added to the list here; the tap only reaches onItemsChangedHook.
                notifyListChanged()
            }
        })
        adapter?.setOnTrimListener(object : AudioMergeAdapter.OnTrimListener {
            override fun onSeek(position: Int, timeMs: Long) {
                if (position != selectedIndex) {
                    selectedIndex = position
                    adapter?.setSelected(position)
                    updateControls()
                }
                // timeMs is a time in the source file and is clamped into a local segment offset.
                // For example, with start 2000 and end 8000: 5000 gives 3000, 1000 gives 0, and
                // 9000 gives segmentDuration. If there is no item at that position, timeMs is used
                // unchanged.
                val localTime = items.getOrNull(position)?.let { item ->
                    when {
                        timeMs < item.startTime -> 0L
                        timeMs > item.endTime -> item.segmentDuration
                        else -> timeMs - item.startTime
                    }
                } ?: timeMs
                playerManager?.seekToTime(position, localTime)
                playingIndex = position
                pausedIndex = -1
                pausedPosition = 0
                adapter?.setPlaying(position, true)
            }

            // When the trim scrub ends, playback pauses and the position is saved, so the next
            // play press resumes at the scrubbed point.
            override fun onSeekStop(position: Int) {
                if (playerManager?.isPlaying == true) {
                    pausedIndex = playerManager?.getCurrentIndex() ?: -1
                    pausedPosition = playerManager?.getCurrentPosition() ?: 0
                    playerManager?.pause()
                    adapter?.setPlaying(playingIndex, false)
                }
            }
        })
        // With no item animator, rows that are rebound after progress or selection updates are not
        // animated.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        setupDragAndDrop()
    }

    /** Wire bottom buttons for save and format selection. */
    open fun setupBottomButtons() {
        binding.btnSave.setOnClickListener { saveMergedAudio() }
        binding.btnFormat.text = outputFormat.label
        binding.btnFormat.setOnClickListener { showFormatPicker() }
    }

    /** Setup toolbar navigation and tips. */
    open fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.btnSortInfo.setOnClickListener { showTip() }
    }

    /** Show format picker dialog. */
    private fun showFormatPicker() {
        // The chosen format replaces outputFormat and the button label, and is used by the next
        // save.
        FormatPickerDialog(this, outputFormat) { format ->
            outputFormat = format
            binding.btnFormat.text = outputFormat.label
        }.show()
    }

    /** Show per-item actions menu. */
    private fun showItemMenu(anchor: View, item: AudioMergeItem, position: Int) {
        // The popup is inflated without a parent and given a width of 168 dp. Being focusable with
        // outside touches enabled, it closes when the user taps elsewhere.
        val popupView = layoutInflater.inflate(R.layout.popup_audio_merge_menu, null)
        val width = DensityUtils.dpToPx(this, 168f)
        val popupWindow = PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.elevation = DensityUtils.dpToPx(this, 2f).toFloat()

        popupView.findViewById<LinearLayout>(R.id.layoutTrim).setOnClickListener {
            popupWindow.dismiss()
            startTrim(item)
        }

        popupView.findViewById<LinearLayout>(R.id.layoutRemove).setOnClickListener {
            popupWindow.dismiss()
            // Uses the position captured when the menu was opened.
            removeItem(position)
        }

        popupWindow.showAsDropDown(anchor)
    }

    /** Add items up to the max limit and refresh UI. */
    fun addItems(newItems: List<AudioMergeItem>) {
        // Only fills the free slots. For example, with MAX_ITEMS 3, two existing items and four
        // new ones, only the first new item is added. A full list adds nothing.
        val remain = MAX_ITEMS - items.size
        if (remain <= 0) {
            return
        }
        val toAdd = newItems.take(remain)
        items.addAll(toAdd)
        adapter?.setItems(ArrayList(items))
        playerManager?.setItems(items)
        binding.progressView.setItems(items)
        // The first item becomes selected only if nothing was selected before.
        if (selectedIndex < 0 && items.isNotEmpty()) {
            selectedIndex = 0
            adapter?.setSelected(0)
        }
        updateControls()
        updateTimeLabels(0L, calculateTotalDuration())
    }

    /** Convert local item position to global offset in milliseconds. */
    private fun getOffsetMs(index: Int, positionMs: Long): Long {
        var offset = 0L
        for (i in 0 until index) {
            offset += items[i].segmentDuration.coerceAtLeast(0L)
        }
        return offset + positionMs
    }

    /** Format milliseconds to mm:ss string. */
    private fun formatTime(ms: Long): String {
        // Whole seconds, truncated. For example, 125400 ms gives "02:05". Minutes do not wrap into
        // hours, so 3723000 ms gives "62:03". String.format uses the default locale.
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /** Calculate total duration of all items. */
    private fun calculateTotalDuration(): Long {
        var total = 0L
        for (item in items) {
            total += item.segmentDuration.coerceAtLeast(0L)
        }
        return total
    }

    /** Show a tip dialog for drag reordering. */
    private fun showTip() {
        DialogHelper.show(this, getString(R.string.title_tip), getString(R.string.title_press_and_hold_reorder)
        )
    }

    /** Release the progress dialog reference. */
    private fun releaseProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /** Update next/previous button enabled state and alpha. */
    private fun updateControls() {
        // Bounds come from the adapter's list. With no adapter, or no items, both buttons are
        // disabled and dimmed to 0.38 alpha.
        val size = adapter?.getItems()?.size ?: 0
        binding.btnPrevious.isEnabled = selectedIndex > 0 && size > 0
        binding.btnNext.isEnabled = selectedIndex < size - 1 && size > 0
        binding.btnPrevious.alpha = if (binding.btnPrevious.isEnabled) 1f else 0.38f
        binding.btnNext.alpha = if (binding.btnNext.isEnabled) 1f else 0.38f
    }

    /** Return current items list for actions. */
    fun getCurrentItems(): List<AudioMergeItem> {
        // Prefers the adapter's order and falls back to the local list when there is no adapter.
        return adapter?.getItems() ?: items
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        val drawableRes = if (isPlaying) R.drawable.round_pause_24 else R.drawable.round_play_arrow_24
        binding.btnPlay.setImageResource(drawableRes)
    }

    /** Handle play/pause button click. */
    private fun onPlayButtonClick() {
        // While audio is playing, this button only pauses and records where it stopped. Otherwise
        // it resumes or starts the selected item, or the first item if nothing is selected.
        if (playerManager?.isPlaying == true) {
            pausedIndex = playerManager?.getCurrentIndex() ?: -1
            pausedPosition = playerManager?.getCurrentPosition() ?: 0
            playerManager?.pause()
            adapter?.setPlaying(playingIndex, false)
            return
        }
        if (selectedIndex >= 0) {
            togglePlayback(selectedIndex)
            return
        }
        if (items.isNotEmpty()) {
            togglePlayback(0)
        }
    }

    /** Resume or start playback for a given index. */
    private fun togglePlayback(index: Int) {
        // Resumes only if the pause happened on this same item at a nonzero offset; a stored
        // position of 0 starts the item fresh.
        if (pausedIndex == index && pausedPosition > 0L) {
            playerManager?.seekToTime(index, pausedPosition)
            adapter?.setPlaying(index, true)
            return
        }
        startPlaybackAt(index)
    }

    /** Start playback for a given index. */
    private fun startPlaybackAt(index: Int) {
        // Seeks the chosen item to offset 0 and marks its row as playing at once, without waiting
        // for the state callback.
        playerManager?.seekToTime(index, 0L)
        playingIndex = index
        pausedIndex = -1
        pausedPosition = 0
        adapter?.setPlaying(index, true)
    }

    /** Move selection to next item and start playback. */
    private fun playNext() {
        val currentItems = adapter?.getItems() ?: return
        if (currentItems.isEmpty()) {
            return
        }
        // On the last item the index stays put, so nothing restarts and only the buttons are
        // refreshed.
        val nextIndex = if (selectedIndex < currentItems.size - 1) selectedIndex + 1 else selectedIndex
        if (nextIndex != selectedIndex) {
            selectedIndex = nextIndex
            adapter?.setSelected(nextIndex)
            pausedIndex = -1
            pausedPosition = 0
            startPlaybackAt(nextIndex)
        }
        updateControls()
    }

    /** Move selection to previous item and start playback. */
    private fun playPrevious() {
        val currentItems = adapter?.getItems() ?: return
        if (currentItems.isEmpty()) {
            return
        }
        val previousIndex = if (selectedIndex > 0) selectedIndex - 1 else selectedIndex
        if (previousIndex != selectedIndex) {
            selectedIndex = previousIndex
            adapter?.setSelected(previousIndex)
            pausedIndex = -1
            pausedPosition = 0
            startPlaybackAt(previousIndex)
        }
        updateControls()
    }

    /** Enable drag-and-drop reordering for the list. */
    private fun setupDragAndDrop() {
        val callback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
        ) {
            // A long press on a row starts dragging it vertically; swiping is turned off by the 0
            // swipe flags.
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ): Int {
                val positionAdapter = viewHolder.bindingAdapterPosition
                val count = adapter?.getItems()?.size ?: 0
                // Rows at or beyond the item count cannot be dragged.
                if (positionAdapter >= count) {
                    return 0
                }
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                val count = adapter?.getItems()?.size ?: 0
                // Moves only between item rows. The adapter's moveItem result tells RecyclerView
                // whether the move happened.
                if (fromPosition < count && toPosition < count) {
                    return adapter?.moveItem(fromPosition, toPosition) == true
                }
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // clearView runs once the drag ends, so the lists are synced once per drag rather than
            // at every step.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                syncItemsFromAdapter()
            }
        }
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
    }

    /** Apply the latest adapter order to local collections. */
    private fun syncItemsFromAdapter() {
        // After any drag, the indexes no longer match what was playing, so all playback state
        // resets to the first item and the timeline returns to zero.
        adapter?.refresh()
        items.clear()
        adapter?.getItems()?.let { items.addAll(it) }
        playerManager?.setItems(items)
        binding.progressView.setItems(items)
        selectedIndex = 0
        playingIndex = -1
        pausedIndex = -1
        pausedPosition = 0L
        adapter?.setSelected(0)
        adapter?.setPlaying(-1, false)
        binding.progressView.setProgress(0, -1)
        updateTimeLabels(0, calculateTotalDuration())
        updateControls()
    }

    /** Load audio URIs and create merge items asynchronously. */
    private fun loadAudioItems() {
        if (audioUris.isEmpty()) {
            return
        }
        lifecycleScope.launch {
            // Media info is read on the IO dispatcher. The lifecycleScope continuation then
            // applies the items on the main thread and is cancelled if the activity is destroyed.
            val newItems = withContext(Dispatchers.IO) {
                createItemsFromUris(audioUris)
            }
            setItems(newItems)
            if (newItems.isNotEmpty()) {
                selectedIndex = 0
                adapter?.setSelected(0)
                updateControls()
            }
        }
    }

    /** Build AudioMergeItem list from URIs. */
    private fun createItemsFromUris(uris: List<Uri>): ArrayList<AudioMergeItem> {
        val result = arrayListOf<AudioMergeItem>()
        // The colors are picked by position in the input. The index counts every URI, including
        // ones that fail, so a clip's color follows its place in the original list.
        val colors = listOf(
            -11751600, -1790128, -1819858, -521136, -520368,
            -8325889, -8325890, -8325891, -8325892, -8325893
        )
        uris.forEachIndexed { index, uri ->
            try {
                // A URI whose info is null, or whose read throws, is skipped. Each new item starts
                // untrimmed, from 0 to its full duration.
                MediaInfoReader.readMediaInfo(this, uri)?.let { audioMediaInfo ->
                    val color = colors[index % colors.size]
                    result.add(AudioMergeItem(
                            uri, audioMediaInfo.displayName,
                            audioMediaInfo.duration, audioMediaInfo.size, color,
                            0L, audioMediaInfo.duration, 1f
                        )
                    )
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        return result
    }

    /** Set items and refresh playback state. */
    fun setItems(items: List<AudioMergeItem>) {
        // this.items is the field, and the parameter is the new contents. The selection is not
        // touched here; loadAudioItems sets it afterwards.
        this.items.clear()
        this.items.addAll(items)
        adapter?.setItems(ArrayList(items))
        playerManager?.setItems(this.items)
        binding.progressView.setItems(this.items)
        updateTimeLabels(0, calculateTotalDuration())
    }

    /** Save merged audio output to file. */
    private fun saveMergedAudio() {
        val sourceItems = getCurrentItems()
        if (sourceItems.isEmpty()) {
            return
        }
        // The current time in milliseconds gives each save a distinct base name.
        val outputName = "merged_audio_" + System.currentTimeMillis()
        val params = AudioMergeParams.create(sourceItems, outputName, outputFolder, outputFormat)
        val message = getString(R.string.audio_merge_processing)
        progressDialog = LoadingDialog.Builder(this)
            .setNote(message)
            .setMessage(getString(R.string.cl_processing))
            .build()
        progressDialog?.show()
        lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    // The conversion runs on the IO dispatcher, and each progress callback is
                    // posted to the UI thread to update the dialog.
                    AudioMergeConverter().convert(this@AudioMergeActivity, params, 0) { progress ->
                        runOnUiThread {
                            progressDialog?.setProgress(progress.progress)
                        }
                    }
                }
                releaseProgressDialog()
                val uri = result.uri
                if (uri != null) {
                    MediaResultActivity.start(this@AudioMergeActivity, uri, "audio/*")
                } else {
                    DialogHelper.show(this@AudioMergeActivity,
                        getString(R.string.cl_error),
                        getString(R.string.exception_convert_failed)
                    )
                }
            } catch (exception: Exception) {
                // Cancellation is rethrown so that a cancelled scope, for example on destroy, is
                // not shown as a conversion error; onDestroy dismisses the dialog in that case.
                if (exception is CancellationException) throw exception
                releaseProgressDialog()
                val messageText = exception.message ?: getString(R.string.exception_convert_failed)
                DialogHelper.show(this@AudioMergeActivity,
                    getString(R.string.cl_error),
                    messageText
                )
            }
        }
    }

    /** Open trim dialog for a specific item. */
    open fun openTrimDialog(item: AudioMergeItem) {
        // Launching through trimLauncher routes the result back to onTrimResult.
        AudioTrimDialogActivity.launch(this, item.uri, item.startTime, item.endTime, trimLauncher)
    }

    /** Start trimming for a specific item. */
    private fun startTrim(item: AudioMergeItem) {
        // indexOf returns the first element equal to item, or -1. applyTrim rejects -1.
        trimIndex = items.indexOf(item)
        openTrimDialog(item)
    }

    /** Handle trim dialog result. */
    private fun onTrimResult(result: ActivityResult) {
        // A canceled result leaves trimIndex as it is; the next startTrim overwrites it.
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        val trimItem = AudioTrimDialogActivity.parseResult(result.data)
        if (trimItem != null) {
            applyTrim(trimItem.startPosition, trimItem.endPosition)
        }
    }

    /** Apply trimmed times to the item being edited. */
    private fun applyTrim(startPosition: Long, endPosition: Long): Boolean {
        // An out-of-range index clears trimIndex and reports false.
        if (trimIndex < 0 || trimIndex >= items.size) {
            trimIndex = -1
            return false
        }
        val item = items[trimIndex]
        // The item is changed in place. Because the player and progress view share this list, they
        // are handed it again to pick up the new bounds.
        item.startTime = startPosition
        item.endTime = endPosition
        playerManager?.setItems(items)
        binding.progressView.setItems(items)
        adapter?.notifyItemChanged(trimIndex)
        updateTimeLabels(0, calculateTotalDuration())
        trimIndex = -1
        return true
    }

    /** Apply trimmed item result. */
    fun applyTrimmedItem(trimmedItem: AudioMergeItem): Boolean {
        // Same as applyTrim but reads the new bounds from an item; it is callable from outside,
        // for example by subclasses.
        if (trimIndex < 0 || trimIndex >= items.size) {
            trimIndex = -1
            return false
        }
        items[trimIndex].startTime = trimmedItem.startTime
        items[trimIndex].endTime = trimmedItem.endTime
        playerManager?.setItems(items)
        binding.progressView.setItems(items)
        adapter?.notifyItemChanged(trimIndex)
        updateTimeLabels(0, calculateTotalDuration())
        trimIndex = -1
        return true
    }

    /** Update time labels under the progress bar. */
    private fun updateTimeLabels(currentTime: Long, totalTime: Long) {
        binding.tvCurrentTime.text = formatTime(currentTime)
        binding.tvTotalTime.text = formatTime(totalTime)
    }

    /** Forward the adapter's add action to the subclass hook. */
    private fun notifyListChanged() {
        onItemsChangedHook()
    }

    /** Hook for subclasses when items change. */
    open fun onItemsChangedHook() {
        // Subclasses can override if needed.
    }

    /** Select an item for editing/playback. */
    private fun selectItem(index: Int) {
        // Tapping the row that is playing pauses it and remembers the offset; any other tap
        // resumes or starts the tapped item.
        selectedIndex = index
        adapter?.setSelected(index)
        updateControls()
        if (playingIndex == index && playerManager?.isPlaying == true) {
            pausedIndex = index
            pausedPosition = playerManager?.getCurrentPosition() ?: 0
            playerManager?.pause()
            adapter?.setPlaying(index, false)
            return
        }
        togglePlayback(index)
    }

    /** Remove an item from the list and update UI/state. */
    private fun removeItem(position: Int) {
        // A negative position is ignored.
        if (position < 0) {
            return
        }
        val currentAdapter = adapter ?: run {
            updateControls()
            return
        }
        // The adapter does the removal and returns null when nothing was removed; the local list
        // is then rebuilt from its result.
        val removed = currentAdapter.removeItem(position)
        if (removed == null) {
            updateControls()
            return
        }
        items.clear()
        currentAdapter.getItems()?.let { items.addAll(it) }
        playerManager?.setItems(items)
        binding.progressView.setItems(items)

        // Indexes after the removed row shift down by one. For example, with 2 selected, removing
        // 0 leaves 1 selected. Removing the selected row selects the first remaining item.
        if (selectedIndex == position) {
            selectedIndex = -1
            if (items.isNotEmpty()) {
                selectedIndex = 0
                currentAdapter.setSelected(0)
            }
        } else if (selectedIndex > position) {
            selectedIndex -= 1
            currentAdapter.setSelected(selectedIndex)
        }

        // Removing the playing item clears all playing and paused state and resets the timeline.
        if (playingIndex == position) {
            playingIndex = -1
            pausedIndex = -1
            pausedPosition = 0L
            adapter?.setPlaying(-1, false)
            binding.progressView.setProgress(0, -1)
            updateTimeLabels(0, calculateTotalDuration())
        } else if (playingIndex > position) {
            playingIndex -= 1
        }

        updateControls()
    }

    companion object {
        const val EXTRA_AUDIO_URIS = "extra_audio_uris"
        /**
         * The cap used by addItems and passed to the adapter.
         */
        const val MAX_ITEMS = 3

        /** Start the activity with audio URIs and output folder. */
        fun start(
            activity: Activity, clz: Class<*>, audioUris: ArrayList<Uri>,
            outputFolderPath: String
        ) {
            // clz lets callers open this activity or a subclass of it.
            val intent = Intent(activity, clz)
            intent.putParcelableArrayListExtra(EXTRA_AUDIO_URIS, audioUris)
            intent.putExtra("_output_folder", outputFolderPath)
            activity.startActivity(intent)
        }
    }

    override fun onDestroy() {
        // The loading dialog and the player are released before the superclass tears down the
        // activity.
        releaseProgressDialog()
        playerManager?.release()
        super.onDestroy()
    }
}
