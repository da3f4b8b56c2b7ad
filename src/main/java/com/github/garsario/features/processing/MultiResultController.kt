/*
 * Shows a list of result URIs in a RecyclerView, loads each entry's media info in the background,
 * and offers open, share, details, rename and delete actions per entry. setUris must run first: it
 * fills the items list, attaches the adapter and starts one IO coroutine per entry. Each coroutine
 * switches to the main thread and replaces its entry by itemId. Rename and delete edit the same
 * list and resubmit a fresh copy. Deleting the last remaining entry hands control to onAllDeleted
 * instead of showing an empty list.
 */
package com.github.garsario.features.processing

import android.net.Uri
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretec.media.MediaInfo
import com.github.garsario.R
import com.github.garsario.features.FileDetailDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ui.dialog.RenameDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mime.MimeTypes
import app.util.IntentUtils
import share.ShareHelper
import app.util.ToastHelper
import app.ui.Logger
import app.ui.MediaInfoReader
import app.ui.MediaStoreSaver

class MultiResultController(
    private val activity: AppCompatActivity,
    private val recyclerView: RecyclerView,
    private val onAllDeleted: () -> Unit
) {
    /**
     * The one mutable copy of the list state; the adapter only ever receives snapshots made with
     * toList().
     */
    private val items: MutableList<MultiResultItem> = mutableListOf()
    private val adapter = MultiResultAdapter(
        onItemClick = ::openItem,
        onItemMoreClick = { anchor, item -> showItemMenu(anchor, item) },
    )

    /** 初始化多结果列表，加载媒体信息 */
    fun setUris(uris: List<Uri>) {
        // Empty input returns before clearing, so any earlier list stays on screen.
        if (uris.isEmpty()) return
        items.clear()
        // The id is the URI hash code widened to Long, so duplicate URIs share an id: removeItem
        // drops all of them, while updateItem only replaces the first.
        items.addAll(uris.map { MultiResultItem(it.hashCode().toLong(), it) })

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Without an animator, replacing an entry after its info loads redraws it in place with no
        // change animation.
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        adapter.submitList(items.toList())

        // 异步加载每个 URI 的详细信息
        items.forEach { loadItemInfo(it) }
    }

    /** 异步加载单个条目的媒体信息 */
    private fun loadItemInfo(item: MultiResultItem) {
        // Launched in lifecycleScope, so pending loads are cancelled with the activity. Each
        // failure is logged and becomes null.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val mimeType = try {
                MediaInfoReader.getMimeType(activity, item.contentUri)
            } catch (e: Exception) {
                Logger.d(TAG, "loadItemInfo getMimeType failed: ${e.message}")
                null
            }
            val info = try {
                queryMediaInfo(item.contentUri, mimeType)
            } catch (e: Exception) {
                Logger.d(TAG, "loadItemInfo queryMediaInfo failed: ${e.message}")
                null
            }
            withContext(Dispatchers.Main) {
                // The copy keeps itemId so updateItem can find the entry. Null info leaves the
                // entry without info.
                info?.let { updateItem(item.copy(info = it)) }
            }
        }
    }

    /** 用更新后的条目替换列表中的旧数据并刷新 */
    private fun updateItem(updated: MultiResultItem) {
        // Matched by itemId because the updated copy differs from the stored one in info. If the
        // entry was removed meanwhile, the index is -1 and the update is dropped.
        val index = items.indexOfFirst { it.itemId == updated.itemId }
        if (index < 0) return
        items[index] = updated
        adapter.submitList(items.toList())
    }

    /** 根据 MIME 类型选择对应的 MediaInfoReader 读取媒体信息 */
    private fun queryMediaInfo(uri: Uri, mimeType: String?): MediaInfo? {
        // Only the MIME category is passed on, as a wildcard. A null or unrecognised type uses the
        // reader's overload with no type.
        return when {
            MimeTypes.isVideo(mimeType) -> MediaInfoReader.readMediaInfo(activity, uri, "video/*")
            MimeTypes.isImage(mimeType) -> MediaInfoReader.readMediaInfo(activity, uri, "image/*")
            MimeTypes.isAudio(mimeType) -> MediaInfoReader.readMediaInfo(activity, uri, "audio/*")
            else -> MediaInfoReader.readMediaInfo(activity, uri)
        }
    }

    /** 打开指定条目 */
    private fun openItem(item: MultiResultItem) {
        // Before info has loaded, the MIME type is queried directly on the calling (main) thread.
        val mimeType =
            item.info?.mimeType ?: MediaInfoReader.getMimeType(activity, item.contentUri)
        IntentUtils.openWithChooser(activity, item.contentUri, mimeType)
    }

    /** 显示条目的更多操作菜单（分享、详情、重命名、删除等） */
    private fun showItemMenu(anchor: View, item: MultiResultItem) {
        val popup = PopupMenu(activity, anchor, Gravity.BOTTOM)
        popup.inflate(R.menu.menu_batch_item_actions)
        // The listener returns true for every id, including unhandled ones.
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_open -> openItem(item)
                R.id.action_share -> ShareHelper.share(
                    activity,
                    item.contentUri,
                    item.info?.mimeType ?: "*/*"
                )

                R.id.action_delete -> showDeleteConfirmDialog(item)
                R.id.action_detail -> showDetails(item)
                R.id.action_rename -> rename(item)
            }
            true
        }
        popup.show()
    }

    /** 显示重命名对话框 */
    private fun rename(item: MultiResultItem) {
        // Rename does nothing until info with a display name has loaded.
        val name = item.info?.displayName ?: return
        RenameDialog(activity, name) { newFileName ->
            performRename(item, newFileName)
        }.show()
    }

    /** 显示文件详情对话框 */
    private fun showDetails(item: MultiResultItem) {
        // Details likewise need loaded info and are silently skipped before then.
        val mediaInfo = item.info ?: return
        FileDetailDialogFragment.fromMediaInfo(mediaInfo).show(
            activity.supportFragmentManager,
            "FileDetails"
        )
    }

    /** 将条目从列表中移除 */
    private fun removeItem(item: MultiResultItem) {
        items.removeAll { it.itemId == item.itemId }
        adapter.submitList(items.toList())
    }

    /** 确认删除指定条目的操作 */
    private fun showDeleteConfirmDialog(item: MultiResultItem) {
        // No dialog is built for an activity that is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.cl_delete)
            .setMessage(R.string.cl_delete_confirm_dialog_content)
            .setPositiveButton(R.string.confirm) { _, _ ->
                deleteItem(item)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** 显示删除成功提示并在确认后通知外部 */
    private fun showDeleteSuccessDialog() {
        // If the activity is already going away, the callback fires at once, so the caller is
        // still notified.
        if (activity.isFinishing || activity.isDestroyed) {
            onAllDeleted()
            return
        }
        // Not cancelable, so onAllDeleted runs only through the confirm button.
        MaterialAlertDialogBuilder(activity)
            .setMessage(R.string.cl_delete_successfully)
            .setPositiveButton(R.string.confirm) { _, _ -> onAllDeleted() }
            .setCancelable(false)
            .show()
    }

    /** 执行条目删除操作 */
    private fun deleteItem(item: MultiResultItem) {
        // The delete runs on the calling thread. An exception counts as failure.
        val success = try {
            MediaStoreSaver.delete(activity.contentResolver, item.contentUri)
        } catch (e: Exception) {
            Logger.d(TAG, "deleteItem failed: ${e.message}")
            false
        }
        if (success) {
            // With three entries, deleting one shows a toast and leaves two. With one entry, the
            // entry stays in the list and the success dialog leads to onAllDeleted.
            if (items.size == 1) {
                showDeleteSuccessDialog()
            } else {
                ToastHelper.showToast(activity, activity.getString(R.string.cl_delete_successfully))
                removeItem(item)
            }
        } else {
            ToastHelper.showToast(activity, activity.getString(R.string.cl_delete_failed))
        }
    }

    /** 异步执行文件重命名 */
    private fun performRename(item: MultiResultItem, newName: String) {
        val uri = item.contentUri
        // Despite its name, oldName holds the MIME type, read before the rename. It is reused so
        // the re-query takes the same category branch.
        val oldName = MediaInfoReader.getMimeType(activity, uri)
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val success = try {
                MediaInfoReader.renameFile(activity.contentResolver, uri, newName)
            } catch (e: Exception) {
                Logger.d(TAG, "performRename failed: ${e.message}")
                false
            }
            // On failure the entry keeps its old info, and only a toast is shown on the main
            // thread.
            if (!success) {
                withContext(Dispatchers.Main) {
                    ToastHelper.showToast(
                        activity,
                        activity.getString(R.string.cl_rename_failed)
                    )
                }
                return@launch
            }

            val newInfo = try {
                queryMediaInfo(uri, oldName)
            } catch (e: Exception) {
                Logger.d(TAG, "performRename queryMediaInfo failed: ${e.message}")
                null
            }
            withContext(Dispatchers.Main) {
                // The re-read info, such as the new display name, replaces the entry. If the
                // re-query failed, the old info stays.
                newInfo?.let { updateItem(item.copy(info = it)) }
            }
        }
    }

    companion object {
        const val TAG = "MultiResultController"
    }
}
