/*
 * Drives the video convert flow end to end under Robolectric. A plain activity opens the convert
 * screen through its start() helper. The test then picks a format, presses Convert and follows the
 * started intent into the batch processing screen, where it waits for every row to have a result.
 * Each result Uri is copied to a temp file and probed, so the assertion checks the container that
 * was actually written, not just screen state.
 */
package app.adapter

import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R
import com.github.garsario.features.processing.BatchProcessingAdapter
import com.github.garsario.features.processing.BatchProcessingWithResultActivity
import org.junit.Assert.assertEquals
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
class VideoConvertActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Two mp4 videos, MKV picked: Convert gives two Matroska files. */
    @Test
    fun twoVideosBecomeMkv() {
        // Two generated 320x240 clips, one and two seconds long, are written into the rule's temp
        // folder and turned into file Uris.
        val uris = arrayListOf(TestMedia.video(tmp.root, "a.mp4", 1, "320x240"), TestMedia.video(tmp.root, "b.mp4", 2, "320x240"))
            .mapTo(ArrayList()) { Uri.fromFile(it) }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoConvertActivity.start(caller, uris, "Movies/Convert")
        // The convert screen is built from the exact intent that start() fired, so the extras that
        // start() packs are exercised too.
        val convert = Robolectric.buildActivity(VideoConvertActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // Idling the main looper lets queued loading finish before the file list is counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, convert.binding.recyclerViewFiles.adapter!!.itemCount)
        // The expected Matroska output depends on position 1 of the format list being the MKV
        // entry.
        convert.binding.recyclerViewFormat.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        convert.binding.btConvert.performClick()

        val screen = Robolectric.buildActivity(BatchProcessingWithResultActivity::class.java, shadowOf(convert).nextStartedActivity).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_view).adapter as BatchProcessingAdapter
        // The list adapter diffs off the main thread, so its rows may trail the finished state.
        TestMedia.waitFor(60) { screen.isCompleted && rows.currentList.all { it.hasResult() } }
        assertEquals(2, rows.currentList.size)
        rows.currentList.forEachIndexed { i, row ->
            val out = File(tmp.root, "out$i.mkv")
            RuntimeEnvironment.getApplication().contentResolver.openInputStream(row.getResultUri()!!)!!.use { s -> out.outputStream().use { s.copyTo(it) } }
            // ffprobe reports Matroska and WebM under one combined format name, so this string is
            // what each .mkv output must probe as.
            assertEquals("matroska,webm", TestMedia.probe(out.path).getJSONObject("format").getString("format_name"))
        }
    }
}
