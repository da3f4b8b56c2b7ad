/*
 * Covers how MediaPreviewer routes a file by its MIME type. A supported audio type opens the
 * in-app audio preview screen, which must accept the intent and list the file's metadata. An
 * unsupported audio type goes out through a system chooser. The audio files are generated by
 * TestMedia, so the preview screen reads real lengths.
 */
package app.media.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R
import com.github.garsario.features.audio.preview.AudioResultPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.TestMedia

@RunWith(RobolectricTestRunner::class)
class MediaPreviewerTest {
    @Test
    fun mp3OpensTheAudioPreviewScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val uri = Uri.fromFile(TestMedia.audio(activity.cacheDir, "song.mp3", 2))
        MediaPreviewer.openPreview(activity, "audio/mpeg", uri)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AudioResultPreviewActivity::class.java.name, started.component?.className)
        // The Uri travels under the "uri" extra. The next test builds the screen by hand with that
        // same key.
        assertEquals(uri, started.getParcelableExtra<Uri>("uri"))
        // The screen reads the Uri under the same key and stays open.
        val screen = Robolectric.buildActivity(AudioResultPreviewActivity::class.java, started).setup().get()
        assertFalse(screen.isFinishing)
    }

    @Test
    fun audioPreviewListsTheReadMetadata() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val uri = Uri.fromFile(TestMedia.audio(activity.cacheDir, "tone.mp3", 3))
        // The tone is three seconds long, which is why "00:03" is expected below.
        val screen = Robolectric.buildActivity(AudioResultPreviewActivity::class.java, Intent().putExtra("uri", uri)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.infoRecyclerView)
        // The adapter is attached only after loading, so the test polls for it before laying out
        // the list.
        TestMedia.waitFor(30) { list.adapter != null }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // Titles and contents of every row go into one flat list, so labels and values are checked
        // by membership, not by position.
        val texts = (0 until list.childCount).flatMap { i ->
            listOf(R.id.tv_title, R.id.tv_content).map { list.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
        // The rows name each value: the tone's length and its format among them.
        assertTrue(texts.toString(), texts.containsAll(listOf("Duration", "00:03", "Format")))
    }

    @Test
    fun unsupportedAudioGoesToAnOutsideApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // "audio/amr" is not in MimeTypeChecker's audio set. The test expects this file to be
        // handed outside the app.
        MediaPreviewer.openPreview(activity, "audio/amr", Uri.parse("file:///sdcard/memo.amr"))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("audio/*", view.type)
    }
}
