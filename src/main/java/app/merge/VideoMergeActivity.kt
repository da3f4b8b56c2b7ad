/*
 * Joins several videos into one. initViews wires the player and the four tab pages, reads each
 * uri's video info into merge items, sizes the preview and the ratio and resolution pages from the
 * first clip, and loads the list page. The list page holds the items; its changes and trim results
 * go through onItemsChanged, which hands them to the player and sets the seek bar to the summed
 * trimmed length. Save pauses playback and passes the items, chosen size, timestamped mp4 name,
 * folder and style to the processing screen.
 */
package app.merge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.VideoMergeBinding
import app.binding.VideoMergeMenuBinding
import app.files.TimestampNames
import app.ui.MediaInfoReader
import app.util.DurationFormatter
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.features.processing.ProcessingWithResultActivity
import com.github.garsario.features.video.merge2.VideoMergeItem
import com.github.garsario.features.video.merge2.VideoMergeParams
import com.github.garsario.video.trim.VideoTrimV1Activity
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Joins the videos it is started with. The tabs list the clips (play, trim, remove), pick the
 * layout, the ratio and the size; Save runs VideoMergeConverter through ProcessingWithResultActivity.
 */
class VideoMergeActivity : BaseKitVBActivity<VideoMergeBinding>() {

    companion object {
        const val EXTRA_VIDEO_URIS = "extra_video_uris"
        /**
         * Request code for the trim screen; onActivityResult ignores results that carry any other
         * code.
         */
        private const val REQUEST_TRIM = 4100

        fun start(activity: Activity, uris: ArrayList<Uri>, videoOutputFolderPath: String) {
            activity.startActivity(Intent(activity, VideoMergeActivity::class.java)
                .putParcelableArrayListExtra(EXTRA_VIDEO_URIS, uris).putExtra("_output_folder", videoOutputFolderPath))
        }
    }

    /**
     * FragmentStateAdapter tags its pages "f" plus the item id (the position here), so after a
     * recreate the restored pages are found and given the listeners, rather than fresh copies the
     * pager won't show.
     */
    private val listFragment: MergeListFragment by lazy { supportFragmentManager.findFragmentByTag("f0") as? MergeListFragment ?: MergeListFragment.newInstance() }
    private val styleFragment: MergeStyleFragment by lazy { supportFragmentManager.findFragmentByTag("f1") as? MergeStyleFragment ?: MergeStyleFragment.newInstance() }
    private val ratioFragment: RatioPickerFragment by lazy { supportFragmentManager.findFragmentByTag("f2") as? RatioPickerFragment ?: RatioPickerFragment.newInstance() }
    private val resolutionFragment: ResolutionSelectionFragment by lazy { supportFragmentManager.findFragmentByTag("f3") as? ResolutionSelectionFragment ?: ResolutionSelectionFragment.newInstance() }
    private lateinit var player: MergePlayerManager
    private var config = MergeConfig()
    /**
     * Index of the clip sent to the trim screen; it stays -1 until a trim starts and is checked
     * against the list when the result comes back.
     */
    private var trimIndex = -1

