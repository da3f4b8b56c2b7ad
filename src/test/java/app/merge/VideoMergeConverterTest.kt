/*
 * Runs VideoMergeConverter through a BaseProcessingViewModel, the way the processing screen does.
 * The parameters are first written to a Parcel and read back, so what reaches the converter is
 * what survives parcelling. The output is copied to a file and probed for length and first-stream
 * width. The tests cover a sequential join with a trim, side-by-side stacking, the filter graph
 * text for both stacking directions, and the refusal of a single clip.
 */
package app.merge

import android.net.Uri
import android.os.Looper
import android.os.Parcel
import app.media5.ConvertResult
import com.github.garsario.features.processing.BaseProcessingViewModel
import com.github.garsario.features.video.merge2.MergeStyle
import com.github.garsario.features.video.merge2.VideoMergeItem
import com.github.garsario.features.video.merge2.VideoMergeParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoMergeConverterTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each clip is a generated 2-second 640x360 source, with 2000 as its length in milliseconds.
     */
    private fun clip(name: String) = VideoMergeItem(Uri.fromFile(TestMedia.video(tmp.root, name, 2)), name, 2000, 640, 360)

    /** Runs the converter as the processing screen does, with the params carried through a Parcel. */
    private fun merge(params: VideoMergeParams): Probed {
        // setDataPosition(0) rewinds the parcel; without it, createFromParcel would start reading
        // where writing ended.
        val parcel = Parcel.obtain().apply { params.writeToParcel(this, 0); setDataPosition(0) }
        val vm = BaseProcessingViewModel()
        vm.startConversion(context, VideoMergeConverter(), VideoMergeParams.CREATOR.createFromParcel(parcel))
        val until = System.currentTimeMillis() + 60_000
        // Polls for up to 60 s of wall time, idling the main looper each round so results posted
        // there reach the view model.
        while (!vm.hasResult() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        val uri = (vm.resultFlow.value as ConvertResult.SuccessResult).uri
        // The file name includes the merge style, so each test's copy lands in its own file.
        val copy = File(tmp.root, "out-" + params.mergeStyle + ".mp4")
        context.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
        return Probed(copy.path)
    }

    class Probed(path: String) {
        val probe = TestMedia.probe(path)
        val duration = TestMedia.duration(path)
        /**
         * The width is taken from the first stream, which these tests treat as the video.
         */
        val width = probe.getJSONArray("streams").getJSONObject(0).getInt("width")
    }

    @Test
    fun oneAfterAnotherLastsTheSumOfTheTrimmedClips() {
        // trimEndMs = 1000 keeps the first second of the second clip, so the expected length is 2
        // s + 1 s = 3 s.
        val second = clip("b.mp4").apply { trimEndMs = 1000 }
        val out = merge(VideoMergeParams(listOf(clip("a.mp4"), second), 640, 360, "seq.mp4", "Movies/Test"))
        // The trim is a stream copy, so its cut ends on packet bounds, a little past 1 s.
        assertEquals(3.0, out.duration, 0.3)
        assertEquals(640, out.width)
    }

    @Test
    fun sideBySideIsTwiceAsWide() {
        val out = merge(VideoMergeParams(listOf(clip("a.mp4"), clip("b.mp4")), 1280, 360, "hstack.mp4", "Movies/Test", MergeStyle.HORIZONTAL))
        assertEquals(1280, out.width)
        // Side by side plays both clips at once, so the length stays at one clip's 2 s.
        assertEquals(2.0, out.duration, 0.2)
    }

    @Test
    fun eachStackedClipGetsHalfTheFrameAndOneClipIsRefused() {
        val helper = MergeVideoHelper(context)
        val across = helper.buildFilterComplex(false, MergeVideoHelper.OutputSize(1280, 360))
        // 1280x360 shared across two inputs gives each cell 640x360.
        assertTrue(across, across.contains("scale=640:360:") && across.endsWith("hstack=inputs=2[v]"))
        // A height of 721 stacked in two gives each cell 721 / 2 = 360 by integer division, hence
        // the pad to 640:360.
        val down = helper.buildFilterComplex(true, MergeVideoHelper.OutputSize(640, 721))
        assertTrue(down, down.contains("pad=640:360:") && down.endsWith("vstack=inputs=2[v]"))
        // convert is called directly with an empty progress lambda; with one clip it must return
        // an ErrorResult instead of a file.
        val one = VideoMergeConverter().convert(context, VideoMergeParams(listOf(clip("a.mp4")), 640, 360, "x.mp4", "Movies/Test"), 0) {}
        assertTrue(one is ConvertResult.ErrorResult)
    }
}
