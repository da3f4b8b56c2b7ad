/*
 * Shows a list of media-store items handed over in the launch intent and lets the user preview,
 * share, open or delete each one from a popup menu. launch packs the items into an intent extra.
 * initViews reads them back, wires the back and home icons, and builds the adapter with click
 * callbacks. It then registers a back callback and starts ads. The adapter field is only assigned
 * in initViews after the empty check, and the delete branch of the menu relies on it.
 */
package com.github.garsario.common

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityBaseResultMultiMediaBinding
import app.core.PlatformManager
import app.dialog.DialogHelper
import app.ui.InsetsPaddingHelper
import app.ui.MediaStoreSaver
import app.util.ActivityLauncher
import app.util.IntentUtils
import app.util.ToastHelper
import share.ShareHelper
import com.lorretec.media.MediaStoreItem
import com.github.daldeno.ads.AdManager
import com.github.garsario.R
import adapters.MediaAdapter
import adapter.InterstitialAd2

/**
 * Launches with the given items and deletes entries on request. Every exit path goes through
 * exit().
 */
open class MultiMediaResultActivity : BaseKitVBActivity<ActivityBaseResultMultiMediaBinding>() {

    companion object {
        const val EXTRA_ITEMS = "items"

        /**
         * Any exception from building or starting the intent is caught and printed, so a failed
         * launch leaves the caller running with nothing returned. Passing a subclass as clazz
         * reuses the same extra key.
         */
        fun launch(activity: Activity, items: ArrayList<MediaStoreItem>, clazz: Class<*> = MultiMediaResultActivity::class.java) {
            try {
                Intent(activity, clazz).apply {
                    putParcelableArrayListExtra(EXTRA_ITEMS, items)
                    activity.startActivity(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun createBinding() = ActivityBaseResultMultiMediaBinding.inflate(layoutInflater)

    private lateinit var adapter: MediaAdapter
    private var interstitialAd: InterstitialAd2? = null

    override fun initViews() {
        // 顶部与底部适配
        InsetsPaddingHelper.applyTopBottomPadding(binding.rootView, binding.rootView, binding.layoutBottom)

        // A missing extra becomes an empty list, so missing and empty input both close the screen
        // before any listener, adapter or ad is set up.
        val items = intent.getParcelableArrayListExtra<MediaStoreItem>(EXTRA_ITEMS) ?: arrayListOf()
        if (items.isEmpty()) {
            finish()
            return
        }

        // 返回按钮
        binding.ivBack.setOnClickListener(::onBackClick)

        // 主页按钮
        binding.ivHome.visibility = View.VISIBLE
        binding.ivHome.setOnClickListener(::onExitClick)

        adapter = MediaAdapter(
            items,
            object : MediaAdapter.ActionListener {
                override fun onItemClick(item: MediaStoreItem) {
                    // 预览回调
                    IntentUtils.openWithChooser(this@MultiMediaResultActivity, item.uri, item.info.mimeType)
                }

                override fun onMoreClick(anchorView: View, item: MediaStoreItem) {
                    // 操作菜单回调
                    showItemMenu(anchorView, item)
                }
            }
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // 监听返回
        onBackPressedDispatcher.addCallback(
            this,
            object : androidx.activity.OnBackPressedCallback(true) {
                // The callback is enabled when created, so system back lands here and goes to
                // exit() with showHome false, which finishes the activity.
                override fun handleOnBackPressed() {
                    exit()
                }
            }
        )

        // 加载广告
        loadAds()
    }

    /**
     * A ready interstitial is shown at once, while one that is not ready is only loaded and is not
     * shown by this call. The banner is requested even when ads are disabled, because that check
     * guards only the interstitial.
     */
    private fun loadAds() {
        // 全屏广告
        if (!AdManager.isAdDisabled(this)) {
            interstitialAd = AdManager.getInterstitialAd()
            interstitialAd?.run {
                if (isReady()) {
                    showInterstitial(this@MultiMediaResultActivity, null)
                    // 显示插屏广告无需加载
                } else {
                    // 加载插屏广告
                    loadInterstitial(this@MultiMediaResultActivity)
                }
            }
        }

        // 底部横幅广告
        loadBannerAd(binding.adContainer)
    }

    private fun exit(showHome: Boolean = false) {
        // The home branch starts the home activity without calling finish().
        if (showHome) {
            ActivityLauncher.launch(this, PlatformManager.requireConfig.getActivityClass())
        } else {
            finish()
        }
    }

    private fun onBackClick(view: View) {
        // Dispatching rather than calling exit() keeps the back icon on the same path as the
        // system back callback registered in initViews.
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onExitClick(view: View) {
        exit(true)
    }

    private fun onDeleteDialogOk(activity: MultiMediaResultActivity, dialog: DialogInterface, which: Int) {
        activity.exit()
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way out, and that button
     * finishes the activity through exit().
     */
    fun showEmptyDialog() {
        DialogHelper.createBuilder(this)
            .setCancelable(false)
            .setTitle(R.string.cl_delete_successfully)
            .setPositiveButton(R.string.cl_ok) { d, w ->
                onDeleteDialogOk(this, d, w)
            }
            .show()
    }

    /**
     * This is open so subclasses can supply their own menu. Clicks are handled by onItemMenuClick
     * with the item captured here.
     */
    open fun showItemMenu(view: View, item: MediaStoreItem) {
        PopupMenu(this, view).apply {
            menuInflater.inflate(R.menu.menu_base_multi_result_media, menu)
            setOnMenuItemClickListener { menuItem ->
                onItemMenuClick(item, menuItem)
            }
            show()
        }
    }

    /**
     * 点击 item 操作
     */
    private fun onItemMenuClick(item: MediaStoreItem, menuItem: MenuItem): Boolean {
        // Returning true marks the click as consumed for the three handled ids. Any other id
        // returns false.
        return when (menuItem.itemId) {
            R.id.action_share -> {
                ShareHelper.share(this, item.uri, item.info.mimeType)
                true
            }

            R.id.action_open -> {
                IntentUtils.openWithChooser(this, item.uri, item.info.mimeType, "")
                true
            }

            R.id.action_delete -> {
                // The list changes only when the delete reports success. For example, with 2
                // items, one delete leaves 1 and shows a toast, and deleting the last leaves 0 and
                // shows the empty dialog instead.
                if (MediaStoreSaver.delete(contentResolver, item.uri)) {
                    adapter.removeItem(item)
                    if (adapter.itemCount == 0) {
                        showEmptyDialog()
                    } else {
                        ToastHelper.showToast(this, getString(R.string.cl_delete_successfully))
                    }
                } else {
                    ToastHelper.showToast(this, getString(R.string.cl_delete_failed))
                }
                true
            }

            else -> false
        }
    }

}
