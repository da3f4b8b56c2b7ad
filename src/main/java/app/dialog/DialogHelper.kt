/*
 * Builds and shows a Material alert dialog from optional text and callbacks, and it also hands out
 * bare builders for dialogs that need more.
 */
package app.dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object DialogHelper {

    fun show(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveText: String = context.getString(android.R.string.ok),
        negativeText: String? = null,
        positiveCallback: (() -> Unit)? = null,
        negativeCallback: (() -> Unit)? = null
    ) {
        val dialogBuilder = MaterialAlertDialogBuilder(context)

        // A null or empty title or message is left off the dialog rather than shown blank.
        if (!title.isNullOrEmpty()) {
            dialogBuilder.setTitle(title)
        }

        if (!message.isNullOrEmpty()) {
            dialogBuilder.setMessage(message)
        }

        // The positive button is always added and is labelled OK by default, and with a null
        // callback a click just closes the dialog.
        dialogBuilder.setPositiveButton(positiveText) { _, _ ->
            positiveCallback?.invoke()
        }

        // The negative button appears only when its text is non-empty.
        if (!negativeText.isNullOrEmpty()) {
            dialogBuilder.setNegativeButton(negativeText) { _, _ ->
                negativeCallback?.invoke()
            }
        }

        dialogBuilder.show()
    }

    fun createBuilder(context: Context): MaterialAlertDialogBuilder =
        MaterialAlertDialogBuilder(context)
}
