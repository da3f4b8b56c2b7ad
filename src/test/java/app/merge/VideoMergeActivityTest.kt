/*
 * Runs the video merge screen under Robolectric with clips made by ffmpeg. The screen is opened
 * through its start() helper, and Save is followed into the processing screen. The result is then
 * copied out and measured. Robolectric's MediaMetadataRetriever reads nothing from files, so each
 * clip's width, height and duration are first registered on the shadow. The screen's totals and
 * ratio labels come from those registered values. The tests cover joining two clips, relabelling
 * the original ratio once a source size is given, and the refusal that follows when a removal
 * leaves one clip.
 */
package app.merge

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media5.ConvertResult
import com.github.garsario.R
import com.github.garsario.features.processing.ProcessingWithResultActivity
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoMergeActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    /** A clip made by ffmpeg; Robolectric's retriever is told its size and length, as it reads none. */
    private fun clip(name: String, seconds: Int): Uri {
        val file = TestMedia.video(tmp.root, name, seconds)
        // Duration is registered in milliseconds, as that retriever key reports it: 2 s becomes
        // "2000". The key is the file path, matching the data source the screen will open.
        mapOf(METADATA_KEY_VIDEO_WIDTH to "640", METADATA_KEY_VIDEO_HEIGHT to "360", METADATA_KEY_DURATION to "${seconds * 1000}")
            .forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.path), k, v) }
        return Uri.fromFile(file)
    }

    /** The merge screen started with its own start() extras. */
    private fun screen(vararg uris: Uri): VideoMergeActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoMergeActivity.start(caller, arrayListOf(*uris), "Movies/Merge")
        // The screen is built from the intent start() fired, then the looper is idled so its
        // fragments and list are ready.
        val activity = Robolectric.buildActivity(VideoMergeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Save, then the result the processing screen reaches. */
    private fun save(activity: VideoMergeActivity): ConvertResult {
        activity.binding.titleBar.getActionButton().performClick()
        val screen = Robolectric.buildActivity(ProcessingWithResultActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Merging runs ffmpeg for real, so it gets a larger wait limit (120) than the 60 used by
        // the convert test.
        TestMedia.waitFor(120) { screen.isCompleted }
        // convertResult is read only after the wait, so the non-null assertion holds whenever the
        // screen completed in time.
        return screen.convertResult!!
    }

    @Test
    fun twoClipsJoinIntoOneAsLongAsBoth() {
        val activity = screen(clip("a.mp4", 2), clip("b.mp4", 3))
        // The total is the sum of the registered durations: 2 s + 3 s = 5 s, shown as "00:05".
        assertEquals("00:05", activity.binding.totalTimeText.text.toString())
        val uri = (save(activity) as ConvertResult.SuccessResult).uri
        val out = File(tmp.root, "out.mp4")
        app.contentResolver.openInputStream(uri)!!.use { i -> out.outputStream().use { i.copyTo(it) } }
        // The real length of the written file is probed with a 0.2 s tolerance, so this checks the
        // output and not just the label.
        assertEquals(5.0, TestMedia.duration(out.path), 0.2)
    }

    @Test
    fun aSourceSizeKnownLaterRelabelsTheOriginalRatio() {
        val activity = screen(clip("a.mp4", 2), clip("b.mp4", 2))
        // Page 2 of the pager holds the ratio picker. Jumping there without animation and then
        // idling attaches that fragment.
        activity.binding.viewPager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        val ratios = activity.supportFragmentManager.fragments.filterIsInstance<RatioPickerFragment>().single()
        // 360 by 640 reduces by their common factor 40 to 9:16, which the first entry's label must
        // end with.
        ratios.setSourceSize(360, 640)
        val grid = ratios.requireView() as RecyclerView
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 2000)
        // The brackets are full-width characters and part of the label, so a plain "(9:16)" would
        // not match.
        assertTrue(grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvRatio).text.endsWith("（9:16）"))
    }

    @Test
    fun aClipRemovedFromTheListLeavesTooFewToJoin() {
        val activity = screen(clip("a.mp4", 2), clip("b.mp4", 2))
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MergeListFragment>().single().getBinding().recyclerView
        // Opens the overflow popup of the second clip; its Remove entry is clicked next.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivMore).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.layoutRemove).performClick()
        assertEquals("00:02", activity.binding.totalTimeText.text.toString())
        // After the removal the total drops to one clip's "00:02". Save is still allowed, and the
        // refusal arrives from the processing screen as an ErrorResult with this message.
        assertEquals("At least 2 videos required", (save(activity) as ConvertResult.ErrorResult).exception.message)
    }
}
