/*
 * Asks the user for a file name and an output format for saving audio tags, then passes the result
 * to OnSaveListener. The name field starts as displayName without its extension, and the format
 * toggle starts at the button matching that extension. The toggle keeps the field's suffix showing
 * the chosen extension. Confirming with a blank name shows a toast and reports nothing.
 */
package audio.tagdialog

import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import app.files.FileName
import app.util.FileNameFilter
import com.github.garsario.R
import com.github.garsario.data.audio.AudioTagOutputExt
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SaveTagsDialog(
    private val context: Context,
    private val displayName: String,
    private val listener: OnSaveListener
) {

    interface OnSaveListener {
        fun onSave(filename: String, ext: AudioTagOutputExt)
    }

    fun showDialog() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.vc_dialog_audio_tags_save_config, null)
        val editText = view.findViewById<android.widget.EditText>(R.id.et_edit)
        val textInputLayout = view.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.text_edit)
        val toggleGroup =
            view.findViewById<com.google.android.material.button.MaterialButtonToggleGroup>(R.id.tg_format)
        // Set before setText, so the prefilled name also passes the filter.
        editText.filters = arrayOf<InputFilter>(FileNameFilter.create())
        val fileName = FileName(displayName)
        editText.setText(fileName.nameWithoutExtension)
        editText.setSelection(fileName.nameWithoutExtension.length)
        // Registered before the check below, so the initial selection also sets the suffix.
        toggleGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            textInputLayout.suffixText =
                ".${formatOfButton(toggleGroup.checkedButtonId).extension}"
        }
        // Any extension other than the M4A, AAC or FLAC one, including none, selects the MP3
        // button.
        toggleGroup.check(buttonIdForFormat(fileName.extension))
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.cl_save)
            .setView(view)
            .setPositiveButton(R.string.cl_confirm) { di, _ ->
                val name = editText.text.trim().toString()
                if (name.isEmpty()) {
                    android.widget.Toast.makeText(
                        context,
                        R.string.cl_msg_filename_cannot_be_empty,
                        android.widget.Toast.LENGTH_LONG
                    ).show()
                    return@setPositiveButton
                }
                // If no button is checked, the id falls through to MP3.
                val format = formatOfButton(toggleGroup.checkedButtonId)
                // The listener receives the trimmed name joined to the format's extension with a
                // dot.
                listener.onSave("$name.${format.extension}", format)
                di?.dismiss()
            }
            .setNegativeButton(R.string.cl_cancel) { di, _ ->
                di?.dismiss()
            }
            .show()
    }

    /**
     * Must stay the inverse of buttonIdForFormat; any unmatched id maps to MP3.
     */
    private fun formatOfButton(id: Int): AudioTagOutputExt =
        when (id) {
            R.id.bt_m4a -> AudioTagOutputExt.M4A
            R.id.bt_aac -> AudioTagOutputExt.AAC
            R.id.bt_flac -> AudioTagOutputExt.FLAC
            else -> AudioTagOutputExt.MP3
        }

    private fun buttonIdForFormat(format: String): Int =
        when (format) {
            AudioTagOutputExt.M4A.extension -> R.id.bt_m4a
            AudioTagOutputExt.AAC.extension -> R.id.bt_aac
            AudioTagOutputExt.FLAC.extension -> R.id.bt_flac
            else -> R.id.bt_mp3
        }
}
