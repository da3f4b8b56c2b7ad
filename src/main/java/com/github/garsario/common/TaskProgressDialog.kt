/*
 * Wraps a non-cancelable Material dialog built from a layout with a title, description, percentage
 * progress and an optional cancel button. The constructor inflates the layout, looks up every view
 * and creates the dialog, while show and dismiss pass straight through. setDesc and setProgress
 * can be called from any thread, because off the main thread they post the update to a main-looper
 * handler. setTitle writes directly and returns the instance for chaining.
 */
package com.github.garsario.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lorretec.AndroidUtils
import com.github.garsario.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.LinearProgressIndicator
import androidx.core.math.MathUtils

/**
 *  用时任务进度弹窗
 */
class TaskProgressDialog(
    context: Context,
    private val onCancel: ((TaskProgressDialog) -> Unit)? = null
) {

    private val dialog: AlertDialog
    private val titleText: TextView
    private val descText: TextView
    private val progressBar: LinearProgressIndicator
    private val progressText: TextView
    private val cancelButton: MaterialButton
    private val handler = Handler(Looper.getMainLooper())

    init {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.m3_dialog_task_progress, null)
        progressBar = root.findViewById(R.id.progressBar)
        progressText = root.findViewById(R.id.tv_progress)
        descText = root.findViewById(R.id.tv_desc)
        titleText = root.findViewById(R.id.tv_title)
        cancelButton = root.findViewById(R.id.bt_cancel)
        dialog = MaterialAlertDialogBuilder(context)
            .setView(root)
            .setCancelable(false)
            .create()

        // With no callback the button is hidden. Otherwise a click passes this wrapper to the
        // callback without dismissing the dialog, so any dismissal is up to the callback.
        if (onCancel == null) {
            cancelButton.visibility = View.GONE
        } else {
            cancelButton.visibility = View.VISIBLE
            cancelButton.setOnClickListener {
                onCancel.invoke(this)
            }
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setTitle(text: String): TaskProgressDialog {
        titleText.text = text
        return this
    }

    fun setDesc(desc: String) {
        if (AndroidUtils.isMainThread()) {
            descText.text = desc
        } else {
            // Posted updates run later in posting order, so they appear after the main thread
            // finishes its current work.
            handler.post {
                descText.text = desc
            }
        }
    }

    fun setProgress(value: Int) {
        if (AndroidUtils.isMainThread()) {
            applyProgress(value)
        } else {
            handler.post {
                applyProgress(value)
            }
        }
    }

    fun applyProgress(value: Int) {
        // The value is clamped, so for example 150 shows as "100%" and -5 as "0%". This method has
        // no thread check of its own, unlike setProgress.
        val clamped = MathUtils.clamp(value, 0, 100)
        progressBar.setProgress(clamped, true)
        progressText.text = "$clamped%"
    }

}
