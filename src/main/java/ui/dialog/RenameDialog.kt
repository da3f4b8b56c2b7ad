/*
 * Lets the user rename a file while its extension stays unchanged. show() fills the field with the
 * base name and selects it; both the keyboard Done action and the confirm button call submit().
 * submit() rejects a blank name with an inline error, adds the original extension back, passes the
 * result to onRename and then clears the dialog and binding.
 */
package ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.github.garsario.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RenameDialog(
    private val context: Context,
    private val currentFileName: String,
    private val onRename: (newFileName: String) -> Unit
) {

    private var dialog: AlertDialog? = null
    private var binding: app.binding.DialogKitRenameBinding? = null

    /**
     * Each call builds a new binding and dialog, replacing any references held from an earlier
     * call.
     */
    fun show() {
        binding = app.binding.DialogKitRenameBinding.inflate(LayoutInflater.from(context))
        
        val extension = getExtension(currentFileName)
        val baseName = getBaseName(currentFileName)
        
        binding?.editText?.apply {
            setText(baseName)
            // The whole base name is selected, so typing replaces it straight away.
            selectAll()
            
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit()
                    true
                } else {
                    false
                }
            }
        }

        val dialogBuilder = MaterialAlertDialogBuilder(context)
            .setTitle(R.string.rename)
            .setView(binding?.root)
            .setPositiveButton(R.string.confirm, null)
            .setNegativeButton(R.string.cancel, null)

        dialog = dialogBuilder.create()
        
        dialog?.setOnShowListener {
            dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { submit() }
            // Focus and the soft keyboard are requested once the dialog is visible, so the field
            // is ready for typing.
            binding?.editText?.requestFocus()
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(binding?.editText, InputMethodManager.SHOW_IMPLICIT)
        }
        
        dialog?.show()
    }

    fun submit() {
        // The input is trimmed, so a name made only of spaces counts as empty.
        val newName = binding?.editText?.text?.toString()?.trim() ?: ""
        if (newName.isEmpty()) {
            binding?.textInputLayout?.error = context.getString(R.string.filename_empty_error)
            return
        }
        
        val extension = getExtension(currentFileName)
        // Example: for "clip.mp4" renamed to "intro", the extension "mp4" is appended, giving
        // "intro.mp4".
        val finalName = if (extension.isNotEmpty()) {
            "$newName.$extension"
        } else {
            newName
        }
        
        onRename(finalName)
        // After dismissal, the dialog and binding are null, so later submit() calls read an empty
        // name and return early.
        dismissDialog()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
        binding = null
    }

    fun getExtension(fileName: String): String {
        val dotIndex = fileName.indexOf('.')
        // The dot must not be the first or last character, so ".hidden" and "name." yield no
        // extension.
        return if (dotIndex > 0 && dotIndex < fileName.length - 1) {
            fileName.substring(dotIndex + 1)
        } else {
            ""
        }
    }

    fun getBaseName(fileName: String): String {
        val dotIndex = fileName.indexOf('.')
        // A leading dot (index 0) leaves the name whole, matching getExtension, which returns ""
        // in that case.
        return if (dotIndex > 0) {
            fileName.substring(0, dotIndex)
        } else {
            fileName
        }
    }
}
