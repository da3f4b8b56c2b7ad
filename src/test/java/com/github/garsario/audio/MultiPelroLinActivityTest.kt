/*
 * Tests the batch PelroLin flow in two ways. MultiPelroLinActivity takes two saved videos to a
 * result list of two audio files, and BatchPelroLinConverter is canceled during a run. Inputs are
 * saved to MediaStore with MediaStoreSaver and described by MediaInfoReader before the screen
 * starts. Conversion finishes off the main thread. Saved outputs are found again by display name
 * under MediaStoreSaver.AUDIO_URI and probed.
 */
package com.github.garsario.audio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import app.ads.admob.AdmobAdConfig
import app.audio.convert.BatchPelroLinParams
import app.audio.convert.PelroLinBundle
import app.ui.MediaInfoReader
import app.ui.MediaStoreSaver
import com.github.daldeno.ads.AdManager
import com.github.daldeno.ads.DefaultAdShowStrategy
import com.github.garsario.common.MultiMediaResultActivity
import com.github.garsario.ffmpeg.audio.BatchPelroLinConverter
import com.github.garsario.ffmpeg.data.AudioConvertFormat
import com.lorretec.media.MediaStoreItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MultiPelroLinActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The album row named [name], copied out to a file for ffprobe; null while there is none. */
    private fun saved(name: String): File? {
        // The row is looked up by DISPLAY_NAME alone and the first match is taken; no match
        // returns null from saved.
        val id = app.contentResolver.query(MediaStoreSaver.AUDIO_URI, arrayOf(MediaStore.MediaColumns._ID),
            "${MediaStore.MediaColumns.DISPLAY_NAME}=?", arrayOf(name), null)!!.use { if (it.moveToFirst()) it.getLong(0) else return null }
        // The row's Uri is AUDIO_URI with the id appended, and its bytes are copied to a file
        // named after the row.
        return File(tmp.root, "saved_$name").also { f ->
            app.contentResolver.openInputStream(Uri.withAppendedPath(MediaStoreSaver.AUDIO_URI, "$id"))!!.use { i -> f.outputStream().use { i.copyTo(it) } }
        }
    }

    @Test
    fun twoVideosGiveTwoAudioFilesInTheResultList() {
        // AdManager and its show strategy are set up before the screen is created.
        AdManager.initialize(AdmobAdConfig("banner", "interstitial", "fullscreen", emptyList()), DefaultAdShowStrategy())
        // The clips last 2 s and 3 s and are saved as clip2.mp4 and clip3.mp4; the outputs looked
        // up below keep the base name with an mp3 extension.
        val items = arrayListOf(2, 3).mapTo(ArrayList()) { s ->
            val uri = MediaStoreSaver.saveVideo(app.contentResolver, TestMedia.video(tmp.root, "v$s.mp4", s, "320x240"), "Movies/In", "clip$s.mp4")!!
            MediaStoreItem(uri, MediaInfoReader.readMediaInfo(app, uri, "video/*")!!)
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MultiPelroLinActivity.start(host, items, "Music/Batch")
        val activity = Robolectric.buildActivity(MultiPelroLinActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        activity.binding.btConvert.performClick()
        // Polls for up to 60 s, idling the main looper and sleeping 100 ms between checks, because
        // the result is produced on other threads and has to reach the main looper.
        val until = System.currentTimeMillis() + 60_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100)
            next = shadowOf(activity).nextStartedActivity
        }
        assertEquals(MultiMediaResultActivity::class.java.name, next!!.component!!.className)
        // The result list holds one item per input.
        assertEquals(2, next.getParcelableArrayListExtra<MediaStoreItem>(MultiMediaResultActivity.EXTRA_ITEMS)!!.size)
        for (s in listOf(2, 3)) {
            val probe = TestMedia.probe(saved("clip$s.mp3")!!.path)
            assertEquals("mp3", probe.getJSONArray("streams").getJSONObject(0).getString("codec_name"))
            // Each mp3 must match its source length within 0.15 s.
            assertEquals(s.toDouble(), probe.getJSONObject("format").getString("duration").toDouble(), 0.15)
        }
    }

    @Test
    fun cancelWhileFfmpegRunsStopsItAndSavesNothing() {
        val uri = MediaStoreSaver.saveVideo(app.contentResolver, TestMedia.video(tmp.root, "long.mp4", 30, "160x120"), "Movies/In", "long.mp4")!!
        val params = BatchPelroLinParams(duration = 30_000, outputFormat = AudioConvertFormat.MP3, baseName = "long", sampleRate = "", quality = "")
        val converter = BatchPelroLinConverter()
        // Progress above 0 comes from ffmpeg's statistics, read on another thread while ffmpeg runs.
        val results = runBlocking { converter.convert(app, listOf(PelroLinBundle(uri, params)), "Music/Batch") { _, p -> if (p > 0) converter.cancel() } }
        // A canceled job must report isCanceled, have no result Uri and leave no row named
        // long.mp3.
        assertTrue(results.single().isCanceled)
        assertNull(results.single().resultUri)
        assertNull(saved("long.mp3"))
    }
}
