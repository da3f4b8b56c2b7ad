package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.github.daldeno.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Base bottom sheet whose height a subclass picks by overriding getFixedHeight or getHeightRatio.
 */
abstract class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Null until a content view is set and design_bottom_sheet is found.
     */
    var sheetBehavior: BottomSheetBehavior<View>? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // remove action bar or title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // set transparent background
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Override to set a percentage of screen height (0.0 - 1.0)
     * @return -1 if not used, or a ratio between 0.0 and 1.0
     */
    open fun getHeightRatio(): Float = -1f

    /**
     * Override to set a fixed height in pixels
     * @return -1 if not used, or a fixed pixel value
     */
    open fun getFixedHeight(): Int = -1

    /**
     * All three setContentView variants re-run the sizing, so the height rules apply whenever
     * content is set.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        updateSheetLayout()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        updateSheetLayout()
    }

    override fun setContentView(layoutResId: Int) {
        super.setContentView(layoutResId)
        updateSheetLayout()
    }

    fun updateSheetLayout() {
        findViewById<View>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            sheetBehavior = BottomSheetBehavior.from(bottomSheet)

            val fixedHeightPx = getFixedHeight()
            val heightRatio = getHeightRatio()

            // A fixed height wins over a ratio. Zero or negative values count as unused.
            when {
                // Case 1: Fixed pixel height
                fixedHeightPx > 0 -> {
                    bottomSheet.layoutParams.height = fixedHeightPx
                    // Peek height equals the sheet height, so collapsed and expanded show the same
                    // size.
                    sheetBehavior?.peekHeight = fixedHeightPx
                    sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // Case 2: Screen ratio height
                heightRatio > 0f -> {
                    // For example, a 2000 px display with ratio 0.6 gives 1200 px.
                    val maxHeight = (context.resources.displayMetrics.heightPixels * heightRatio).toInt()
                    bottomSheet.layoutParams.height = maxHeight
                    sheetBehavior?.peekHeight = maxHeight
                    sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // Case 3: Dynamic height (wrap content)
                else -> {
                    // Here peekHeight is left unchanged.
                    bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
