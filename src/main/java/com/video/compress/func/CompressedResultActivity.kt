/*
 * Shows the outcome of a task whose result CompressManager holds under the "_id" extra. On first
 * creation, counts and sizes are computed from the result's items and published to the view model.
 * After recreation, that step is skipped and the values are read back from the view model's flows.
 * Each row action asks for confirmation before deleting through the content resolver. The stored
 * result is removed from the manager only when the activity finishes.
 */
package com.video.compress.func

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.compress.result.CompressedResultAdapter
import app.ui.FormatUtils
import app.ui.binding2.CompressedResultBinding
import com.github.daldeno.base.BaseVBActivity
import com.video.compress.R
import com.video.compress.func.compare.CompareVideoActivity
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.ErrorType
import compress.CompressManager
import compress.profile.VideoOutput
import share.ShareHelper
import java.util.Locale

/**
 * Result of a finished task ("_id"): counts compressed / skipped / failed, the total size before
 * and after, and one row per compressed video with share, compare, replace original and delete.
 */
class CompressedResultActivity : BaseVBActivity<CompressedResultBinding>() {

    companion object {
        @JvmStatic
        fun start(activity: Activity, taskId: Long) {
            activity.startActivity(Intent(activity, CompressedResultActivity::class.java).putExtra("_id", taskId))
        }
    }

    private val viewModel: CompressResultViewModel by viewModels()

    private var taskId = 0L

    override fun createBinding(): CompressedResultBinding = CompressedResultBinding.inflate(layoutInflater)

    override fun initViews() {
        taskId = intent.getLongExtra("_id", 0)
        val result = CompressManager.getInstance().findResult(taskId)
        if (result == null) {
            Toast.makeText(this, R.string.cl_msg_unknown_error, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        binding.ivBack.setOnClickListener { navigateBack() }
        // This is computed only while finishedFlow is false, so a recreated screen reuses the
        // values already published.
        if (!viewModel.finishedFlow.value) {
            val success = ArrayList(result.items.filter { it.output != null })
            // Cancelled and skipped videos count as skipped; every other unsuccessful one failed.
            val skipped = result.items.count { it.output == null && (it.errorType == ErrorType.SKIP || it.errorType == ErrorType.FFMPEG_CANCEL) }
            // Only successful videos are added up, so failed ones do not enlarge the before bar.
            val originalSize = success.sumOf { it.inputSource.media.size }
            val compressedSize = success.sumOf { it.output!!.mediaInfo.size }
            // Failed is whatever is neither a success nor skipped. For example, 10 items with 6
            // outputs and 1 skipped give 3 failed.
            viewModel.publishResult(originalSize, success, compressedSize, originalSize - compressedSize,
                success.size, result.items.size - success.size - skipped, result.items.size)
        }
        val successCount = viewModel.successCountFlow.value
        val failedCount = viewModel.failedCountFlow.value
        // Skipped is rebuilt from the total rather than read from a flow. With the numbers above,
        // 10 - 6 - 3 = 1.
        val skipped = viewModel.totalCountFlow.value - successCount - failedCount
        // The skip count is shown only when it is above zero.
        binding.message.text = if (skipped > 0) String.format(Locale.getDefault(), "%s: %d, %s: %d, %s: %d",
            getString(R.string.compressed), successCount, getString(R.string.skip), skipped, getString(R.string.failure), failedCount)
        else String.format(Locale.getDefault(), "%s: %d, %s: %d", getString(R.string.compressed), successCount, getString(R.string.failure), failedCount)

        val originalSize = viewModel.originalSizeFlow.value
        val compressedSize = viewModel.compressedSizeFlow.value
        // If either total is 0, the comparison is hidden, and the division below is never reached
        // with a zero original size.
        if (originalSize > 0 && compressedSize > 0) {
            binding.tvBeforeSize.text = FormatUtils.formatFileSize2(originalSize)
            binding.tvAfterSize.text = FormatUtils.formatFileSize2(compressedSize)
            binding.resultBefore.setBackgroundResource(R.color.colorAccent)
            binding.resultAfter.setBackgroundResource(R.color.green)
            // The after bar is scaled to the original size, capped at a full bar.
            binding.resultAfter.pivotX = 0f
            // Going from 20 MB to 5 MB gives 0.25 of the before bar's width. pivotX 0 keeps the
            // scaled bar anchored at its left edge.
            binding.resultAfter.scaleX = (compressedSize * 1f / originalSize).coerceAtMost(1f)
        } else {
            binding.compareLayout.visibility = View.GONE
        }

        // The adapter gets an empty list when no success list was published.
        val adapter = CompressedResultAdapter(viewModel.successListFlow.value ?: ArrayList())
        adapter.listener = object : CompressedResultAdapter.ResultListener {
            override fun onShare(uri: Uri?) {
                if (uri != null) ShareHelper.share(this@CompressedResultActivity, uri, "video/*")
            }

            override fun onCompare(originalSource: VideoSource?, compressedOutput: VideoOutput?) {
                CompareVideoActivity.start(this@CompressedResultActivity, originalSource!!.sourceUri, compressedOutput!!.uri)
            }

            override fun onReplace(originalUri: Uri?, sizeReduction: Long) {
                // Replacing means deleting the original after confirmation, and the compressed
                // copy stays. The message shows the bytes saved.
                confirm(getString(R.string.replace), getString(R.string.title_delete_original_video, FormatUtils.formatFileSize2(sizeReduction))) {
                    delete(originalUri)
                }
            }

            override fun onDelete(outputUri: Uri?, position: Int) {
                confirm(getString(R.string.cl_delete), getString(R.string.title_delete_compressed_video)) {
                    // The row is removed only when the resolver actually deleted something, which
                    // keeps the list in step with storage.
                    if (delete(outputUri)) adapter.removeItem(position)
                }
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun confirm(title: String, message: String, action: () -> Unit) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setNegativeButton(R.string.cl_cancel, null)
            .setPositiveButton(R.string.cl_confirm) { _, _ -> action() }
            .show()
    }

    /**
     * Returns true only when the resolver reports at least one row deleted. A null uri or any
     * exception counts as failure, and in every case a toast tells the outcome.
     */
    private fun delete(uri: Uri?): Boolean {
        val deleted = uri != null && try {
            contentResolver.delete(uri, null, null) > 0
        } catch (e: Exception) {
            false
        }
        Toast.makeText(this, if (deleted) R.string.cl_delete_successfully else R.string.cl_delete_failed, Toast.LENGTH_SHORT).show()
        return deleted
    }

    /**
     * A configuration change also destroys the activity, but isFinishing is false then, so the
     * result survives for the recreated screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The result is dropped once the screen is left for good.
        if (isFinishing) CompressManager.getInstance().removeResult(taskId)
    }
}
