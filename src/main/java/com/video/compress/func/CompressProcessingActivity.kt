/*
 * Drives the progress screen for one compress task held by CompressManager. initViews checks that
 * the manager's current task matches the id extra, registers a listener, and starts the task only
 * on first creation, using the view model's loading flag to tell. Callbacks are filtered by task
 * id. On completion the result is looked up by the same id and opens the result screen or the
 * failed state. The view model's finished flag decides whether back and close leave directly.
 */
package com.video.compress.func

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.ui.binding2.ActivityProcessingBinding
import com.github.daldeno.base.BaseVBActivity
import com.video.compress.R
import compress.CompressManager
import compress.CompressProgressListener
import compress.profile.CompressTask
import java.util.Locale

/**
 * Runs the manager's current task, identified by the "_id" extra (its createdAt), shows
 * "index/total" and the percent of the current video, and opens the result screen when at least
 * one video was compressed.
 */
class CompressProcessingActivity : BaseVBActivity<ActivityProcessingBinding>() {

    companion object {
        @JvmStatic
        fun start(activity: Activity, task: CompressTask) {
            val intent = Intent(activity, CompressProcessingActivity::class.java)
            // createdAt doubles as the task id; initViews compares it with the manager's current
            // task.
            intent.putExtra("_id", task.createdAt)
            activity.startActivity(intent)
        }
    }

    private val viewModel: CompressStateViewModel by viewModels()

    private var taskId = 0L

    private val listener = object : CompressProgressListener {
        override fun onProgress(taskId: Long, index: Int, total: Int, progress: Float) {
            // The manager calls every listener for every task, so calls for another id are dropped
            // here.
            if (taskId != this@CompressProcessingActivity.taskId) return
            // progress is a fraction, so 0.456 becomes 45. The bar is capped at 100 but the text
            // is not.
            val percent = (progress * 100).toInt()
            viewModel.setSavingProgress(false, percent.toLong())
            binding.tvTotalProgress.visibility = if (total > 1) View.VISIBLE else View.INVISIBLE
            // index is zero-based, so the first of 3 videos shows 1/3. The count is hidden for a
            // single video.
            binding.tvTotalProgress.text = String.format(Locale.getDefault(), "%d/%d", index + 1, total)
            binding.tvProgress.text = "$percent%"
            binding.progressBar.progress = percent.coerceAtMost(100)
        }

        override fun onComplete(taskId: Long) {
            if (taskId != this@CompressProcessingActivity.taskId) return
            viewModel.setFinished()
            showCompressResult()
        }
    }

    override fun createBinding(): ActivityProcessingBinding = ActivityProcessingBinding.inflate(layoutInflater)

    override fun initViews() {
        taskId = intent.getLongExtra("_id", 0)
        val task = CompressManager.getInstance().getCurrentTask()
        // An id of 0 means the extra was missing. A mismatch means the manager no longer holds
        // this task as current, so there is nothing to run or show.
        if (taskId == 0L || task == null || task.createdAt != taskId) {
            Toast.makeText(this, R.string.cl_msg_unknown_error, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        binding.ivClose.setOnClickListener { showExitDialog() }
        binding.btStatusActions.setOnClickListener { finish() }
        // Back does nothing while compressing; leaving early goes through the close dialog.
        onBackPressedDispatcher.addCallback(this) { if (viewModel.finished.value) finish() }
        // The listener is added on every creation, including a recreated screen, and removed in
        // onDestroy, so each instance listens only while it exists.
        CompressManager.getInstance().addListener(listener)
        // The task is started once; a recreated screen only listens again.
        if (!viewModel.loading.value) {
            viewModel.showLoading()
            CompressManager.getInstance().startTask(task)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CompressManager.getInstance().removeListener(listener)
    }

    private fun showExitDialog() {
        if (viewModel.finished.value) {
            finish()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.warning)
            .setMessage(R.string.stop_and_quit_video_compress_desc)
            .setPositiveButton(R.string.cl_no, null)
            .setNegativeButton(R.string.quit) { _, _ ->
                viewModel.setCancelled()
                // Cancellation is by task id. The running task marks the videos it has not reached
                // yet as FFMPEG_CANCEL.
                CompressManager.getInstance().cancelTask(taskId)
                finish()
            }
            .show()
    }

    private fun showCompressResult() {
        viewModel.hideLoading()
        val result = CompressManager.getInstance().findResult(taskId)
        // A task counts as done if at least one video has an output, even when the others failed.
        if (result != null && result.items.any { it.output != null }) {
            CompressedResultActivity.start(this, taskId)
            finish()
            return
        }
        binding.layoutProgress.visibility = View.GONE
        binding.layoutState.visibility = View.VISIBLE
        binding.tvState.setText(R.string.status_compression_failed)
    }
}
