/*
 * Checks the ffmpeg arguments built for a ratio change, once by running them and once by reading
 * the filter text. The first case styles the output through VideoStyleViewModel, runs the command
 * with FFmpegHelper, and inspects the result with ffprobe and a single decoded pixel. The second
 * compares the -filter_complex value for fill, original and odd-sized inputs.
 */
package com.github.garsario.features.video

import android.graphics.Color
import app.ffmpeg.FFmpegHelper
import app.picker.RatioOption
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.StatisticsCallback
import com.github.garsario.features.video.ratio.FitMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoRatioChangeCmdHelperTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun wideVideoBecomesSquareOnTheChosenBackground() {
        // Red tint and fit mode are set on the view model; their current values are what the
        // builder receives below.
        val style = VideoStyleViewModel().apply { setTint(Color.RED); setFitMode(FitMode.FIT) }
        val input = TestMedia.video(tmp.root, "in.mp4", 2, "640x360")
        val out = File(tmp.root, "square.mp4").path
        val args = VideoRatioChangeCmdHelper.buildCommandArgs(input.path, out, 640, 360, RatioOption(1, 1),
            style.fitMode.value, style.tint.value)
        assertTrue(ReturnCode.isSuccess(FFmpegHelper.executeCommandArray(args, StatisticsCallback { }).returnCode))
        val probe = TestMedia.probe(out)
        val streams = probe.getJSONArray("streams")
        // Stream order must stay video then audio, so the source's sound is carried over.
        assertEquals(listOf("video", "audio"), (0 until streams.length()).map { streams.getJSONObject(it).getString("codec_type") })
        assertEquals(1080, streams.getJSONObject(0).getInt("width"))
        assertEquals(1080, streams.getJSONObject(0).getInt("height"))
        assertEquals(2.0, TestMedia.duration(out), 0.1)
        // The top band is the background: one pixel of it, as RGB bytes.
        val pixel = File(tmp.root, "px.rgb").also {
            // Fit scales 640x360 to 1080 wide and about 608 high, leaving bands of roughly 236
            // rows above and below, so the pixel at x 540, row 10 lies in the top band.
            TestMedia.run("ffmpeg", "-v", "error", "-i", out, "-vf", "format=rgb24,crop=1:1:540:10", "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", it.path)
        }.readBytes().map { it.toInt() and 0xFF }
        // Loose bounds still accept red after lossy encoding and colour conversion.
        assertTrue("$pixel", pixel[0] > 200 && pixel[1] < 60 && pixel[2] < 60)
    }

    @Test
    fun fillCropsTheCentreAndOriginalKeepsTheSize() {
        val fill = VideoRatioChangeCmdHelper.buildCommandArgs("in", "out", 640, 360, RatioOption(9, 16), FitMode.FILL, Color.BLACK)
        // Worked case: a 9:16 frame 1080 high is 1080*9/16 = 607.5 wide, kept even as 608. The
        // source is scaled to cover the height, giving 1920x1080, and is cropped centrally at
        // (1920-608)/2 = 656.
        assertEquals("[0:v]scale=1920:1080,crop=608:1080:656:0", fill[fill.indexOf("-filter_complex") + 1])
        // Original keeps the source size, so the pad adds nothing at offset 0:0, and the tint
        // appears in hex as 0x0000FF.
        val same = VideoRatioChangeCmdHelper.buildCommandArgs("in", "out", 640, 360, RatioOption(0, 0, isOriginal = true), FitMode.FIT, Color.BLUE)
        assertEquals("[0:v]scale=640:360[scaled];[scaled]pad=640:360:0:0:0x0000FF", same[same.indexOf("-filter_complex") + 1])
        // An odd-sized source keeps its ratio in even sizes, which the encoder needs.
        val odd = VideoRatioChangeCmdHelper.buildCommandArgs("in", "out", 641, 361, RatioOption(0, 0, isOriginal = true), FitMode.FIT, Color.BLUE)
        assertEquals("[0:v]scale=640:360[scaled];[scaled]pad=640:360:0:0:0x0000FF", odd[odd.indexOf("-filter_complex") + 1])
    }
}