    override fun createBinding() = VideoMergeBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.titleBar.setOnBackClickListener { navigateBack() }
        binding.titleBar.setOnActionClickListener { save() }
        setupPlayer()
        setupTabs()
        @Suppress("DEPRECATION")
        val uris = intent.getParcelableArrayListExtra<Uri>(EXTRA_VIDEO_URIS).orEmpty()
        // Uris whose video info can't be read are left out, so fewer clips than uris may reach the
        // list.
        val items = uris.mapNotNull { uri ->
            MediaInfoReader.readMediaInfo(this, uri, "video/*")?.let { VideoMergeItem(uri, it.displayName, it.duration, it.width, it.height, it.rotate) }
        }
        // The first clip gives the preview's shape and the "original" ratio and size.
        items.firstOrNull()?.let {
            binding.previewView.setVideoSize(it.displayWidth, it.displayHeight)
            ratioFragment.setSourceSize(it.displayWidth, it.displayHeight)
            resolutionFragment.setOriginalSize(it.displayWidth, it.displayHeight)
        }
        // With no readable clip, the preview, ratio and resolution pages keep their defaults, and
        // an empty list is loaded.
        listFragment.updateItems(items)
        onItemsChanged(items)
    }

    private fun setupPlayer() {
        player = MergePlayerManager(this)
        player.setOnPlayStateChanged { playing ->
            binding.playCenterImage.visibility = if (playing) View.GONE else View.VISIBLE
            listFragment.setSelectAll(playing)
        }
        player.setOnIndexChanged { listFragment.setItemSelected(it) }
        // position is on the joined timeline and drives the seek bar, whose max is the summed
        // trimmed length; clipPosition goes to the current clip's row.
        player.setOnProgress { position, duration, clipPosition ->
            binding.seekBar.progress = position.toInt()
            binding.currentTimeText.text = DurationFormatter.formatDuration(position)
            listFragment.updateProgress(clipPosition, duration, player.getCurrentIndex())
        }
        // Playback starts only once the preview has a surface, on the first one it reports.
        binding.previewView.onSurfaceReady = { player.startSequential(it[0]) }
        binding.previewView.onPreviewClick = { player.togglePlayback() }
        binding.playCenterImage.setOnClickListener { player.togglePlayback() }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags seek; progress set by the player's own updates would otherwise seek
            // back into itself.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) player.seekTo(progress.toLong())
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun setupTabs() {
        val pages = listOf<Fragment>(listFragment, styleFragment, ratioFragment, resolutionFragment)
        val titles = intArrayOf(R.string.merge_tab_videos, R.string.merge_tab_style, R.string.merge_tab_ratio, R.string.cl_resolution)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.setText(titles[position]) }.attach()

        listFragment.setOnItemSelectListener { listFragment.setItemSelected(it); player.setVolume(it) }
        // The row's play icon: plays or pauses that clip.
        listFragment.setOnItemDeleteListener {
            listFragment.setItemSelected(it)
            // For a clip other than the current one, setVolume runs first; the toggle follows
            // either way.
            if (it != player.getCurrentIndex()) player.setVolume(it)
            player.togglePlayback()
        }
        // The row's seek bar gives a time in the whole clip; the player seeks on the joined timeline.
        listFragment.setOnItemDurationListener { index, elapsedMs ->
            val items = listFragment.getItems()
            // For clips trimmed to 5,000 and 8,000 ms, index 1 with trimStartMs 2,000 and
            // elapsedMs 6,000 gives 5,000 + (6,000 − 2,000) = 9,000 ms; times outside the trim
            // range clamp to its ends.
            player.seekTo(items.take(index).sumOf { it.trimmedDurationMs } + (elapsedMs - items[index].trimStartMs).coerceIn(0L, items[index].trimmedDurationMs))
        }
        listFragment.setOnItemMenuListener { anchor, index -> showItemMenu(anchor, index) }
        // toList gives the player and totals a copy rather than the list page's own list.
        listFragment.setItemsChangedListener { onItemsChanged(it.toList()) }
        styleFragment.setStyleListener {
            config = config.copy(mergeStyle = it)
            resolutionFragment.setMergeStyle(it)
        }
        ratioFragment.setRatioListener {
            resolutionFragment.setRatioItem(it)
            binding.previewView.setRatio(it.ratio)
        }
    }

    private fun onItemsChanged(items: List<VideoMergeItem>) {
        player.setItems(items)
        // Sum of the trimmed lengths: clips trimmed to 5,000 and 8,000 ms give a seek bar max of
        // 13,000 and a total text for that time.
        val total = items.sumOf { it.trimmedDurationMs }
        binding.seekBar.max = total.toInt()
        binding.totalTimeText.text = DurationFormatter.formatDuration(total)
    }

    private fun showItemMenu(anchor: View, index: Int) {
        val menu = VideoMergeMenuBinding.inflate(layoutInflater)
        val popup = PopupWindow(menu.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        menu.layoutRemove.setOnClickListener {
            popup.dismiss()
            listFragment.removeItem(index)
        }
        menu.layoutTrim.setOnClickListener {
            popup.dismiss()
            // Saved for onActivityResult, which writes the returned range onto this clip.
            trimIndex = index
            val item = listFragment.getItems()[index]
            VideoTrimV1Activity.start(this, item.uri, REQUEST_TRIM, item.trimStartMs, item.trimEndMs)
        }
        popup.showAsDropDown(anchor)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is parsed before the code is checked; another request code, no range, or a
        // trim index outside the list drops it.
        val range = VideoTrimV1Activity.parseResult(data)
        val items = listFragment.getItems()
        if (requestCode != REQUEST_TRIM || range == null || trimIndex !in items.indices) return
        // Items are changed in place, then pushed to the list page and the player so the rows,
        // seek bar and timing all use the new range.
        items[trimIndex].trimStartMs = range.start
        items[trimIndex].trimEndMs = range.end
        listFragment.updateItems(items)
        onItemsChanged(items)
    }

    private fun save() {
        player.pause()
        val size = resolutionFragment.getSelectedItem()
        // A missing output folder is passed on as an empty string; the screen does not finish for
        // it.
        val params = VideoMergeParams(listFragment.getItems(), size.width, size.height, TimestampNames.timestampedFileName("mp4"),
            intent.getStringExtra("_output_folder").orEmpty(), config.mergeStyle)
        ProcessingWithResultActivity.start(this, VideoMergeConverter::class.java, params)
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
