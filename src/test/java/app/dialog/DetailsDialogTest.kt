/*
 * Opens the file details dialog for a hand-built MediaInfo. It reads back every key and value row
 * in display order and compares them as one list, so both content and order are checked.
 */
package app.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.FormatUtils
import com.github.daldeno.R
import com.lorretec.media.MediaInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailsDialogTest {

    @Test
    fun showsTheRowsOfTheMediaInfo() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Duration 75_000 is in milliseconds, which is 75 s, shown as "01:15". Size 2048 is
        // formatted by FormatUtils in the expected list, so the test does not fix the unit text
        // itself.
        val info = MediaInfo(displayName = "clip.mp4", relativePath = "Movies/", size = 2048, width = 640, height = 360, duration = 75_000)

        val dialog = DetailsDialog.createAndShow(activity, info)
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The list is laid out by hand so that its rows exist and all six fit in the 2000-pixel
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val rows = (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            row.findViewById<TextView>(R.id.tvKey).text.toString() to row.findViewById<TextView>(R.id.tvValue).text.toString()
        }

        assertEquals("File details", dialog.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // No format is set on the MediaInfo, so "mp4" must be something the dialog derives from
        // what it was given.
        assertEquals(
            listOf("File name" to "clip.mp4", "File size" to FormatUtils.formatFileSize2(2048), "Resolution" to "640 x 360", "Duration" to "01:15", "Format" to "mp4", "Storage path" to "Movies/"),
            rows
        )
    }
}
