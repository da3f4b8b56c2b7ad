package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.github.daldeno.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.ConvertProgressDialogBinding

/**
 * The private constructor means instances come only from Builder.build(), which shares the
 * Builder's binding.
 */
class LoadingDialog private constructor(
    private val dialog: AlertDialog,
    private val binding: ConvertProgressDialogBinding
) {

    /**
     * Guarded by isShowing, so repeated dismiss or show calls do nothing.
     */
    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Hides only the cancel button. The progress indicator and its text are left as they are.
     */
    fun hideProgress() {
        binding.btnCancel.visibility = View.GONE
    }

    fun isShowing(): Boolean = dialog.isShowing

    /**
     * show the loading dialog message
     */
    fun showMessageRes(resId: Int) {
        binding.tvDescText.apply {
            visibility = View.VISIBLE
            setText(resId)
        }
    }

    fun showMessage(mes: String) {
        // An empty message hides the description view instead of showing a blank line.
        if (mes.isEmpty()) {
            binding.tvDescText.visibility = View.GONE
        } else {
            binding.tvDescText.apply {
                visibility = View.VISIBLE
                text = mes
            }
        }
    }

    /**
     * takes the progress of a process with percentage value
     */
    fun setProgress(percent: Int) {
        // Clamped and animated. For example, -5 shows 0% and 150 shows 100%.
        val percentNum = percent.coerceIn(0, 100)
        binding.apply {
            progressIndicator.setProgressCompat(percentNum, true)
            setProgressText("$percentNum%")
        }
    }

    fun setProgressText(message: String) {
        if (message.isEmpty()) {
            binding.tvProgressText.text = ""
        } else {
            binding.tvProgressText.text = message
        }
    }

    /**
     * time to show the dialog progress
     */
    fun show() {
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Shows a button for the user to terminate the process.
     *
     * @param buttonText The text to be displayed on the termination button.
     * @param onClickCallback A callback to be executed when the button is clicked.
     */
    fun showButton(
        buttonText: String = binding.root.context.getString(R.string.cl_cancel),
        onClickCallback: (() -> Unit)? = null
    ) {
        binding.btnCancel.apply {
            visibility = View.VISIBLE
            text = buttonText
            // Replaces the listener set in build(), so the Builder's cancel callback no longer
            // runs after this.
            setOnClickListener {
                onClickCallback?.invoke()
                dismiss()
            }
        }
    }

    /**
     * Setters write straight into this binding before build(). The same views then belong to the
     * LoadingDialog.
     */
    class Builder(context: Context) : MaterialAlertDialogBuilder(context) {
        // view binding
        private val binding = ConvertProgressDialogBinding.inflate(LayoutInflater.from(context))

        // callback
        private var cancelButtonCallback: (() -> Unit)? = null

        init {
            // set view
            setView(binding.root)
            // Not cancelable unless setDismissible(true) is called before build().
            setCancelable(false)
        }

        /**
         * Build the LoadingDialog
         */
        fun build(): LoadingDialog {
            // create the AlertDialog
            val dialog = create().apply {
                // Outside touches never dismiss. The back key still cancels when
                // setDismissible(true) was used.
                setCanceledOnTouchOutside(false)
            }

            // Runs the callback from the last setCancelButton or setCancelButtonRes call, then
            // dismisses. A null callback just dismisses.
            binding.btnCancel.setOnClickListener {
                cancelButtonCallback?.invoke()
                dialog.dismiss()
            }

            return LoadingDialog(dialog, binding)
        }


        /**
         * Set the dialog description
         */
        fun setMessage(mes: String): Builder {
            // Unlike showMessage, an empty message here leaves the view visible with blank text.
            if (mes.isEmpty()) {
                binding.tvDescText.text = ""
            } else {
                binding.tvDescText.text = mes
            }

            return this
        }

        /**
         * Set whether this dialog is cancelable or not.  Default is false.
         */
        fun setDismissible(dismissible: Boolean): Builder {
            // Takes effect only if called before build(), since create() applies it.
            setCancelable(dismissible)
            return this
        }

        /**
         * takes the progress of a process with percentage value
         */
        fun setProgress(percent: Int): Builder {
            val percentNum = percent.coerceIn(0, 100)
            binding.progressIndicator.setProgressCompat(percentNum, true)
            binding.tvProgressText.text = "$percentNum%"

            return this
        }

        /**
         * Set the dialog note text
         */
        fun setNoteRes(resId: Int): Builder {
            binding.tvTitle.setText(resId)

            return this
        }

        /**
         * Set the dialog note text
         */
        fun setNote(mes: String): Builder {
            binding.tvTitle.text = mes

            return this
        }

        /**
         * shows a button and callback action for the termination of the process
         */
        fun setCancelButtonRes(resId: Int, callback: (() -> Unit)? = null): Builder {
            // update button text
            binding.btnCancel.apply {
                // The callback may be null. The button then only dismisses.
                visibility = View.VISIBLE
                setText(resId)
            }

            // set callback
            cancelButtonCallback = callback
            return this
        }

        /**
         * shows a button for the user to terminate the process
         */
        fun setCancelButton(label: String = context.getString(R.string.cl_cancel), callback: (() -> Unit)? = null): Builder {
            // update button text
            binding.btnCancel.apply {
                visibility = View.VISIBLE
                text = label
            }

            // set callback
            cancelButtonCallback = callback
            return this
        }
    }
}
