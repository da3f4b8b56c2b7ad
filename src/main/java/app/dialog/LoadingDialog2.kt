/*
 * Shows a progress dialog that the user cannot dismiss, with a percent message, a progress bar and
 * an optional cancel button. show() inflates a fresh binding and builds the dialog. Both progress
 * setters pass through updateProgressView, which writes to that binding only while the dialog is
 * showing. dismiss() drops the binding, so later updates do nothing.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.binding.ProcessingDialogBinding
import com.github.daldeno.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class LoadingDialog2(
    val context: Context,
    val onCancel: (() -> Unit)? = null
) {
    var binding: ProcessingDialogBinding? = null

    var dialog: AlertDialog? = null

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.apply {
            dismiss()
        }
        binding = null
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun show() {
        val binding = ProcessingDialogBinding.inflate(LayoutInflater.from(context))
        this.binding = binding

        if (onCancel == null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            binding.btCancel?.visibility = View.INVISIBLE
        } else {
            binding.btCancel?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    dismiss()
                    onCancel.invoke()
                }
            }
        }

        dialog = MaterialAlertDialogBuilder(context).apply {
            setTitle(R.string.cl_processing)
            setView(binding.root)
            // Back presses and outside taps cannot close it, so only dismiss() or the cancel
            // button can.
            setCancelable(false)
        }.show()
    }

    fun setProgressPercent(value: Int) {
        val clamped = value.coerceIn(0, 100)
        val text = "$clamped%"
        updateProgressView(clamped, text)
    }

    fun setProgressFraction(value: Int, total: Int) {
        // Unlike setProgressPercent, this is not clamped. For example, value 3 of total 8 gives
        // 37. A total of 0 gives a non-finite float, which toInt turns into an extreme value or 0.
        val percent = (value * 1f / total * 100).toInt()
        val text = "$percent%"
        updateProgressView(percent, text)
    }

    fun updateProgressView(value: Int, text: String) {
        dialog?.takeIf { it.isShowing }?.apply {
            binding?.apply {
                message?.text = text
                progressBar?.progress = value
            }
        }
    }
}
