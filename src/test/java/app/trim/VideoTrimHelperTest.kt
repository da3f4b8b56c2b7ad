/*
 * Drives VideoTrimHelper through keep-middle, cut-middle and split, and also tests the ffmpeg
 * clipper and cutter and the range checks in VideoTrimmer2. Each call to source writes a new 10 s
 * file with a 25 fps test pattern and a sine tone. Every output is read back from MediaStore by
 * copying it to a file for ffprobe. Durations are compared within 0.25 s.
 */
package app.trim

import android.net.Uri
import app.ffmpeg.FFmpegVideoClipper
import app.ffmpeg.FFmpegVideoCutter
import app.media3.VideoTrimmer2
import app.progress.ProgressListener
import app.result.ConvertResult
import com.github.garsario.data.feature.TrimType
import com.github.garsario.data.model.TrimVideoParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.TestMedia
import java.io.File

/** The three trim jobs from TrimVideoParams to MediaStore rows, on a 10 s video with a key frame every second. */
@RunWith(RobolectricTestRunner::class)
class VideoTrimHelperTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context get() = RuntimeEnvironment.getApplication()

    private fun source(): Uri {
        val f = File(tmp.root, "in.mp4")
        // -g 25 at 25 fps sets the key frame spacing, and -shortest stops at the shorter input;
        // both inputs last 10 s, so the file has 10 s of video and audio.
        TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=10:size=320x240:rate=25",
            "-f", "lavfi", "-i", "sine=duration=10", "-shortest", "-g", "25", "-pix_fmt", "yuv420p", f.path)
        return Uri.fromFile(f)
    }

    /** Runs the job and gives ffprobe's duration of each output, read back through the ContentResolver. */
    private fun trim(type: TrimType, left: Long, right: Long, splits: ArrayList<Long> = arrayListOf()): List<Double> {
        // 10_000 is the source length in ms and type.id selects the job; the output name and album
        // are the same for every run.
        val params = TrimVideoParams(source(), 10_000, type.id, left, right, splits, "trim.mp4", "Movies/Trim")
        val results = VideoTrimHelper(context, params.videoUri, params, null).trim()
        return results.mapIndexed { i, r ->
            val copy = File(tmp.root, "out$i.mp4")
            // A null resultUri fails the test here instead of giving a duration.
            context.contentResolver.openInputStream(r.resultUri!!)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
            TestMedia.duration(copy.path)
        }
    }

    @Test
    fun keepsTheMiddle() {
        val d = trim(TrimType.DEFAULT, 2_000, 5_000)
        assertEquals(1, d.size)
        assertEquals(3.0, d[0], 0.25) // stream copy cuts at packets, not frames
    }

    @Test
    fun keepsTheSides() {
        // Removing 2 s..5 s from 10 s leaves 10 − 3 = 7 s, joined into a single output.
        val d = trim(TrimType.CUT_MIDDLE, 2_000, 5_000)
        assertEquals(1, d.size)
        assertEquals(7.0, d[0], 0.25)
    }

    @Test
    fun splitsIntoThreeParts() {
        // The split points are given out of order; the expected parts of 3, 4 and 3 s mean they
        // are used sorted: 0..3, 3..7 and 7..10 s.
        val d = trim(TrimType.SPLIT, 0, 10_000, arrayListOf(7_000, 3_000))
        assertEquals(3, d.size)
        listOf(3.0, 4.0, 3.0).forEachIndexed { i, want -> assertEquals(want, d[i], 0.25) }
    }

    @Test
    fun ffmpegCuttersKeepTheAskedRangeAndItsSound() {
        /** The output's stream types and its length in seconds. */
        fun read(uri: Uri): Pair<List<String>, Double> {
            val copy = File(tmp.root, "probe.mp4")
            context.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
            val s = TestMedia.probe(copy.path).getJSONArray("streams")
            return (0 until s.length()).map { s.getJSONObject(it).getString("codec_type") } to TestMedia.duration(copy.path)
        }
        val noProgress = object : ProgressListener { override fun onProgress(progress: Int, processedSize: Long) {} }
        val clip = read(FFmpegVideoClipper().clipVideo(context, source(), "Movies/Clip", "mp4", "clip", 2_000, 5_000, 10_000, false, noProgress).resultUri!!)
        // The clip output is expected to hold only a video stream, while the cutter below keeps
        // both video and audio.
        assertEquals(listOf("video"), clip.first)
        assertEquals(3.0, clip.second, 0.25)
        val sides = read(FFmpegVideoCutter().cutVideoRangeWithCallback(context, source(), "Movies/Cut", 10_000, 2_000, 5_000, "cut.mp4") {}.resultUri!!)
        assertEquals(listOf("video", "audio"), sides.first)
        assertEquals(7.0, sides.second, 0.25)
    }

    @Test
    fun splitPointsOutsideTheVideoAreRefused() {
        // A point at 10_000, the very end of a 10 s video, counts as outside the video and fails
        // the whole split.
        val r = VideoTrimmer2(context).split(source(), tmp.root, "p", "mp4", 10_000, arrayListOf(3_000, 10_000))
        assertTrue(r is ConvertResult.Failed)
    }

    @Test
    fun aRangeOfNoLengthIsRefused() {
        // Start and end are both 4_000, a range of zero length: VideoTrimmer2 returns Failed, and
        // VideoTrimHelper returns no outputs at all.
        val r = VideoTrimmer2(context).trim(source(), "t.mp4", 10_000, 4_000, 4_000)
        assertTrue(r is ConvertResult.Failed)
        assertEquals(0, trim(TrimType.CUT_MIDDLE, 4_000, 4_000).size)
    }
}
