/*
 * Checks that AudioTagsEditorActivity reads a file's existing tags and writes edited ones to a new
 * file. ffmpeg makes a 6 s sine MP3 tagged title=Old and artist=Nobody, and Robolectric's
 * retriever is given its length, since it reads none. The test edits three fields, saves through
 * the confirm dialog and waits for SingleAudioResultActivity. It then copies the Uri in that
 * intent and probes it for format, length and the new tags.
 */
package com.github.garsario.features.audio

import android.content.DialogInterface
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog as CompatAlertDialog
import com.github.garsario.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import testutil.TestMedia.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioTagsEditorActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()


    /** The editor on [file]; MediaMetadataRetriever is told the length, as Robolectric reads none. */
    private fun editor(file: File, durationMs: Long) = Uri.fromFile(file).let { uri ->
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        val intent = Intent(app, AudioTagsEditorActivity::class.java).putExtra("uri", uri).putExtra("_output_folder", "Music/Tags")
        Robolectric.buildActivity(AudioTagsEditorActivity::class.java, intent).setup().get()
    }

    /**
     * Always writes the same file name, so a second call overwrites the first copy.
     */
    private fun saved(uri: Uri): File = File(tmp.root, "saved.mp3").also { f ->
        app.contentResolver.openInputStream(uri)!!.use { i -> f.outputStream().use { i.copyTo(it) } }
    }

    @Test
    fun tagsAreWrittenToANewFileAndReadBack() {
        val tone = File(tmp.root, "tone.mp3")
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=6", "-metadata", "title=Old", "-metadata", "artist=Nobody", tone.path)
        val activity = editor(tone, 6000)
        // The editor shows the tags the file has.
        waitFor(20) { activity.findViewById<EditText>(R.id.tv_audio_title).text.toString() == "Old" }
        // Read once the title is loaded, as both come from the same file.
        assertEquals("Nobody", activity.findViewById<EditText>(R.id.tv_audio_artist).text.toString())
        activity.findViewById<EditText>(R.id.tv_audio_title).setText("Song")
        activity.findViewById<EditText>(R.id.tv_audio_artist).setText("Singer")
        activity.findViewById<EditText>(R.id.tv_audio_album).setText("Record")
        activity.findViewById<android.view.View>(com.github.daldeno.R.id.btnAction).performClick()
        (ShadowDialog.getLatestDialog() as CompatAlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in next when found.
        waitFor(60) { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(SingleAudioResultActivity::class.java.name, next!!.component!!.className)
        val out = saved(next!!.getParcelableExtra("uri")!!)
        val probe = TestMedia.probe(out.path)
        val format = probe.getJSONObject("format")
        assertEquals("mp3", format.getString("format_name"))
        // Editing tags must keep the 6 s length within 0.15 s.
        assertEquals(6.0, format.getString("duration").toDouble(), 0.15)
        val tags = format.getJSONObject("tags")
        assertEquals(listOf("Song", "Singer", "Record"), listOf("title", "artist", "album").map { tags.getString(it) })
    }
}
