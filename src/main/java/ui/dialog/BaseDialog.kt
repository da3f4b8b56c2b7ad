/*
 * Builds a bottom-sheet dialog from a shared frame that holds a title, a cancel icon and a content
 * container, and inflates the subclass's layout into that container. Call show() first: rootView
 * and titleView are set only there, and the view getters and setTitle read them. Subclasses bind
 * their views in onContentViewCreated, which runs before the sheet appears. When the sheet is
 * shown, its height and drag behaviour are applied from the constructor options.
 */
package ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.github.garsario.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.divider.MaterialDivider

/**
 * fixedHeight is in pixels and takes precedence over heightRatio, which is a fraction of the
 * screen height; with neither set, the sheet wraps its content.
 */
abstract class BaseDialog(
    val context: Context,
    @LayoutRes val layoutResId: Int,
    val heightRatio: Float? = null,
    val fixedHeight: Int? = null,
    val draggable: Boolean = true,
    val expanded: Boolean = true,
    val cancelable: Boolean = true
) {
    /**
     * Created with the object, so dismiss() and getBottomSheetView() can be called before show()
     * without failing.
     */
    val dialog = BottomSheetDialog(context).apply { setCancelable(cancelable) }
    /**
     * Reading rootView or titleView before show() throws, because they are lateinit.
     */
    lateinit var rootView: View
    lateinit var titleView: TextView

    /**
     * Each call inflates a new frame and replaces the dialog's content, so views cached from an
     * earlier call no longer belong to the dialog.
     */
    open fun show(dialogTitle: String = "") {
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_mk_base_bottom_sheet, null)
        dialog.setContentView(rootView)
        val contentContainer = rootView.findViewById<FrameLayout>(R.id.layout_content)
        // attachToRoot is true, so the subclass layout becomes a child of the content container
        // rather than being returned on its own.
        LayoutInflater.from(context).inflate(layoutResId, contentContainer, true)

        titleView = rootView.findViewById(R.id.tv_title)
        titleView.text = dialogTitle

        rootView.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dialog.dismiss()
        }

        // Runs before dialog.show(), so the subclass can find and set up views inside its layout
        // before anything is visible.
        onContentViewCreated(rootView)
        // The sheet view and its behaviour are adjusted in the show listener, after the dialog has
        // built its bottom-sheet container.
        dialog.setOnShowListener { dialogInterface: DialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val layoutParams = bottomSheet.layoutParams
                val r: DisplayMetrics = context.resources.displayMetrics

                // Example: with fixedHeight null and heightRatio 0.5 on a screen 2000 pixels tall,
                // the sheet height becomes 1000 pixels.
                if (fixedHeight != null) {
                    layoutParams.height = fixedHeight
                } else if (heightRatio != null) {
                    layoutParams.height = (r.heightPixels * heightRatio).toInt()
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // The params are assigned back so the sheet re-lays out with the new height.
                bottomSheet.layoutParams = layoutParams

                behavior.setDraggable(draggable)
                if (expanded) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    // When the sheet starts collapsed, it is also made non-hideable, so dragging
                    // it down does not hide it.
                    behavior.isHideable = false
                }
            }
        }

        dialog.show()
    }

    abstract fun onContentViewCreated(view: View)

    fun dismiss() = dialog.dismiss()
    fun getString(@StringRes resId: Int): String = context.getString(resId)

    fun getCancelView(): ImageView = rootView.findViewById(R.id.iv_cancel)

    fun getConfirmView(): ImageView = rootView.findViewById(R.id.iv_confirm)

    /**
     * Unlike the other getters, this searches the dialog and returns null if it has no
     * bottom-sheet container yet.
     */
    fun getBottomSheetView(): View? {
        return dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
    }

    fun getTitleDivider(): MaterialDivider {
        return rootView.findViewById(R.id.title_divider)
    }

    fun hideTitleDivider() {
        getTitleDivider().visibility = View.GONE
    }

    fun setTitle(text: CharSequence) {
        titleView.text = text
    }
}
