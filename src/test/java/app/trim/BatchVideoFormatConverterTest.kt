/*
 * Runs a three-file batch to mkv and checks both the per-item callbacks and the real outputs. The
 * two inputs in other containers must be converted. The one already in mkv comes back as
 * SkippedResult at its own index. Each converted file is copied out of the ContentResolver and
 * probed for container name and length.
 */
package app.trim

import android.net.Uri
import app.media5.ConvertResult
import com.github.garsario.converter.BatchVideoFormatConvertParams
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BatchVideoFormatConverterTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun twoVideosBecomeMkvAndOneAlreadyMkvIsSkipped() {
        val uris = listOf(TestMedia.video(tmp.root, "a.mp4", 2, "320x240"), TestMedia.video(tmp.root, "b.mov", 3, "320x240"),
            TestMedia.video(tmp.root, "c.mkv", 1, "320x240")).map { Uri.fromFile(it) }
        val reported = mutableListOf<Int>()
        // The last lambda gets each item index; 0, 1, 2 shows that every item, the skipped one
        // included, is reported once and in input order.
        val results = BatchVideoFormatConverter().convertBatch(app, BatchVideoFormatConvertParams(ArrayList(uris), "mkv", "Movies/Batch"), {}) { i, _ -> reported += i }
        assertEquals(listOf(0, 1, 2), reported)
        assertEquals(ConvertResult.SkippedResult, results[2])
        // Result i lines up with input i, so index 0 must last about 2 s and index 1 about 3 s,
        // within 0.2 s.
        listOf(2.0, 3.0).forEachIndexed { i, seconds ->
            val out = File(tmp.root, "out$i.mkv")
            app.contentResolver.openInputStream((results[i] as ConvertResult.SuccessResult).uri)!!.use { s -> out.outputStream().use { s.copyTo(it) } }
            val format = TestMedia.probe(out.path).getJSONObject("format")
            // ffprobe reports the Matroska demuxer as matroska,webm for any mkv file.
            assertEquals("matroska,webm", format.getString("format_name"))
            assertEquals(seconds, format.getString("duration").toDouble(), 0.2)
        }
    }
}
