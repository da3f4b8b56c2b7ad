/*
 * Drives AudioTrimNewActivity the way a caller starts it. trimTone() makes a six-second tone,
 * gives Robolectric's MediaPlayer its length, starts the screen through
 * AudioTrimNewActivity.start, moves both ends of the range view and presses the action button. The
 * range ends are fractions of the tone, so 1/6 to 3/6 keeps 1 s to 3 s. The tests check a 2 s
 * result, the refusal of an empty range and that the screen closes without an output folder.
 */
package com.github.garsario.audio.trim

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import app.media5.ConvertResult
import com.github.garsario.R
import com.github.garsario.features.processing.ProcessingWithResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import testutil.TestMedia.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioTrimNewActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()


    /** The trim screen on a six-second tone, its range set to [left]..[right] and saved. */
    private fun trimTone(left: Float, right: Float): AudioTrimNewActivity {
        val uri = Uri.fromFile(TestMedia.audio(tmp.root, "tone.mp3", 6))
        // Robolectric's MediaPlayer plays nothing; it is told the length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(6000, 0))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AudioTrimNewActivity.start(caller, uri, "Music/Trim")
        // Built from the intent start() produced, so the extras are those a real caller sends.
        val activity = Robolectric.buildActivity(AudioTrimNewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val range = activity.findViewById<AudioRangeView>(R.id.audio_range)
        // The range is moved only after the view has the duration from the shadow player.
        waitFor(20) { range.audioDuration > 0 }
        range.updateRightProgress(right)
        range.updateLeftProgress(left)
        activity.findViewById<View>(com.github.daldeno.R.id.btnAction).performClick()
        return activity
    }

    @Test
    fun keepMiddleOfASixSecondToneGivesTwoSeconds() {
        // 1/6 and 3/6 of 6000 ms are 1000 and 3000 ms, so 2 s is kept.
        val activity = trimTone(1 / 6f, 3 / 6f)
        val next = shadowOf(activity).nextStartedActivity
        val screen = Robolectric.buildActivity(ProcessingWithResultActivity::class.java, next).setup().get()
        waitFor(60) { screen.isCompleted }
        val out = File(tmp.root, "out.mp3")
        // The result is a content Uri, so its bytes are copied to a plain file for ffprobe.
        app.contentResolver.openInputStream((screen.convertResult as ConvertResult.SuccessResult).uri)!!.use { i -> out.outputStream().use { i.copyTo(it) } }
        assertEquals(2.0, TestMedia.duration(out.path), 0.15)
    }

    @Test
    fun anEmptyRangeIsRefusedAndNothingSaved() {
        // Both ends at 2/6 make a zero-length range.
        val activity = trimTone(2 / 6f, 2 / 6f)
        assertEquals("The trimmed part cannot be empty", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withoutAnOutputFolderTheScreenCloses() {
        // Only a uri extra is given; with no output folder extra the screen must end up finishing.
        val intent = android.content.Intent(app, AudioTrimNewActivity::class.java).putExtra("uri", Uri.fromFile(File(tmp.root, "a.mp3")))
        assertEquals(true, Robolectric.buildActivity(AudioTrimNewActivity::class.java, intent).setup().get().isFinishing)
    }
}
