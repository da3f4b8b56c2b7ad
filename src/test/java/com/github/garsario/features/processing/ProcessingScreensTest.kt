/*
 * Starts the processing and result screens through their own start or launch helpers from a plain
 * caller Activity, then builds each screen from the intent the caller started. idleUntil() turns
 * the main looper for up to 1200 × 50 ms = 60 s and fails on timeout. Outputs are content Uris, so
 * copyOf() copies their bytes to a file before TestMedia measures them. The tests cover one trim
 * shown inline, a batch of two conversions, the share, open-with and home buttons of the single
 * result screen, and the multi-result list.
 */
package com.github.garsario.features.processing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.media5.ConvertResult
import androidx.recyclerview.widget.RecyclerView
import app.trim.AudioTrimConverter
import app.trim.BatchAudioFormatConverter
import com.github.garsario.R
import com.github.garsario.common.MediaResultActivity
import com.github.garsario.common.MultiMediaResultActivity
import com.lorretec.media.MediaInfo
import com.lorretec.media.MediaStoreItem
import android.widget.TextView
import com.video.compress.MainActivity
import com.github.garsario.converter.AudioTrimParams
import com.github.garsario.converter.BatchAudioFormatConvertParams
import org.junit.Assert.assertEquals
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

/** The processing and result screens, started the way their callers start them. */
@RunWith(RobolectricTestRunner::class)
class ProcessingScreensTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * A getter, so each use asks Robolectric for the application again.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * The looper is idled before each check, so work posted to the main thread runs first.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** A copy of a content Uri's bytes, for ffprobe. */
    private fun copyOf(uri: Uri): File = File(tmp.root, "out-" + uri.lastPathSegment).also { f ->
        context.contentResolver.openInputStream(uri)!!.use { input -> f.outputStream().use { input.copyTo(it) } }
    }

    @Test
    fun audioTrimShowsItsResultInline() {
        val input = Uri.fromFile(TestMedia.audio(tmp.root, "tone.wav", 4))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // From a 4000 ms input with 1000 and 3000 given, the expected output is 2 s.
        val params = AudioTrimParams(input, 4000, 1000, 3000, false, "trimmed.m4a", "Music/Test")
        ProcessingWithResultActivity.start(caller, AudioTrimConverter::class.java, params)
        val screen = Robolectric.buildActivity(ProcessingWithResultActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        idleUntil { screen.isCompleted }
        val result = screen.convertResult as ConvertResult.SuccessResult
        assertEquals(2.0, TestMedia.duration(copyOf(result.uri).path), 0.2)
        // Once done, the processing view is gone and the result is shown on the same screen.
        assertEquals(View.GONE, screen.processingView.visibility)
        assertTrue(screen.fileName.endsWith(".m4a"))
    }

    @Test
    fun batchShowsTwoDoneRowsWithTheirOutputInfo() {
        val inputs = arrayListOf(Uri.fromFile(TestMedia.audio(tmp.root, "a.wav", 2)), Uri.fromFile(TestMedia.audio(tmp.root, "b.wav", 2)))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        BatchProcessingWithResultActivity.start(caller, BatchAudioFormatConverter::class.java, BatchAudioFormatConvertParams(inputs, "mp3", "Music/Test"))
        val screen = Robolectric.buildActivity(BatchProcessingWithResultActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_view).adapter as BatchProcessingAdapter
        // Waits for completion and for outputInfo on every row, since both are asserted next.
        idleUntil { screen.isCompleted && rows.currentList.all { it.outputInfo != null } }
        // Output names keep the input names with the mp3 extension.
        assertEquals(listOf("a.mp3", "b.mp3"), rows.currentList.map { it.outputInfo!!.displayName })
        rows.currentList.forEach { assertEquals(2.0, TestMedia.duration(copyOf(it.getResultUri()!!).path), 0.2) }
    }

    @Test
    fun mediaResultSharesOpensAndGoesHome() {
        val uri = Uri.fromFile(TestMedia.audio(tmp.root, "song.m4a", 1))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaResultActivity.start(caller, uri, "audio/*")
        val screen = Robolectric.buildActivity(MediaResultActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // Clicks a view and returns the intent it started, taking it off the queue.
        fun click(id: Int): Intent {
            screen.findViewById<View>(id).performClick()
            return shadowOf(screen).nextStartedActivity
        }
        // Share and open-with both go through a chooser whose wrapped intent is in EXTRA_INTENT.
        fun chosen(id: Int) = click(id).also { assertEquals(Intent.ACTION_CHOOSER, it.action) }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, chosen(R.id.action_share).action)
        val open = chosen(R.id.action_open_with)
        assertEquals(Intent.ACTION_VIEW, open.action)
        // Open-with must carry the result Uri as its data.
        assertEquals(uri, open.data)
        // Home starts MainActivity.
        assertEquals(MainActivity::class.java.name, click(R.id.iv_home).component!!.className)
    }

    @Test
    fun multiMediaResultListsTheItemsAndGoesHome() {
        // MediaInfo gives each item a name, the audio/mp4 type and a size of 2048 bytes.
        val items = arrayListOf("a.m4a", "b.m4a").map {
            MediaStoreItem(Uri.fromFile(TestMedia.audio(tmp.root, it, 1)), MediaInfo(displayName = it, mimeType = "audio/mp4", size = 2048))
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MultiMediaResultActivity.launch(caller, ArrayList(items))
        val screen = Robolectric.buildActivity(MultiMediaResultActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows are read from the RecyclerView's child views, so both must be laid out by setup().
        assertEquals(listOf("a.m4a", "b.m4a"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() })
        screen.findViewById<View>(R.id.iv_home).performClick()
        // Home from the list screen also starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
