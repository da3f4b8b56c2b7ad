/*
 * Lists the videos in the compression output folder once storage permissions are granted.
 * initViews sets up the list, the menu callbacks and two result launchers, then calls
 * refreshPermissionState. That method either shows the permission panel or calls loadFiles, which
 * queries MediaStore for the folder and fills the adapter. Swipe-to-refresh, returning from
 * settings and a permission result all run that same check again. Each row opens a popup menu for
 * details, trimming or deletion.
 */
package com.video.compress.func

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.compress.result.MediaItemAdapter
import app.media2.MediaLoader
import app.media4.MediaDeleter
import app.permission.PermissionHelper
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.ui.binding2.ActivitySavedFilesBinding
import app.util.DensityUtils
import app.util.ToastHelper
import com.lorretec.AndroidUtils
import com.lorretec.media.MediaStoreItem
import com.github.daldeno.base.BaseVBActivity
import com.github.oblenex.preview.SimpleVideoPlayActivity
import com.github.garsario.features.FileDetailDialogFragment
import com.github.garsario.video.trim.VideoTrimActivity
import com.video.compress.R
import compress.FFmpegEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SavedFilesActivity : BaseVBActivity<ActivitySavedFilesBinding>() {

    private var mediaAdapter: MediaItemAdapter? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null


    override fun createBinding(): ActivitySavedFilesBinding {
        return ActivitySavedFilesBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        enableEdgeToEdge()
        InsetsPaddingHelper.applyTopBottomPadding(binding.layoutRoot, binding.appbar, binding.adContainer)
        binding.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.swipeRefresh.setOnRefreshListener { refreshPermissionState() }
        // Converts 128dp to pixels, so the pull needed to trigger a refresh stays the same
        // physical length on every screen density.
        binding.swipeRefresh.setDistanceToTriggerSync(DensityUtils.dpToPx(this, 128f))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        mediaAdapter = MediaItemAdapter()
        // The listener is set before the adapter is attached, so the first rows can already handle
        // taps.
        mediaAdapter!!.listener = object : MediaItemAdapter.ItemListener {
            override fun onItemPreview(uri: Uri?) {
                if (uri != null) SimpleVideoPlayActivity.start(this@SavedFilesActivity, uri)
            }

            override fun onItemClick(view: View, mediaItem: MediaStoreItem) {
                showItemMenu(view, mediaItem)
            }
        }
        binding.recyclerView.adapter = mediaAdapter
        title = getString(R.string.title_compressed_video)
        binding.tvPath.text = getString(R.string.cl_storage_path) + ": " + FFmpegEngine.getOutputDirectory()
        // registerForActivityResult must be called before the activity reaches STARTED, so both
        // launchers are registered here during setup and not inside the click handlers.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            // A denial with no rationale means the system will not prompt again, so the app
            // settings screen is opened instead.
            val denied = result.filterValues { !it }.keys.toTypedArray()
            if (denied.isNotEmpty() && !shouldShowRationale(denied)) {
                // settingsLauncher is assigned a few lines below, during the same setup, so it is
                // already set by the time any permission result arrives.
                settingsLauncher?.launch(AndroidUtils.appSettingsIntent(packageName))
            }
            refreshPermissionState()
        }
        // The result code is ignored. Coming back from the settings screen always checks the
        // permissions again, whatever the user did there.
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshPermissionState()
        }
        binding.btPermission.setOnClickListener {
            val permissions = PermissionHelper.getFullPermissions()
            // If any of the permissions currently needs a rationale, the button opens app settings
            // instead of asking again. Otherwise it asks for the whole set.
            if (shouldShowRationale(permissions)) {
                settingsLauncher?.launch(AndroidUtils.appSettingsIntent(packageName))
            } else {
                permissionLauncher?.launch(permissions)
            }
        }
        refreshPermissionState()
        loadBannerAd(binding.adContainer)
    }

    /**
     * A delete the user had to confirm (MediaDeleter's request code 1001) ends here; the list is
     * reloaded once it is confirmed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK) loadFiles()
    }

    private fun stopRefreshing() {
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Both branches hide the empty view. loadFiles decides whether to show it once the query has
     * finished.
     */
    private fun refreshPermissionState() {
        val permissions = PermissionHelper.getFullPermissions()
        if (PermissionHelper.hasPermissions(this, permissions)) {
            binding.layoutPermission.visibility = View.GONE
            binding.layoutEmpty.visibility = View.GONE
            loadFiles()
        } else {
            binding.layoutPermission.visibility = View.VISIBLE
            binding.layoutEmpty.visibility = View.GONE
            // loadFiles will not run on this path, so the swipe spinner has to be stopped here.
            stopRefreshing()
        }
    }

    private fun loadFiles() {
        // lifecycleScope cancels this work when the activity is destroyed, so a late query result
        // never touches the views after that.
        lifecycleScope.launch {
            // Only the MediaStore query runs on the IO dispatcher. The code after withContext
            // resumes on the main thread, where the views are updated.
            val mediaItems = withContext(Dispatchers.IO) {
                val filePath = FFmpegEngine.getOutputDirectory()
                MediaLoader.Builder(contentResolver)
                    .useVideoUri()
                    .withTargetFolderPath(filePath)
                    .loadItems()
            }
            Logger.log("onPostExecute is end")
            if (mediaItems.isEmpty()) {
                Logger.log("onPostExecute is null")
            } else {
                for (mediaItem in mediaItems) {
                    Logger.debug("mediaItem: ${mediaItem.info.path}")
                }
            }
            // The whole list is replaced and every row is redrawn, since the adapter has no record
            // of what changed.
            mediaAdapter?.items = mediaItems
            mediaAdapter?.notifyDataSetChanged()
            binding.layoutEmpty.visibility = if (mediaItems.isEmpty()) View.VISIBLE else View.GONE
            // Runs for both empty and non-empty results, so every refresh clears the spinner.
            stopRefreshing()
        }
    }


    /**
     * Returns true as soon as one permission needs a rationale. An empty array returns false.
     */
    private fun shouldShowRationale(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true
            }
        }
        return false
    }

    private fun showItemMenu(anchor: View, item: MediaStoreItem) {
        val popupMenu = PopupMenu(this, anchor)
        popupMenu.menuInflater.inflate(R.menu.menu_saved_files, popupMenu.menu)
        // Handled menu ids return true. Any other id falls through to false.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            val itemId = menuItem.itemId
            when (itemId) {
                R.id.menu_info -> {
                    // show detail
                    val detailDialogFragment = FileDetailDialogFragment.fromMediaInfo(item.info)
                    detailDialogFragment.show(supportFragmentManager, "File_Detail")

                    return@setOnMenuItemClickListener true
                }

                R.id.menu_trim -> {
                    // The trim screen gets the same output directory, together with the URI of the
                    // chosen item.
                    VideoTrimActivity.start(this, FFmpegEngine.getOutputDirectory(), item.uri)

                    return@setOnMenuItemClickListener true
                }

                R.id.menu_delete -> {
                    // On a reported success, only this item is removed from the adapter and the
                    // folder is not queried again. A delete that needs the user to confirm it
                    // reloads the list through onActivityResult instead.
                    MediaDeleter.deleteMedia(this, item.uri) { success, _, _ ->
                        if (success) {
                            ToastHelper.showToast(this, getString(R.string.cl_delete_successfully))
                            mediaAdapter?.removeItem(item)
                        } else {
                            ToastHelper.showToast(this, getString(R.string.cl_delete_failed))
                        }
                    }
                    return@setOnMenuItemClickListener true
                }
            }
            false
        }
        popupMenu.show()
    }
}
