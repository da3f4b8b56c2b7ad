/*
 * Checks the color picker in two ways. In the bottom sheet, picking a swatch and then Done reports
 * exactly one color, carrying the opacity the sheet started with, and closes the sheet. The
 * fragment form of the picker must be gone once its activity is recreated and its listener is
 * lost.
 */
package app.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.daldeno.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ColorPickerBottomSheetDialogTest {

    @Test
    fun doneReturnsThePickedSwatchWithTheInitialOpacity() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = mutableListOf<Int>()
        // Half-transparent red to start with: the alpha slider starts at 50 %.
        val dialog = ColorPickerBottomSheetDialog.create(activity, 0x80FF0000.toInt())
        dialog.setColorListener { picked += it }
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        val grid = dialog.findViewById<RecyclerView>(R.id.colorGridView)!!
        // Measuring and laying out the grid by hand makes it create its item views. The
        // content-description search below needs those views.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 4000)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.contentDescription == "Blue 500" }.performClick()
        dialog.findViewById<View>(R.id.ivDone)!!.performClick()

        // Blue 500 is 0x2196F3. The expected alpha 0x7F is one below the starting 0x80 (128), so
        // the assertion pins how the 50 % slider value maps back to a byte, not the raw starting
        // alpha.
        assertEquals(listOf(0x7F2196F3), picked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun pickerFragmentClosesWhenRebuiltWithoutItsListener() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ColorPickerDialogFragment.newInstance(0xFFFF0000.toInt()).apply { setColorListener { } }
            .show(controller.get().supportFragmentManager, "color")
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() rebuilds the activity. A lambda listener is not kept in saved state, so no
        // fragment may remain under the "color" tag afterwards.
        val screen = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen.supportFragmentManager.findFragmentByTag("color"))
    }
}
