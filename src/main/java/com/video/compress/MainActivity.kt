/*
 * Builds the main menu from two lists of rows: one to compress videos, one for saved files and
 * about. Each row is routed by its id when tapped. Both adapters report taps back to this activity
 * through onItemClick, which matches the id against the companion constants. The compress rows
 * open the media picker with an action code and picker options as extras, and the other rows start
 * their screens directly. The banner is loaded only after both lists are filled.
 */
package com.video.compress

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.listener.OnItemClickListener
import app.menu.MenuAdapter
import app.menu.MenuItem2
import app.ui.binding2.MainBinding
import com.github.daldeno.base.BaseVBActivity
import com.github.lorlezo.ImageSelector
import com.video.compress.func.AboutActivity
import com.video.compress.func.MediaPickerActivity
import com.video.compress.func.SavedFilesActivity

/**
 * The launcher: the main menu, each row opening its screen, with the banner at the bottom.
 */
class MainActivity : BaseVBActivity<MainBinding>(), OnItemClickListener<MenuItem2> {

    override fun createBinding() = MainBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.collapseTitleSub.text = getString(R.string.main_subtitle)
        binding.recyclerView1.layoutManager = LinearLayoutManager(this)
        // The activity itself is the click listener. A row whose itemId matches none of the
        // companion constants does nothing when tapped, because the when has no else branch.
        binding.recyclerView1.adapter = MenuAdapter(
            listOf(
                MenuItem2(ITEM_COMPRESS, getString(R.string.main_compress_video), getString(R.string.main_compress_video_desc), R.drawable.ic_menu_compress),
                MenuItem2(ITEM_COMPRESS_MULTI, getString(R.string.main_compress_videos), getString(R.string.main_compress_videos_desc), R.drawable.ic_menu_compress_multi),
            ), this
        )
        binding.recyclerView2.layoutManager = LinearLayoutManager(this)
        binding.recyclerView2.adapter = MenuAdapter(
            listOf(
                MenuItem2(ITEM_SAVED, getString(R.string.title_compressed_video), getString(R.string.main_saved_desc), R.drawable.ic_menu_saved),
                MenuItem2(ITEM_ABOUT, getString(R.string.cl_about), "", R.drawable.ic_menu_about),
            ), this
        )
        loadBannerAd(binding.adContainer)
    }

    override fun onItemClick(view: View, item: MenuItem2) {
        when (item.itemId) {
            ITEM_COMPRESS -> openPicker(100, ImageSelector.Options(arrayListOf("video/*")))
            // Multi-pick allows up to 9 videos in a 3-column grid and is sent with action 0. The
            // single pick above uses action 100 and sets no maxCount here.
            ITEM_COMPRESS_MULTI -> openPicker(0, ImageSelector.Options(arrayListOf("video/*"), maxCount = 9, videoColumns = 3))
            ITEM_SAVED -> startActivity(Intent(this, SavedFilesActivity::class.java))
            ITEM_ABOUT -> startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    /** The picker hands a single pick (action 100) or a confirmed selection (action 0) on. */
    private fun openPicker(action: Int, options: ImageSelector.Options) {
        // The options object travels as an Intent extra, so ImageSelector.Options must be
        // Parcelable or Serializable for this putExtra to compile.
        startActivity(Intent(this, MediaPickerActivity::class.java).putExtra("_action", action).putExtra("data_options", options))
    }

    companion object {
        /**
         * The ids only need to differ from each other; they are compared in onItemClick and never
         * shown.
         */
        const val ITEM_COMPRESS = 1
        const val ITEM_COMPRESS_MULTI = 2
        const val ITEM_SAVED = 3
        const val ITEM_ABOUT = 4
    }
}
