/*
 * Keeps one process-wide registry of compression task models, their results and progress
 * listeners, and relays progress and completion events to listeners on the main thread. initialize
 * must supply a Context before startTask or any notification path, because requireContext throws
 * otherwise. startTask runs a CompressTask and, when notifications are allowed, registers a
 * built-in listener that drives one progress notification and removes itself on completion. Tasks
 * are matched by createdAt and results by id.
 */
package compress

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.lorretec.AndroidUtils
import com.video.compress.R

import app.notification.CompressNotifications

import java.util.Locale

import compress.profile.CompressResult
import compress.profile.CompressTask as CompressTaskModel

import app.ui.Logger

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class CompressManager private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): CompressManager {
            return SingletonHolder.MANAGER
        }
    }

    /**
     * Used both to deliver listener events on the main thread and to cancel the finished
     * notification after a delay.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val tasks = ArrayList<CompressTaskModel>()
    private val results = ArrayList<CompressResult>()
    private val listeners = ArrayList<CompressProgressListener>()
    private var context: Context? = null

    /**
     * Duplicates by equals are ignored, so re-adding the same result keeps a single entry.
     */
    fun addResult(result: CompressResult) {
        if (!results.contains(result)) {
            results.add(result)
        }
    }

    /**
     * A listener already present is skipped; a null that is not already in the list throws at the
     * !! cast.
     */
    fun addListener(listener: CompressProgressListener?) {
        if (!listeners.contains(listener)) {
            listeners.add(listener!!)
        }
    }

    fun addTask(task: CompressTaskModel) {
        if (!tasks.contains(task)) {
            tasks.add(task)
        }
    }

    /**
     * Marks every task whose createdAt equals taskId without removing it from the list; no match
     * does nothing.
     */
    fun cancelTask(taskId: Long) {
        tasks.filter { it.createdAt == taskId }
            .forEach { it.isCancelled = true }
    }

    fun clearTasks() {
        tasks.clear()
    }

    fun startTask(task: CompressTaskModel) {
        CompressTask(task).execute()

        Logger.d("startNotification")
        // Before Android 13 no runtime permission is needed; from 13 on, POST_NOTIFICATIONS must
        // be granted, or the task runs with no notification.
        if (!AndroidUtils.isAtLeastTiramisu() ||
            AndroidUtils.hasPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS)
        ) {
            notificationBuilder = CompressNotifications.buildProgressNotification(requireContext())
            addListener(this.notificationListener)
        }
    }

    private val notificationListener = object : CompressProgressListener {
        @SuppressLint("MissingPermission")
        override fun onProgress(taskId: Long, index: Int, total: Int, progress: Float) {
            val builder = notificationBuilder ?: return
            // Converts the 0..1 fraction to a whole percent capped at 100, so 0.456 becomes 45.
            val progressInt = (progress * 100).coerceAtMost(100f).toInt()
            val title = formatTitle("$progressInt%", index, total)
            builder.setProgress(100, progressInt, false).setContentTitle(title)
            // Reusing id 1001 makes each update replace the same notification.
            NotificationManagerCompat.from(requireContext()).notify(1001, builder.build())
        }

        @SuppressLint("MissingPermission")
        override fun onComplete(taskId: Long) {
            val builder = notificationBuilder ?: return
            builder.setProgress(100, 100, false)
                .setContentTitle(requireContext().getString(R.string.status_compression_complete))
            NotificationManagerCompat.from(requireContext()).notify(1001, builder.build())
            // Shows the complete state for 2000 ms, then cancels the notification from the main
            // looper.
            mainHandler.postDelayed({
                NotificationManagerCompat.from(requireContext()).cancel(1001)
            }, 2000L)
            // Clearing the builder and unregistering stops later events from touching this
            // notification until startTask builds a new one.
            notificationBuilder = null
            removeListener(this)
        }
    }
    private var notificationBuilder: NotificationCompat.Builder? = null

    fun findResult(taskId: Long): CompressResult? {
        for (result in results) {
            if (result.id == taskId) {
                return result
            }
        }
        return null
    }

    fun requireContext(): Context {
        return context!!
    }

    /**
     * Returns the earliest added task still in the list, or null when it is empty.
     */
    fun getCurrentTask(): CompressTaskModel? {
        return if (tasks.size > 0) tasks[0] else null
    }

    private fun formatTitle(progress: String, index: Int, total: Int): String {
        // index is zero-based, so index 1 of 3 at 45% is shown as the app name followed by (45%
        // 2/3).
        return if (total > 1) {
            String.format(
                Locale.getDefault(),
                "%s(%s  %d/%d)",
                requireContext().getString(com.github.valmedex.gp.R.string.app_name),
                progress,
                index + 1,
                total
            )
        } else {
            String.format(
                Locale.getDefault(),
                "%s(%s)",
                requireContext().getString(com.github.valmedex.gp.R.string.app_name),
                progress
            )
        }
    }

    fun initialize(context: Context) {
        this.context = context
    }

    /**
     * Runs the loop directly when already on the main thread and otherwise posts it, so listeners
     * are called on the main thread either way.
     */
    fun notifyComplete(task: CompressTaskModel) {
        // Iterate over a copy: a listener may remove itself in onComplete
        if (AndroidUtils.isMainThread()) {
            for (result in listeners.toList()) {
                result.onComplete(task.createdAt)
            }
        } else {
            mainHandler.post {
                for (result in listeners.toList()) {
                    result.onComplete(task.createdAt)
                }
            }
        }
    }

    /**
     * The lock covers only the dispatch call; posted loops run later on the main thread, outside
     * it.
     */
    @Synchronized
    fun notifyProgress(task: CompressTaskModel, index: Int, total: Int, progress: Float) {
        if (AndroidUtils.isMainThread()) {
            for (result in listeners) {
                result.onProgress(task.createdAt, index, total, progress)
            }
        } else {
            mainHandler.post {
                for (result in listeners) {
                    result.onProgress(task.createdAt, index, total, progress)
                }
            }
        }
    }

    /**
     * Returns false when the task was not in the list.
     */
    fun removeTask(task: CompressTaskModel): Boolean {
        return tasks.remove(task)
    }

    /**
     * Removes only the first result whose id matches.
     */
    fun removeResult(taskId: Long) {
        val index = results.indexOfFirst { it.id == taskId }
        if (index > -1) {
            results.removeAt(index)
        }
    }

    fun removeListener(listener: CompressProgressListener?) {
        listeners.remove(listener)
    }

    /**
     * The instance is created when the holder is first accessed through getInstance.
     */
    private object SingletonHolder {
        val MANAGER: CompressManager = CompressManager()
    }
}
