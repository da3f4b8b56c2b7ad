/*
 * Runs the separator screen on a video saved to the album through MediaStoreSaver, taps its action
 * button and checks what ends up in the media store. The activity gets the album Uri as the "uri"
 * extra. Each test pumps the main looper until the expected toast appears or a time limit passes,
 * then reads saved rows back through saved(), which copies them to files ffprobe can inspect. One
 * case expects an MP3 sound track and a silent 640-wide video, both about 3 s long. The other,
 * with a soundless input, expects a failure toast and no MP3 row.
 */
package com.github.garsario.features.video

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import app.ui.MediaStoreSaver
import com.github.daldeno.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioVideoSeparatorActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * A getter, so each use asks the application Robolectric set up for the current test.
     */
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /** The newest album row named [name] in [collection], copied out to a file for ffprobe. */
    private fun saved(collection: Uri, name: String): File {
        // Rows are ordered by _id descending, so the most recently inserted row with this name
        // comes first; only its id is read.
        val id = resolver.query(collection, arrayOf(MediaStore.MediaColumns._ID), "${MediaStore.MediaColumns.DISPLAY_NAME}=?", arrayOf(name), "_id DESC")!!
            .use { it.moveToFirst(); it.getLong(0) }
        return File(tmp.root, "saved_$name").also { f ->
            resolver.openInputStream(Uri.withAppendedPath(collection, "$id"))!!.use { i -> f.outputStream().use { i.copyTo(it) } }
        }
    }

    @Test
    fun exportWritesSoundTrackAndSilentVideo() {
        val input = MediaStoreSaver.saveVideo(resolver, TestMedia.video(tmp.root, "in.mp4", 3), "Movies/In", "clip.mp4")!!
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioVideoSeparatorActivity::class.java).putExtra("uri", input)
        val activity = Robolectric.buildActivity(AudioVideoSeparatorActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.btnAction).performClick()
        // The loop idles the main looper so posted callbacks and toasts run, sleeps 50 ms between
        // rounds, and stops once the toast matches or after 60 s.
        val until = System.currentTimeMillis() + 60_000
        while (ShadowToast.getTextOfLatestToast() != "Saved to album" && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        val audio = TestMedia.probe(saved(MediaStoreSaver.AUDIO_URI, "clip.mp3").path)
        // One stream in the MP3 means only sound was written; the duration must land within 0.15 s
        // of the 3 s source.
        assertEquals(1, audio.getJSONArray("streams").length())
        assertEquals("mp3", audio.getJSONArray("streams").getJSONObject(0).getString("codec_name"))
        assertEquals(3.0, audio.getJSONObject("format").getString("duration").toDouble(), 0.15)
        val video = TestMedia.probe(saved(MediaStoreSaver.VIDEO_URI, "clip.mp4").path)
        val streams = video.getJSONArray("streams")
        // The video copy keeps the name clip.mp4 and must carry a single video stream at the
        // source's 640-pixel width, with no sound stream.
        assertEquals(1, streams.length())
        assertEquals("video", streams.getJSONObject(0).getString("codec_type"))
        assertEquals(640, streams.getJSONObject(0).getInt("width"))
        assertEquals(3.0, video.getJSONObject("format").getString("duration").toDouble(), 0.15)
    }

    @Test
    fun videoWithoutSoundSavesNothing() {
        // The 1-second clip is made with audio = false, so it has no sound stream to extract.
        val input = MediaStoreSaver.saveVideo(resolver, TestMedia.video(tmp.root, "mute.mp4", 1, audio = false), "Movies/In", "mute.mp4")!!
        val intent = Intent(RuntimeEnvironment.getApplication(), AudioVideoSeparatorActivity::class.java).putExtra("uri", input)
        val activity = Robolectric.buildActivity(AudioVideoSeparatorActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.btnAction).performClick()
        // Same polling as above, with a 30 s limit, waiting for the failure toast.
        val until = System.currentTimeMillis() + 30_000
        while (ShadowToast.getTextOfLatestToast() != "Save failed" && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast())
        // No row named mute.mp3 may exist in the audio collection after the failure.
        assertEquals(0, resolver.query(MediaStoreSaver.AUDIO_URI, null, "${MediaStore.MediaColumns.DISPLAY_NAME}=?", arrayOf("mute.mp3"), null)!!.use { it.count })
    }
}
