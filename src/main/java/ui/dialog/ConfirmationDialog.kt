/*
 * Shows a two-button confirmation dialog that the back key and outside taps cannot close. Each
 * button dismisses the dialog, then runs its optional callback, so only a button press ends it.
 */
package ui.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConfirmationDialog(
    context: Context,
    private val onConfirm: (() -> Unit)? = null,
    private val onCancel: (() -> Unit)? = null
) {
    private val binding = app.binding.DialogDeleteFinishBinding.inflate(LayoutInflater.from(context))
    private val dialog: AlertDialog

    init {
        dialog = MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .setCancelable(false)
            .create()

        // Combined with setCancelable(false), this leaves the two buttons as the only way to close
        // the dialog.
        dialog.setCanceledOnTouchOutside(false)

        // The callback runs after dismissal, so it can open other UI without this dialog on top.
        binding.btnBack.setOnClickListener {
            dialog.dismiss()
            onCancel?.invoke()
        }

        binding.btnHome.setOnClickListener {
            dialog.dismiss()
            onConfirm?.invoke()
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
