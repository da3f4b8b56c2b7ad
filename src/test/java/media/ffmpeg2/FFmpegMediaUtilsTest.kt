/*
 * Checks FFmpegMediaUtils and FFmpegHelper against files made by TestMedia. It covers the probe
 * JSON with its format and streams, the codec and bitrate readers, audio detection, an MP3
 * conversion, and the cancel path of an FFmpegKit session.
 */
package media.ffmpeg2

import android.net.Uri
import app.ffmpeg.FFmpegHelper
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.StatisticsCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.TestMedia

/** The FFmpegKit stand-in as the app's own helpers drive it. */
@RunWith(RobolectricTestRunner::class)
class FFmpegMediaUtilsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun readsDurationSizeCodecsAndBitrates() {
        // The assertions below expect TestMedia's defaults to give a 640x360 H.264 video with AAC
        // audio.
        val uri = Uri.fromFile(TestMedia.video(tmp.root, "in.mp4", 3))
        val info = FFmpegMediaUtils.getVideoRawInfo(context, uri)!!
        // The duration sits in the format object as a string, hence the parse, with 0.1 s of
        // tolerance.
        assertEquals(3.0, info.getJSONObject("format").getString("duration").toDouble(), 0.1)
        val video = info.getJSONArray("streams").getJSONObject(0)
        assertEquals("h264", video.getString("codec_name"))
        assertEquals(640, video.getInt("width"))
        assertEquals(360, video.getInt("height"))
        assertEquals("aac", FFmpegMediaUtils.getAudioCodec(context, uri))
        assertTrue(FFmpegMediaUtils.hasAudioStreamInUri(context, uri))
        assertTrue(FFmpegMediaUtils.parseVideoBitrate(info)!! > 0)
        assertTrue(FFmpegMediaUtils.parseAudioBitrate(info)!! > 0)
        // audio = false makes a video with no audio stream, so the same check must turn false.
        assertFalse(FFmpegMediaUtils.hasAudioStreamInUri(context, Uri.fromFile(TestMedia.video(tmp.root, "mute.mp4", 1, audio = false))))
    }

    @Test
    fun convertsAudioThroughFFmpegHelper() {
        val uri = Uri.fromFile(TestMedia.video(tmp.root, "in.mp4", 3))
        val out = tmp.root.resolve("out.mp3").path
        // convertAudio returns the output path it wrote. The MP3 must stay within 0.15 s of the 3
        // s source.
        assertEquals(out, FFmpegHelper.convertAudio(context, uri, out))
        val probe = TestMedia.probe(out)
        assertEquals("mp3", probe.getJSONArray("streams").getJSONObject(0).getString("codec_name"))
        assertEquals(3.0, TestMedia.duration(out), 0.15)
    }

    @Test
    fun cancelledSessionEndsAsCancel() {
        val out = tmp.root.resolve("long.mp4").path
        // 60 s of 1280x720 encoding leaves time for statistics to arrive. The callback cancels the
        // session by its id on the first report, and the ?. skips a null session.
        val session = FFmpegHelper.executeCommand(
            "-y -f lavfi -i testsrc=duration=60:size=1280x720 -c:v libx264 $out",
            StatisticsCallback { FFmpegKitConfig.getSession(it.sessionId)?.cancel() })
        // A session stopped this way reports a cancel return code.
        assertTrue(ReturnCode.isCancel(session.returnCode))
    }
}
