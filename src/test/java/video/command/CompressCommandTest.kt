/*
 * Checks the ffmpeg command lines that CompressCommand's builders produce for quick, percentage,
 * fixed-height, custom and target-size profiles. Each test builds a CompressCommand from one
 * profile and starts it against a fixed input and output. It then turns the commandBuilder into
 * text and looks for expected fragments; the target-size test also checks the second pass.
 */
package video.command

import android.net.Uri
import com.github.calranix.video.VideoCodecInfo
import com.lorretec.media.MediaInfo
import com.video.compress.model.SimpleCompressType
import com.video.compress.model.TargetFileSize
import com.video.compress.model.constants.Preset
import compress.profile.CommonProfile
import compress.profile.CompressProfile
import compress.profile.CustomSettings
import compress.profile.TargetResolution
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ffmpeg arguments each builder makes for a 640x360, 10 s source without audio. */
@RunWith(RobolectricTestRunner::class)
class CompressCommandTest {
    /**
     * The expected scales are worked from the 640x360 frame, and the duration is in ms, so 10 s
     * feeds the target-size bitrate.
     */
    private val media = MediaInfo(displayName = "in.mp4", mimeType = "video/mp4", width = 640, height = 360, duration = 10_000)

    private fun command(profile: CompressProfile): CompressCommand =
        CompressCommand(profile, media, VideoCodecInfo(videoCodec = "h264")).apply {
            // The tests read commandBuilder only after start and expect it to be non-null then.
            start(RuntimeEnvironment.getApplication(), Uri.parse("file:///in.mp4"), "/out.mp4")
        }

    /**
     * Only containment is checked, so argument order and extra arguments pass; a failure shows the
     * missing fragment and the whole command.
     */
    private fun assertArgs(cmd: String, vararg parts: String) = parts.forEach { assertTrue("$it in $cmd", cmd.contains(it)) }

    @Test
    fun quickModeScalesAndUsesChosenPreset() {
        val cmd = command(CompressProfile.QuickCompressProfile(CommonProfile(Preset.SLOW), SimpleCompressType.SMALL)).commandBuilder!!.buildCommand()
        assertArgs(cmd, "-codec:v libx264", "-preset slow", "-crf 28", "-vf scale=212:118", "-codec:a copy /out.mp4")
    }

    @Test
    fun targetResolutionAndCustom() {
        val byPercent = command(CompressProfile.ResolutionCompressProfile(CommonProfile(crf = 18),
            TargetResolution.PercentageTargetResolution(0.5f))).commandBuilder!!.buildCommand()
        // Half of 640x360 gives 320:180.
        assertArgs(byPercent, "-crf 18", "-vf scale=320:180")
        val custom = command(CompressProfile.CustomCompressProfile(CommonProfile(),
            CustomSettings(crf = 20, fps = 30f, preset = Preset.FAST, resolution = TargetResolution.ResolutionTargetResolution(240))))
            .commandBuilder!!.buildCommand()
        // The -2 lets ffmpeg pick an even width that keeps the aspect ratio for a height of 240.
        assertArgs(custom, "-r 30.0", "-preset fast", "-crf 20", "-vf scale=-2:240")
    }

    @Test
    fun targetSizeTwoPassBitrate() {
        val builder = command(CompressProfile.FileSizeCompressProfile(CommonProfile(Preset.MEDIUM), TargetFileSize(1_000_000)))
            .commandBuilder as TwoPassCommandBuilder
        // 95% of 1,000,000 bytes over 10 s is 760,000 bit/s.
        assertArgs(builder.buildCommand(), "-preset veryfast", "-b:v 760k", "-maxrate 760k", "-pass 1", "-an -f null -")
        // Unlike the first pass's veryfast, the second pass uses the profile's MEDIUM preset, with
        // the same bitrate.
        assertArgs(builder.buildSecondPassCommand(), "-preset medium", "-b:v 760k", "-pass 2", "/out.mp4")
    }
}
