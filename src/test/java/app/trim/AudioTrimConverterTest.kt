/*
 * Tests the audio trim converter in two ways: the ffmpeg argument string it builds from
 * placeholders, and a real conversion of a generated tone. buildTrimArgs takes input, output,
 * start, end and total length in milliseconds plus an output name whose extension picks the codec
 * path. keepSides switches it from keeping the range to joining what lies around the range. The
 * real run's output is read back through the ContentResolver and probed.
 */
package app.trim

import android.net.Uri
import app.media5.ConvertResult
import com.github.garsario.converter.AudioTrimParams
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

@RunWith(RobolectricTestRunner::class)
class AudioTrimConverterTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun keepMiddleSeeksAndCutMiddleJoinsTheSides() {
        // Keeping 2000..4000 ms of 6000 becomes a seek to 2.000 s and a length of 4000 − 2000 =
        // 2000 ms, written as seconds with three decimals; mp3 output is encoded with libmp3lame.
        val middle = AudioTrimConverter.buildTrimArgs("{in}", "{out}", 2000, 4000, 6000, "t.mp3")
        assertTrue(middle, middle.contains("-ss 2.000 -t 2.000 -c:a libmp3lame"))
        // Cutting 1000..5000 of 6000 keeps 0..1 s and 5..6 s as two atrim filters, then joins them
        // with a two-input concat.
        val sides = AudioTrimConverter.buildTrimArgs("{in}", "{out}", 1000, 5000, 6000, "t.ac3", keepSides = true)
        assertTrue(sides, sides.contains("atrim=start=0:end=1.000") && sides.contains("atrim=start=5.000:end=6.000") && sides.contains("concat=n=2"))
        // Only containers that take a cut without re-encoding are copied.
        assertTrue(AudioTrimConverter.buildTrimArgs("{in}", "{out}", 0, 1000, 6000, "t.mkv").contains("-acodec copy"))
    }

    @Test
    fun cutMiddleOfASixSecondToneLeavesTwoSeconds() {
        val tone = Uri.fromFile(TestMedia.audio(tmp.root, "tone.mp3", 6))
        // Removing 1000..5000 ms from 6000 ms leaves 1 s + 1 s = 2 s, checked within 0.15 s below.
        val result = AudioTrimConverter().convert(app, AudioTrimParams(tone, 6000, 1000, 5000, true, "cut.mp3", "Music/Trim"), 0) {}
        val out = File(tmp.root, "cut.mp3")
        // The result is a content Uri, so its bytes are copied to a plain file before ffprobe can
        // read them.
        app.contentResolver.openInputStream((result as ConvertResult.SuccessResult).uri)!!.use { i -> out.outputStream().use { i.copyTo(it) } }
        assertEquals(2.0, TestMedia.duration(out.path), 0.15)
        assertEquals("mp3", TestMedia.probe(out.path).getJSONObject("format").getString("format_name"))
    }
}
