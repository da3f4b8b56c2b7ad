package app.media.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.github.garsario.features.audio.preview.AudioResultPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        assertEquals(uri, started.getParcelableExtra<Uri>("uri"))
        // The screen reads the Uri under the same key and stays open.
        val screen = Robolectric.buildActivity(AudioResultPreviewActivity::class.java, started).setup().get()
        assertFalse(screen.isFinishing)
    }

    @Test
    fun unsupportedAudioGoesToAnOutsideApp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaPreviewer.openPreview(activity, "audio/amr", Uri.parse("file:///sdcard/memo.amr"))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("audio/*", view.type)
    }
}
