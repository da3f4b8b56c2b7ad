/*
 * Walks the trim screen through a full job and checks one layout rule of its range bar. open()
 * builds the screen through VideoTrimV2Activity.start, the way callers do, after describe() has
 * told Robolectric's retriever the clip's size and length. The first test sets a range and gets a
 * crop from VideoCropActivity, passing its result back by hand. It then runs the started
 * processing intent to completion and probes the saved video. The second test measures the range
 * bar alone.
 */
package com.github.garsario.video.trim.v2

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import app.media5.ConvertResult
import com.github.garsario.R
import com.github.garsario.data.model.TrimVideoParams
import com.github.garsario.features.processing.ProcessingWithResultActivity
import com.github.garsario.features.video.crop.VideoCropActivity
import media.ffmpeg2.FfmpegCache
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
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoTrimV2ActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * A getter, read afresh on each use.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** Robolectric's retriever knows only what it is told: the size and length ffmpeg made. */
    private fun describe(file: File, ms: Int) = listOf(DataSource.toDataSource(file.path), DataSource.toDataSource(context, Uri.fromFile(file)))
        .forEach { source ->
            mapOf(METADATA_KEY_VIDEO_WIDTH to "640", METADATA_KEY_VIDEO_HEIGHT to "360", METADATA_KEY_DURATION to "$ms")
                .forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(source, k, v) }
        }

    /** The trim screen started the way its callers start it, on a video of the given length. */
    private fun open(seconds: Int): VideoTrimV2Activity {
        val file = TestMedia.video(tmp.root, "in.mp4", seconds)
        describe(file, seconds * 1000)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoTrimV2Activity.start(caller, Uri.fromFile(file), "Movies/Trim")
        return Robolectric.buildActivity(VideoTrimV2Activity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    /** Keep the middle 2-5 s with a 1:1 crop picked on the crop screen: one 3 s square video. */
    @Test
    fun keepsTheMiddleCroppedToASquare() {
        val trim = open(10)
        val seekBar = trim.findViewById<BaseRangeSeekBar>(R.id.video_seekBar)
        // The positions are fractions of the 10 s clip: 0.2 and 0.5 give 2 s to 5 s, a 3 s span.
        seekBar.setLeftProgress(0.2f)
        seekBar.setRightProgress(0.5f)

        trim.binding.ivCrop.performClick()
        // The crop icon starts VideoCropActivity for a result, and its intent builds the crop
        // screen.
        val cropRequest = shadowOf(trim).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(VideoCropActivity::class.java, cropRequest.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        crop.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.content_layout).performClick()
        crop.binding.titleBar.getActionButton().performClick()
        // Robolectric does not pass results between these activities by itself, so the crop
        // screen's result intent is handed to the trim screen as RESULT_OK.
        shadowOf(trim).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        trim.binding.btnAction.performClick()
        val intent = shadowOf(trim).nextStartedActivity
        // The output name comes from the params the trim screen put in the intent; it locates the
        // cut file in the ffmpeg cache folder.
        val params = intent.getParcelableExtra<TrimVideoParams>(ProcessingWithResultActivity.EXTRA_PARAMS)!!
        // The intermediate cut file is described as 3 s before the processing screen is built,
        // since the shadow retriever holds no values for it otherwise.
        describe(File(FfmpegCache.getFfmpegDir(context), "cut_" + params.outputFilename), 3_000)
        val screen = Robolectric.buildActivity(ProcessingWithResultActivity::class.java, intent).setup().get()
        // At most 1200 rounds of 50 ms, about 60 s, waiting for processing to complete.
        repeat(1200) { if (!screen.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        val out = File(tmp.root, "out.mp4")
        context.contentResolver.openInputStream((screen.convertResult as ConvertResult.SuccessResult).uri)!!
            .use { i -> out.outputStream().use { i.copyTo(it) } }
        val probe = TestMedia.probe(out.path)
        // The duration may differ from the 3 s span by up to 0.25 s.
        assertEquals(3.0, probe.getJSONObject("format").getString("duration").toDouble(), 0.25)
        // 360x360 is the 1:1 crop of a 640x360 frame.
        assertEquals(360, probe.getJSONArray("streams").getJSONObject(0).getInt("width"))
        assertEquals(360, probe.getJSONArray("streams").getJSONObject(0).getInt("height"))
    }

    /** Offered more height than it needs, as wrap_content does, the bar keeps its own 66dp. */
    @Test
    fun seekBarKeepsItsOwnHeightWhenOfferedMore() {
        val trim = open(3)
        val seekBar = trim.findViewById<BaseRangeSeekBar>(R.id.video_seekBar)
        // EXACTLY 1080 for width and AT_MOST 2000 for height, as a wrap_content parent offering
        // more room than the bar needs.
        seekBar.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST))
        // dpToPx converts at the test device's density, so the check holds whatever that density
        // is.
        assertEquals(seekBar.dpToPx(66f), seekBar.measuredHeight)
    }
}
