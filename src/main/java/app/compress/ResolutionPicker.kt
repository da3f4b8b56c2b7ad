/*
 * Holds a target resolution for a compression setting, lets the user change it through a
 * ResolutionDialog, and shows it as text on a TextView, an ItemView, or both. showDialog opens the
 * dialog seeded with the current value. Each of its three callbacks dismisses the dialog, replaces
 * resolution with the matching TargetResolution subtype and calls refreshDisplay, which formats
 * the value and pushes it to whichever views are non-null. The constructors never call
 * refreshDisplay, so callers must call it for the initial value to appear.
 */
package app.compress

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resolution.ResolutionDialog
import com.video.compress.func.view.ItemView
import compress.profile.TargetResolution
import java.util.Locale

class ResolutionPicker {
    private val activity: FragmentActivity
    /**
     * Besides receiving text, this picks the fragment tag in showDialog: null gives "Resolution",
     * non-null gives "CustomResolution".
     */
    private val itemView: ItemView?
    private val label: TextView?
    var resolution: TargetResolution

    /**
     * Either view may be null because showText skips a null one; with both null the picker still
     * tracks the value but displays nothing.
     */
    constructor(
        activity: FragmentActivity,
        initialResolution: TargetResolution,
        textView: TextView? = null,
        itemView: ItemView? = null
    ) {
        this.activity = activity
        this.label = textView
        this.itemView = itemView
        this.resolution = initialResolution
    }

    constructor(
        activity: FragmentActivity,
        resolution: TargetResolution,
        textView: TextView
    ) : this(activity, resolution, textView, null)

    constructor(
        activity: FragmentActivity,
        resolution: TargetResolution,
        itemView: ItemView
    ) : this(activity, resolution, null, itemView)

    /**
     * Clamps zero and negative values to "0", so a width of -1 is shown as "0".
     */
    fun formatNumber(i: Int): String {
        return if (i > 0) i.toString() else "0"
    }

    /**
     * Examples: 720 gives "720P", 1280 by 720 gives "1280:720", and 0.5f gives "50%". The fraction
     * is multiplied by 100 and truncated, so 0.333f gives "33%". A null argument matches no branch
     * and reaches the throw.
     */
    fun formatResolution(resolution: TargetResolution?): String {
        if (resolution is TargetResolution.ResolutionTargetResolution) {
            return String.format(
                Locale.getDefault(),
                "%dP",
                Integer.valueOf(resolution.resolution)
            )
        }
        if (resolution is TargetResolution.PixelTargetResolution) {
            val locale = Locale.getDefault()
            return String.format(
                locale, "%s:%s",
                formatNumber(resolution.width),
                formatNumber(resolution.height)
            )
        }
        return if (resolution is TargetResolution.PercentageTargetResolution) {
            String.format(
                Locale.getDefault(),
                "%d%%",
                Integer.valueOf((resolution.percentage * 100.0f).toInt())
            )
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    fun showDialog() {
        val resolutionDialog = ResolutionDialog(this.resolution)
        // Back presses and outside taps do not close the dialog.
        resolutionDialog.setCancelable(false)
        resolutionDialog.setListener(object : ResolutionDialog.ResolutionListener {
            override fun onPixelsSelected(dialog: ResolutionDialog?, pixels: Int) {
                // If dialog is null, nothing is dismissed, but the value is still replaced and
                // shown.
                dialog?.dismiss()
                this@ResolutionPicker.resolution =
                    TargetResolution.ResolutionTargetResolution(pixels)
                this@ResolutionPicker.refreshDisplay()
            }

            override fun onDimensionsSelected(dialog: ResolutionDialog?, width: Int, height: Int) {
                dialog?.dismiss()
                this@ResolutionPicker.resolution =
                    TargetResolution.PixelTargetResolution(width, height)
                this@ResolutionPicker.refreshDisplay()
            }

            override fun onPercentSelected(dialog: ResolutionDialog?, percentage: Float) {
                dialog?.dismiss()
                this@ResolutionPicker.resolution =
                    TargetResolution.PercentageTargetResolution(percentage)
                this@ResolutionPicker.refreshDisplay()
            }
        })
        resolutionDialog.show(
            this.activity.getSupportFragmentManager(),
            if (this.itemView == null) "Resolution" else "CustomResolution"
        )
    }

    fun refreshDisplay() {
        showText(formatResolution(this.resolution))
    }

    /**
     * Writes the same string to both views when both are present.
     */
    private fun showText(text: String) {
        label?.setText(text)
        itemView?.setValue(text)
    }
}
