/*
 * Shows one audio item, passed as a Uri in the "uri" extra, and offers home, rename, save-path,
 * share, delete and info actions. initViews reads the extra, and loadAudioInfo pulls metadata
 * through MediaInfoReader into the public read-only fields. refreshInfoViews then renders those
 * fields. Every action reads audioUri first and does nothing while it is null, which is before a
 * successful load and after a successful delete. Rename runs on the IO dispatcher, then on Main it
 * calls loadAudioInfo again with the same Uri so the new name shows.
 */
package com.github.garsario.features.audio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.binding.DialogKitRenameBinding
import app.binding.SingleAudioResultBinding
import app.core.PlatformManager
import app.ui.InsetsPaddingHelper
import app.ui.MediaInfoReader
import app.util.ActivityLauncher
import app.media4.FileSizeFormatter2
import app.util.DurationFormatter
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.features.FileDetailDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mime.MimeTypes

/**
 * Result screen for a single audio file.
 *
 * Displays basic file info (name + duration/format/size), a music icon,
 * and action buttons (Home, Rename, Saved, Share, Delete, Info).
 */
class SingleAudioResultActivity : BaseKitVBActivity<SingleAudioResultBinding>() {

    /**
     * These fields are readable from outside but written only by loadAudioInfo, except that
     * deleteFile clears audioUri.
     */
    var audioUri: Uri? = null
        /**
         * The setters are private, so code outside this class can read these fields but not change
         * them.
         */
        private set
    var formatName: String = ""
        private set
    var fileSize: Long = 0L
        private set
    var durationMs: Long = 0L
        private set
    var fileName: String = ""
        private set
    /**
     * Kept so a second tap cannot stack another rename dialog, and so onDestroy can dismiss it.
     */
    private var renameDialog: AlertDialog? = null

    override fun createBinding(): SingleAudioResultBinding =
        SingleAudioResultBinding.inflate(layoutInflater)

    override fun initViews() {
        InsetsPaddingHelper.applyPadding(binding.root)
        bindClickListeners()

        // On API 33 and above the typed overload is used. Below that, the untyped call is
        // safe-cast, so a non-Uri parcelable becomes null and the screen finishes.
        @Suppress("DEPRECATION")
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("uri", Uri::class.java)
        } else {
            intent.getParcelableExtra<Parcelable?>("uri") as? Uri
        }
        if (uri == null) {
            finish()
            return
        }

