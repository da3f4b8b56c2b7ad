/*
 * Tests the single-file PelroLin screen end to end. A saved video is converted to a mono mp3 that
 * the result screen receives, and a video with no sound makes the screen close. waitFor idles the
 * main looper and sleeps until its condition holds or time runs out, since loading and conversion
 * complete on other threads. It never fails by itself, so each caller asserts afterwards.
 */
package com.github.garsario.audio

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import app.ads.admob.AdmobAdConfig
import app.ui.MediaStoreSaver
import com.github.daldeno.ads.AdManager
import com.github.daldeno.ads.DefaultAdShowStrategy
import com.github.garsario.R
import com.github.garsario.features.audio.SingleAudioResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PelroLinActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /**
     * The seconds become a deadline in milliseconds, so 30 gives 30 000. The condition is checked
     * before each idle, so one that is already true returns at once.
     */
    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
    }

    @Test
    fun convertPressedSavesMonoMp3AndOpensResult() {
        AdManager.initialize(AdmobAdConfig("banner", "interstitial", "fullscreen", emptyList()), DefaultAdShowStrategy())
        val input = MediaStoreSaver.saveVideo(resolver, TestMedia.video(tmp.root, "in.mp4", 5), "Movies/In", "clip.mp4")!!
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PelroLinActivity.start(host, input, "Music/Test", PelroLinActivity::class.java, null)
        val activity = Robolectric.buildActivity(PelroLinActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The test waits until the convert button has a click listener, which it uses as the sign
        // that the input has been read, then until the play time text is filled.
        waitFor(30) { activity.binding.btConvert.hasOnClickListeners() }
        waitFor(10) { activity.binding.tvPlayTime.text.isNotEmpty() }
        // Mono is picked in the quality sheet the way a user picks it.
        activity.binding.layoutQuality.performClick()
        // The quality row opens the latest dialog; btn_mono and then iv_confirm apply mono before
        // convert is pressed.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.btn_mono).performClick()
        sheet.findViewById<View>(R.id.iv_confirm).performClick()
        activity.binding.btConvert.performClick()
        var next: android.content.Intent? = null
        // The lambda keeps the intent in next, because nextStartedActivity removes the intent as
        // it returns it.
        waitFor(60) { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(SingleAudioResultActivity::class.java.name, next!!.component!!.className)
        val saved = File(tmp.root, "out.mp3")
        // The result screen receives the saved item's Uri under the uri extra.
        resolver.openInputStream(next!!.getParcelableExtra<Uri>("uri")!!)!!.use { i -> saved.outputStream().use { i.copyTo(it) } }
        val probe = TestMedia.probe(saved.path)
        assertEquals("mp3", probe.getJSONArray("streams").getJSONObject(0).getString("codec_name"))
        // One channel shows that the mono choice made in the sheet reached the output; the 5 s
        // input must give 5 s within 0.15 s.
        assertEquals(1, probe.getJSONArray("streams").getJSONObject(0).getInt("channels"))
        assertEquals(5.0, probe.getJSONObject("format").getString("duration").toDouble(), 0.15)
    }

    @Test
    fun videoWithoutSoundClosesTheScreen() {
        val input = MediaStoreSaver.saveVideo(resolver, TestMedia.video(tmp.root, "mute.mp4", 1, audio = false), "Movies/In", "mute.mp4")!!
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PelroLinActivity.start(host, input, "Music/Test", PelroLinActivity::class.java, null)
        val activity = Robolectric.buildActivity(PelroLinActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The screen must finish on its own within 30 s, and its convert button must never get a
        // listener.
        waitFor(30) { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(activity.binding.btConvert.hasOnClickListeners())
    }
}
