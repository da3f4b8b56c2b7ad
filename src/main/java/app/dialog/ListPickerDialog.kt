package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Single-choice list with a title; a pick is reported to the listener, which closes the dialog
 * with setDismissDelay so the new check is seen first.
 */
class ListPickerDialog(
    private val title: String,
    private val selectedIndex: Int,
    private val items: List<String?>
) : DialogFragment() {

    fun interface OnSelectListener {
        fun onSelect(index: Int)
    }

    private var listener: OnSelectListener? = null

    // Used when the dialog is rebuilt after a restart; onCreate then closes it.
    constructor() : this("", -1, emptyList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog has lost its items and listener, so it closes.
        if (listener == null) dismiss()
    }

    fun setOnSelectListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    fun setDismissDelay(delayMs: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ dismissAllowingStateLoss() }, delayMs)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setSingleChoiceItems(items.map { it ?: "" }.toTypedArray(), selectedIndex) { _, which ->
                listener?.onSelect(which)
            }
            .create()
}
