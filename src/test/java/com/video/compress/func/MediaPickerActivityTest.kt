/*
 * Follows the main menu's first row to the picker and on to the single compress screen, at a fixed
 * phone screen size. A 3-second clip is inserted into the media store with its bytes written, so
 * the picker has one video to list. The test opens the folder panel, checks that its first row is
 * on screen, closes it, taps the video and checks that the intent carries the inserted Uri. The
 * compress screen then runs until it shows an output resolution, and its compress button must be
 * enabled and visible.
 */
package com.video.compress.func

import android.Manifest
import android.content.ContentValues
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.MainActivity
import com.video.compress.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testutil.TestMedia
import java.time.Duration

/** The main menu's first entry, at phone size: the picker, then a tapped video goes on to the single compress screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MediaPickerActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Five steps of 100 ms of main-looper time each, with no real sleeping.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * On screen means shown, with a nonzero width and height and some visible part inside the
     * window.
     */
    private fun assertOnScreen(view: View) =
        assertTrue(view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(Rect()))

    @Test
    fun compressEntryPicksAVideoForTheSingleScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Both media permissions are granted before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val file = TestMedia.video(tmp.root, "clip.mp4", 3)
        // Width, height and duration are stored in the row along with the file size.
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4")
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.WIDTH, 640)
            put(MediaStore.MediaColumns.HEIGHT, 360)
            put(MediaStore.Video.Media.DURATION, 3000L)
        })!!
        // The row's content is filled with the clip's bytes.
        app.contentResolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RecyclerView>(R.id.recyclerView1).getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The picker intent must carry _action 100; -1 is only the default returned when the extra
        // is absent.
        assertEquals(100, intent.getIntExtra("_action", -1))

        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // Up to 10 s for the list to load at least one item; a missing adapter counts as zero.
        TestMedia.waitFor(10) { list.adapter?.itemCount ?: 0 > 0 }
        // The title opens the folder panel; its first row is every video, and a tap on it closes the panel.
        picker.findViewById<View>(R.id.title).performClick()
        idle()
        val folders = picker.findViewById<RecyclerView>(R.id.recyclerViewFolder)
        val all = folders.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(app.getString(R.string.cl_all), all.findViewById<TextView>(R.id.title).text.toString())
        assertOnScreen(all)
        all.findViewById<View>(R.id.root).performClick()
        idle()
        // The closed panel measures 0 in height.
        assertEquals(0, folders.height)

        val video = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertOnScreen(video)
        video.performClick()
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(SingleCompressActivity::class.java.name, next.component!!.className)
        // _data must carry the same Uri the row got on insert.
        assertEquals(uri, next.getParcelableExtra<Uri>("_data"))

        val single = Robolectric.buildActivity(SingleCompressActivity::class.java, next).setup().get()
        // Up to 30 s until the output resolution view has nonempty text; a missing view or null
        // text counts as not ready.
        TestMedia.waitFor(30) { single.findViewById<TextView>(R.id.tvOutputResolution)?.text?.isNotEmpty() == true }
        idle()
        val compress = single.findViewById<View>(R.id.bt_compress)
        // The button must be both enabled and on screen after the extra idling.
        assertTrue(compress.isEnabled)
        assertOnScreen(compress)
    }
}
