/*
 * Opens MainActivity and checks the four menu titles across its two lists. It then follows the
 * About row and checks the version text on AboutActivity.
 */
package com.video.compress

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.func.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Reads only rows currently attached to the list, so every row must be laid out for the title
     * check to see it.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString()
    }

    @Test
    fun menuListsFourRowsAndAboutShowsVersion() {
        // The test runs with the app's own Application class.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val top = activity.findViewById<RecyclerView>(R.id.recyclerView1)
        val bottom = activity.findViewById<RecyclerView>(R.id.recyclerView2)
        assertEquals(listOf(activity.getString(R.string.main_compress_video), activity.getString(R.string.main_compress_videos),
            activity.getString(R.string.title_compressed_video), activity.getString(R.string.cl_about)), titles(top) + titles(bottom))

        // Child 1 of the bottom list holds the fourth title, About.
        bottom.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The click must start AboutActivity, which is then built from that same intent.
        assertEquals(AboutActivity::class.java.name, intent.component!!.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        val version = about.findViewById<TextView>(R.id.version).text.toString()
        // The version line is the cl_version string, a space and 1.0.
        assertEquals(about.getString(R.string.cl_version) + " 1.0", version)
    }
}
