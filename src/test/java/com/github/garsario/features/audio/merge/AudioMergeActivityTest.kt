/*
 * Drives AudioMergeActivity on a 2 s MP3 and a 3 s WAV tone. Their lengths are given both to the
 * metadata retriever and to MediaPlayer, since Robolectric reads neither. screen() starts the
 * activity through its own start() and waits for both list items. One test checks the 00:05 total,
 * the play button turning to pause and a 5 s saved file. The other trims the second item in
 * AudioTrimDialogActivity, passes the dialog's result back and expects 00:04 and a 4 s file.
 * saveAndProbe() presses save, expects MediaResultActivity and measures the file it is given.
 */
package com.github.garsario.features.audio.merge

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R
import com.github.garsario.audio.trim.AudioRangeView
import com.github.garsario.common.MediaResultActivity
import com.github.garsario.features.audio.trim.AudioTrimDialogActivity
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import testutil.TestMedia.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioMergeActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()


    /** A tone; MediaMetadataRetriever and MediaPlayer are told its length, as Robolectric reads none. */
    private fun tone(name: String, seconds: Int): Uri = TestMedia.audio(tmp.root, name, seconds).let { f ->
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(f.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "${seconds * 1000}")
        Uri.fromFile(f).also { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, it), ShadowMediaPlayer.MediaInfo(seconds * 1000, 0)) }
    }

    /** The merge screen on a 2 s and a 3 s tone, started with its own start() extras. */
    private fun screen(): AudioMergeActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // List order is a.mp3 then b.wav, so position 1 is the 3 s tone.
        AudioMergeActivity.start(caller, AudioMergeActivity::class.java, arrayListOf(tone("a.mp3", 2), tone("b.wav", 3)), "Music/Merge")
        val activity = Robolectric.buildActivity(AudioMergeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitFor(20) { activity.getCurrentItems().size == 2 }
        return activity
    }

    /**
     * The total label is looked up inside layoutBottom.
     */
    private fun totalTime(activity: Activity) = activity.findViewById<View>(R.id.layoutBottom).findViewById<TextView>(R.id.tvTotalTime).text.toString()

    /** Saves and returns the length in seconds of the file the result screen is given. */
    private fun saveAndProbe(activity: Activity): Double {
        activity.findViewById<View>(R.id.btnSave).performClick()

        var next: Intent? = null
        waitFor(60) { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(MediaResultActivity::class.java.name, next!!.component!!.className)
        val out = File(tmp.root, "merged.mp3")
        // The Uri extra is read through the content resolver and copied to a file ffprobe can
        // open.
        app.contentResolver.openInputStream(next!!.getParcelableExtra("uri")!!)!!.use { i -> out.outputStream().use { i.copyTo(it) } }
        return TestMedia.duration(out.path)
    }

    @Test
    fun twoTonesAreJoinedAndTheResultScreenOpens() {
        val activity = screen()
        // 2 s + 3 s = 5 s, shown as "00:05".
        assertEquals("00:05", totalTime(activity))
        // Play starts the first item and the button turns to pause.
        val play = activity.findViewById<android.widget.ImageView>(R.id.btnPlay).apply { performClick() }
        // Waits until the button's drawable comes from the pause resource.
        waitFor(5) { shadowOf(play.drawable).createdFromResId == R.drawable.round_pause_24 }
        assertEquals(R.drawable.round_pause_24, shadowOf(play.drawable).createdFromResId)
        assertEquals(5.0, saveAndProbe(activity), 0.15)
    }

    @Test
    fun anItemTrimmedInTheTrimDialogJoinsShorter() {
        val activity = screen()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1500)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.more).performClick()
        // The "more" button opens a popup window, and its trim row starts the dialog.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.layoutTrim).performClick()
        // The request is kept and the queue cleared, so the nextStartedActivity in saveAndProbe
        // sees the result screen and not the trim dialog.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).clearNextStartedActivities()
        val dialog = Robolectric.buildActivity(AudioTrimDialogActivity::class.java, request.intent).setup().get()
        // Moving the left end to 1/3 of 3000 ms cuts the first 1000 ms, leaving 2 s.
        dialog.findViewById<AudioRangeView>(R.id.audio_range).updateLeftProgress(1 / 3f)
        dialog.findViewById<View>(R.id.ivConfirm).performClick()
        // The dialog's result intent is handed back as RESULT_OK, as the system would after it
        // closes.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(dialog).resultIntent)
        // 2 s + 2 s = 4 s, shown as "00:04".
        assertEquals("00:04", totalTime(activity))
        assertEquals(4.0, saveAndProbe(activity), 0.15)
    }
}
