/*
 * Builds the two commands of a two-pass encode aimed at a target file size. The constructor turns
 * the requested size into the video bitrate left after audio over the clip duration, then picks an
 * output size for that bitrate. buildCommand returns the first pass and buildSecondPassCommand the
 * second. Both use the same bitrate, size and pass log path, and they must run in that order.
 */
package video.command

import android.content.Context
import app.media4.FileSizeFormatter2
import app.ui.Logger
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.Preset
import com.video.compress.model.constants.VideoCodec
import compress.FFmpegEngine
import compress.profile.CompressProfile

internal class TargetFileSizeCommandBuilder(
    val context: Context,
    val videoSource: VideoSource,
    val outputPath: String,
    val compressConfigs: CompressProfile.FileSizeCompressProfile
) : TwoPassCommandBuilder {

    private val preset: Preset?
    private val videoCodec: VideoCodec?
    private val passLogPath: String
    private val targetVideoBitrate: Long
    private val outputWidth: Int
    private val outputHeight: Int

    init {
        // The requested size goes through TargetSizeCalculator.adjustTargetSize, and both values
        // are logged so any change can be seen.
        val sizeBytes = compressConfigs.targetFileSize.getSizeBytes()
        val clampedSizeBytes = TargetSizeCalculator.adjustTargetSize(sizeBytes)
        Logger.info(
            "$tag target size: ${FileSizeFormatter2.format(sizeBytes)} --> ${
                FileSizeFormatter2.format(clampedSizeBytes)
            }"
        )

        preset = compressConfigs.commonProfile.preset
        videoCodec = videoSource.videoCodec
        // The log path is taken once so that both passes share one log file, and pass 2 reads what
        // pass 1 wrote there.
        passLogPath = FFmpegEngine.getTwoPassLogPath(context)
        var targetVideoBitrate = 0L
        var outputWidth = 0
        var outputHeight = 0

        // Without codec info, the audio bitrate counts as 0.
        val sourceAudioBitrate = videoSource.codecInfo?.audioBitrate ?: 0L
        val durationMs = videoSource.media.duration
        // Duration and size must be positive; a source without audio keeps the whole size for
        // video.
        if (durationMs > 0 && clampedSizeBytes > 0) {
            targetVideoBitrate = FFmpegEngine.computeRemainingBitrate(
                sourceAudioBitrate, durationMs, clampedSizeBytes
            ).toLong()

            val metaData = videoSource.resolution
            val scaled = FFmpegEngine.getScaledDimensions(
                targetVideoBitrate, metaData.width, metaData.height
            )
            outputWidth = scaled[0]
            outputHeight = scaled[1]
            Logger.debug(
                "$tag: twoPass bitrate=$targetVideoBitrate w=$outputWidth h=$outputHeight"
            )
        }

        this.targetVideoBitrate = targetVideoBitrate
        this.outputWidth = outputWidth
        this.outputHeight = outputHeight
    }

    override fun buildCommand(): String {
        val inputParameter = inputPath
        // Only the input is checked here; the output path goes unchecked, and the first pass does
        // not use it.
        if (inputParameter.isNullOrEmpty()) {
            return ""
        }

        // The bitrate is divided by 1000 and truncated, so 2,500,999 gives "2500k". When the
        // duration or size was not positive, the bitrate stays 0, which gives "0k" and no scale
        // filter.
        val bitrateString = "${(targetVideoBitrate / 1000).toInt()}k"

        return CommandHelper.buildTwoPassCommand(
            isFirstPass = true,
            inputPath = inputParameter,
            outputPath = outputPath,
            bitrate = bitrateString,
            passLogPath = passLogPath,
            preset = preset,
            videoCodec = videoCodec,
            width = outputWidth,
            height = outputHeight,
        )
    }

    override fun buildSecondPassCommand(): String {
        val inputParameter = inputPath
        if (inputParameter.isNullOrEmpty()) {
            return ""
        }

        val bitrateString = "${(targetVideoBitrate / 1000).toInt()}k"

        return CommandHelper.buildTwoPassCommand(
            isFirstPass = false,
            inputPath = inputParameter,
            outputPath = outputPath,
            bitrate = bitrateString,
            passLogPath = passLogPath,
            preset = preset,
            videoCodec = videoCodec,
            width = outputWidth,
            height = outputHeight,
        )
    }

    private val inputPath:String?
        get() {
            return FFmpegEngine.getSafParameter(context, videoSource.sourceUri)
        }

    companion object {
        const val tag = "TargetFileSizeCommandBuilder"
    }
}
