package com.video.compress.func

import android.Manifest
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.video.compress.MainActivity
import com.video.compress.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main menu's first entry: the picker, then a tapped video goes on to the single compress screen. */
@RunWith(RobolectricTestRunner::class)
class MediaPickerActivityTest {
    @Test
    fun compressEntryPicksAVideoForTheSingleScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4")
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.MediaColumns.SIZE, 1000L)
            put(MediaStore.Video.Media.DURATION, 3000L)
        })!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RecyclerView>(R.id.recyclerView1).getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(100, intent.getIntExtra("_action", -1))

        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter?.itemCount ?: 0 > 0) return@repeat
            Thread.sleep(20)
        }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(SingleCompressActivity::class.java.name, next.component!!.className)
        assertEquals(uri, next.getParcelableExtra<Uri>("_data"))
    }
}
