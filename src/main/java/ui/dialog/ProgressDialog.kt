/*
 * Shows a small, non-dismissable circular progress dialog. Its layout and window settings are
 * applied in onCreate.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import com.github.garsario.R

/**
 * The three constructors pass straight to Dialog, so the theme and the back-key cancel behaviour
 * come from whichever one the caller uses.
 */
class ProgressDialog: Dialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vc_dialog_progress_circle)
        // Taps outside do not close it; whether the back key can is left to the constructor used.
        setCanceledOnTouchOutside(false)

        // The window background is made transparent and its size set to wrap content, so only the
        // progress layout is visible rather than a full-width dialog frame.
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The changed attributes are assigned back so the window applies them.
            window.attributes = layoutParams
        }
    }
}
