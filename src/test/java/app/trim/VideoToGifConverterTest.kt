/*
 * Covers three parts of GIF output. The first is the whole video-to-GIF path, from parameters
 * through ffmpeg to an item saved in the album. The second is the GIF argument builder on its own,
 * and the third is frame dropping in GifDropEncoder. Outputs are read back through the
 * ContentResolver or from disk, and their counted frames are compared with the clip length times
 * the frame rate.
 */
package app.trim

import android.net.Uri
import app.ffmpeg.FFmpegCommandArrays
import app.media5.ConvertResult
import com.github.calranix.gif.GIFOutputQuality
import com.github.calranix.gif.GifDropLevel
import com.github.garsario.converter.VideoToGIFParams
import gif.encoder.GifDropEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoToGifConverterTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Counts the decoded frames with ffprobe -count_frames instead of trusting the header, and
     * prints only the number, so trim and toInt give an Int.
     */
    private fun frames(path: String): Int = TestMedia.run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
        "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", path).trim().toInt()

    @Test
    fun twoSecondsOfVideoBecomeAGifInTheAlbum() {
        val input = Uri.fromFile(TestMedia.video(tmp.root, "in.mp4", 4))
        // The range 1000..3000 ms is 2 s; the 20 frames asserted below make 10 frames per second,
        // and the GIF is scaled to 160x90.
        val params = VideoToGIFParams("Pictures/Gif", input, 1000, 3000, 160, 90, 10, true, "clip.gif")
        val progress = mutableListOf<Int>()
        // The first lambda collects every progress value; the last one must be 100, so completion
        // is reported.
        val results = VideoToGifConverter().convert(context, params, { progress += it.currentProgress }, { _, _ -> })
        val uri = (results.single() as ConvertResult.SuccessResult).uri
        val gif = File(tmp.root, "out.gif").also { f ->
            context.contentResolver.openInputStream(uri)!!.use { i -> f.outputStream().use { i.copyTo(it) } }
        }
        val stream = TestMedia.probe(gif.path).getJSONArray("streams").getJSONObject(0)
        assertEquals("gif", stream.getString("codec_name"))
        assertEquals(160, stream.getInt("width"))
        assertEquals(90, stream.getInt("height"))
        assertEquals(20, frames(gif.path))
        assertEquals(100, progress.last())
    }

    @Test
    fun gifCommandRefusesEmptySizeAndTakesWholeVideoWithoutEnd() {
        // A width of 0 makes the builder return null instead of an argument array.
        assertNull(FFmpegCommandArrays.gifArguments("in", "out", 0, 90, 0, 1000, 10, false))
        // An end of 0 means no length limit, so no -t is added and the whole input is taken.
        val whole = FFmpegCommandArrays.gifArguments("in", "out", 160, 90, 0, 0, 10, false)!!.toList()
        assertTrue("-t" !in whole)
        // The filter first resamples to the frame rate, then scales with lanczos.
        assertEquals("fps=10,scale=160:90:flags=lanczos", whole[whole.indexOf("-vf") + 1])
    }

    @Test
    fun dropLevelRemovesItsShareOfFrames() {
        val input = File(tmp.root, "in.gif").also {
            // A 2 s test pattern at 10 fps gives a GIF input of 20 frames.
            TestMedia.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=80x60:rate=10", it.path)
        }
        val out = File(tmp.root, "dropped.gif").path
        GifDropEncoder.encode(input.path, out, GifDropLevel.P30, GIFOutputQuality.LOW, 2000) { }
        // P30 is expected to leave 14 of 20 frames, dropping 6, which is 30 %.
        assertEquals(14, frames(out))
    }
}
