package app.util

import android.content.Context
import kotlin.math.roundToInt

/**
 * dp to pixel conversion with the display metrics of the given context.
 */
object DensityUtils {
    /** 48dp at density 2.625 gives 126. Rounded to the nearest pixel, never below 1 for a positive dp. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val px = (dp * context.resources.displayMetrics.density).roundToInt()
        return if (dp > 0f && px == 0) 1 else px
    }
}