        // Listeners are bound before loading. A click that arrives first returns early because
        // audioUri is still null.
        loadAudioInfo(uri)
        loadBanner()
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.ivHome.setOnClickListener { openTargetScreen() }
        binding.tvFilename.setOnClickListener { showRenameDialog() }
        binding.ivEditName.setOnClickListener { showRenameDialog() }
        binding.actionSaved.setOnClickListener { showSavePath() }
        binding.actionShare.setOnClickListener { shareAudio() }
        binding.actionDelete.setOnClickListener { showDeleteConfirm() }
        binding.actionInfo.setOnClickListener { showFileInfo() }
    }

    private fun loadAudioInfo(uri: Uri) {
        val info = MediaInfoReader.readMediaInfo(this, uri)
        // Unreadable metadata closes the screen. This also applies to the reload after a
        // successful rename, so a renamed item that can no longer be read finishes the activity.
        if (info == null) {
            finish()
            return
        }

        audioUri = uri

        fileName = info.displayName ?: ""
        durationMs = info.duration
        // A missing display name or mime type becomes an empty string. refreshInfoViews then
        // leaves an empty format out.
        formatName = info.mimeType?.let { MimeTypes.getFormatName(it) } ?: ""
        fileSize = info.size

        refreshInfoViews()
    }

    private fun refreshInfoViews() {
        binding.layoutContent.visibility = View.VISIBLE
        binding.tvFilename.text = fileName
        val durationStr = DurationFormatter.formatDuration(durationMs)
        val sizeStr = FileSizeFormatter2.format(fileSize)
        // Duration always appears. Format and size are each added with a "  |  " separator only
        // when non-empty. For example, an empty format name with a size string gives "duration  |
        // size" with no doubled separator.
        binding.tvMediaInfo.text = buildString {
            append(durationStr)
            if (formatName.isNotEmpty()) {
                append("  |  ")
                append(formatName)
            }
            if (sizeStr.isNotEmpty()) {
                append("  |  ")
                append(sizeStr)
            }
        }
        showMusicIcon()
    }

    private fun showMusicIcon() {
        binding.ivMusicIcon.visibility = View.VISIBLE
    }

    private fun hideMusicIcon() {
        binding.ivMusicIcon.visibility = View.GONE
    }

    private fun displayMusicIcon() {
        binding.ivMusicIcon.visibility = View.VISIBLE
    }

    // ── Banner ad ──────────────────────────────────────────────────────────

    private fun loadBanner() {
        loadBannerAd(binding.adContainer)
    }

    // ── Actions ────────────────────────────────────────────────────────────

    private fun showRenameDialog() {
        if (renameDialog?.isShowing == true) return

        val dialogBinding = DialogKitRenameBinding.inflate(layoutInflater)
        dialogBinding.editText.setText(fileName)
        dialogBinding.editText.setSelection(fileName.length)

        // For "song.mp3" this gives "mp3". For "a.tar.gz" it gives "gz". For "song", which has no
        // dot, it gives "", so no suffix is shown.
        val extension = fileName.substringAfterLast(".", "")
        if (extension.isNotEmpty()) {
            dialogBinding.textInputLayout.suffixText = ".$extension"
        }

        renameDialog = com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
            .setTitle(R.string.cl_rename)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.cl_confirm) { dialog, _ ->
                val newName = dialogBinding.editText.text?.toString()?.trim().orEmpty()
                if (newName.isNotEmpty()) {
                    // Because the field is prefilled with the full name, leaving it unchanged
                    // keeps "song.mp3". Typing "track" becomes "track.mp3", and typing "track.mp3"
                    // is not doubled.
                    val finalName = if (extension.isNotEmpty() && !newName.endsWith(".$extension"))
                        "$newName.$extension" else newName
                    onRenameConfirm(finalName)
                } else {
                    Toast.makeText(this, R.string.cl_msg_filename_cannot_be_empty, Toast.LENGTH_SHORT).show()
                }
                // The dialog closes in both branches. An empty or blank entry only shows a toast
                // and renames nothing.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cl_cancel, { d, _ -> d.dismiss() })
            .create()
        renameDialog?.show()
    }

    private fun onRenameConfirm(newName: String) {
        val uri = audioUri ?: return
        // renameFile runs off the main thread. Its result is handed back to Main because both the
        // reload and the toast touch views.
        lifecycleScope.launch(Dispatchers.IO) {
            val success = MediaInfoReader.renameFile(contentResolver, uri, newName)
            withContext(Dispatchers.Main) {
                if (success) loadAudioInfo(uri)
                else Toast.makeText(this@SingleAudioResultActivity, R.string.cl_rename_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun shareAudio() {
        val uri = audioUri ?: return
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "audio/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            // This lets the receiving app open the Uri even though it holds no permission for it.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(android.content.Intent.createChooser(shareIntent, getString(R.string.cl_share)))
    }

    private fun deleteFile() {
        val uri = audioUri ?: return
        try {
            // A result of zero rows and any thrown exception both end in the same failure toast.
            val rows = contentResolver.delete(uri, null, null)
            if (rows > 0) {
                // Clearing the Uri turns off every other action. The activity stays open with its
                // content hidden.
                audioUri = null
                binding.layoutContent.visibility = View.GONE
                Toast.makeText(this, R.string.cl_delete_successfully, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.cl_delete_failed, Toast.LENGTH_SHORT).show()
            }
        } catch (_: Exception) {
            Toast.makeText(this, R.string.cl_delete_failed, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showDeleteConfirm() {
        com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
            .setTitle(R.string.cl_delete)
            .setMessage(R.string.cl_delete_confirm_dialog_content)
            .setPositiveButton(R.string.cl_delete) { _, _ -> deleteFile() }
            .setNegativeButton(R.string.cl_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun showFileInfo() {
        val uri = audioUri ?: return
        // "audio_info" is the fragment tag in supportFragmentManager.
        FileDetailDialogFragment.fromUri(uri).show(supportFragmentManager, "audio_info")
    }

    private fun showSavePath() {
        val uri = audioUri ?: return
        // uri.path is the Uri's path component, which for a content Uri is not necessarily a
        // file-system location. When it is null or empty, a generic saved message is shown
        // instead.
        val path = uri.path ?: ""
        val message = if (path.isNotEmpty()) "${getString(R.string.cl_storage_path)}:\n$path" else getString(R.string.cl_save_successful)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun openTargetScreen() {
        // The home target is whatever activity class the PlatformManager config supplies.
        val targetClass = PlatformManager.requireConfig.getActivityClass()
        ActivityLauncher.launch(this, targetClass)
    }

    override fun onDestroy() {
        // Dismissing here stops a dialog that is still showing from outliving its window when the
        // activity is destroyed.
        renameDialog?.dismiss()
        renameDialog = null
        super.onDestroy()
    }

    companion object {
        /**
         * Writes the Uri under "uri", the key initViews reads back.
         */
        fun start(activity: Activity, audioUri: Uri) {
            val intent = Intent(activity, SingleAudioResultActivity::class.java).apply {
                putExtra("uri", audioUri)
            }
            activity.startActivity(intent)
        }
    }
}
