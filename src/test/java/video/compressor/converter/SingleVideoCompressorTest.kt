/*
 * Runs SingleVideoCompressor end to end on a real 4 s, 640x360 test video with audio and checks
 * what it saves: the gallery folder, the frame size and the trimmed length. The saved entry is
 * found through MediaInfoReader from the returned Uri, and its file path is probed with ffprobe.
 */
package video.compressor.converter

import android.net.Uri
import app.media5.ConvertResult
import app.ui.MediaInfoReader
import com.video.compress.data.SingleVideoCompressParams
import compress.FFmpegEngine
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.TestMedia

/** The ffmpeg arguments the single-video converter builds, read back from what it saves. */
@RunWith(RobolectricTestRunner::class)
class SingleVideoCompressorTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun trimsAndScalesIntoTheGallery() {
        val context = RuntimeEnvironment.getApplication()
        val input = Uri.fromFile(TestMedia.video(tmp.root, "in.mp4", 4))
        // 320 and 180 are the frame size the probe expects, and 500 and 2500 are the ms bounds of
        // the kept part.
        val params = SingleVideoCompressParams(
            input, 2000, 320, 180, 300_000, "out.mp4", FFmpegEngine.getOutputDirectory(), 500, 2500, "aac"
        )
        val result = SingleVideoCompressor().convert(context, params, 0) { }
        val info = MediaInfoReader.readMediaInfo(context, (result as ConvertResult.SuccessResult).uri)!!
        assertEquals("DCIM/VideoCompressor/", info.relativePath)
        // Stream 0 is taken to be the video stream.
        val video = TestMedia.probe(info.data).getJSONArray("streams").getJSONObject(0)
        assertEquals(320, video.getInt("width"))
        assertEquals(180, video.getInt("height"))
        // 0.5 s to 2.5 s: ms precision is kept.
        assertEquals(2.0, TestMedia.duration(info.data), 0.1)
    }
}
