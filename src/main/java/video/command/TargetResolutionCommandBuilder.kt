/*
 * Builds a single-pass constant-quality command that resizes to a target resolution, using the
 * common profile's crf and preset. The constructor fixes the output size once from the source
 * resolution and the kind of target. buildCommand hands that size to
 * CommandHelper.buildEncodeCommand with no frame rate.
 */
package video.command

import android.content.Context
import app.ui.Logger
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.Preset
import com.video.compress.model.constants.VideoCodec
import compress.FFmpegEngine
import compress.profile.CompressProfile
import compress.profile.TargetResolution

internal class TargetResolutionCommandBuilder(
    val context: Context,
    val videoSource: VideoSource,
    val outputPath: String,
    val compressConfigs: CompressProfile.ResolutionCompressProfile
) : CommandBuilder {

    private val crf: Int
    private val preset: Preset?
    private val videoCodec: VideoCodec?

    private val outputWidth: Int
    private val outputHeight: Int

    init {
        crf = compressConfigs.commonProfile.crf
        preset = compressConfigs.commonProfile.preset
        videoCodec = videoSource.videoCodec

        var outputWidth = 0
        var outputHeight = 0
        // The run block lets return@run leave early when the source has no area, which keeps 0x0
        // and so adds no scale filter.
        run {

            val metaData = videoSource.resolution
            if (!metaData.hasArea()) return@run

            val targetResolution = compressConfigs.targetResolution
            // Percentage multiplies both source sides by the value as given. Resolution sets only
            // the height, as [0, resolution], so the width follows the aspect ratio. Pixel uses
            // both given values: a 0 side is also derived from the aspect ratio, and a negative
            // side drops the filter.
            val pair = when (targetResolution) {
                is TargetResolution.PercentageTargetResolution ->
                    CommandHelper.scaledSize(metaData, targetResolution.percentage)
                is TargetResolution.ResolutionTargetResolution ->
                    CommandHelper.makeSizePair(targetResolution.resolution)
                is TargetResolution.PixelTargetResolution ->
                    intArrayOf(targetResolution.width, targetResolution.height)
            }

            outputWidth = pair[0]
            outputHeight = pair[1]
        }
        this.outputWidth = outputWidth
        this.outputHeight = outputHeight
    }

    override fun buildCommand(): String {
        val inputParameter = inputPath
        // Returns an empty string rather than a command when the input or output path is null or
        // empty.
        if (inputParameter.isNullOrEmpty() || outputPath.isNullOrEmpty()) {
            Logger.warn("$tag: inputPath or outputPath is empty")
            return ""
        }

        return CommandHelper.buildEncodeCommand(
            inputPath = inputParameter,
            outputPath = outputPath,
            crf = crf,
            preset = preset,
            videoCodec = videoCodec,
            fps = 0.0f,
            width = outputWidth,
            height = outputHeight
        )
    }

    private val inputPath:String?
        get() {
        return FFmpegEngine.getSafParameter(context, videoSource.sourceUri)
        }

    companion object {
        const val tag = "TargetResolutionCommandBuilder"
    }
}
