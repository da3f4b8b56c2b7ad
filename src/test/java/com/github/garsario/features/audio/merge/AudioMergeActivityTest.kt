package com.github.garsario.features.audio.merge

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.github.garsario.R
import com.github.garsario.common.MediaResultActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioMergeActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
    }

    /** A tone; MediaMetadataRetriever is told its length, as Robolectric reads none. */
    private fun tone(name: String, seconds: Int): Uri = TestMedia.audio(tmp.root, name, seconds).let { f ->
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(f.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
        Uri.fromFile(f)
    }

    @Test
    fun twoTonesAreJoinedAndTheResultScreenOpens() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AudioMergeActivity.start(caller, AudioMergeActivity::class.java, arrayListOf(tone("a.mp3", 2), tone("b.wav", 3)), "Music/Merge")
        val activity = Robolectric.buildActivity(AudioMergeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitFor(20) { activity.getCurrentItems().size == 2 }
        assertEquals("00:05", activity.findViewById<View>(R.id.layoutBottom).findViewById<TextView>(R.id.tvTotalTime).text.toString())
        activity.findViewById<View>(R.id.btnSave).performClick()

        var next: Intent? = null
        waitFor(60) { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(MediaResultActivity::class.java.name, next!!.component!!.className)
        val out = File(tmp.root, "merged.mp3")
        app.contentResolver.openInputStream(next!!.getParcelableExtra("uri")!!)!!.use { i -> out.outputStream().use { i.copyTo(it) } }
        assertEquals(5.0, TestMedia.duration(out.path), 0.15)
    }
}
