/*
 * Builds a single-pass constant-quality command from a custom profile's crf, preset, frame rate
 * and target resolution. The constructor resolves these once into fields. buildCommand resolves
 * the input through FFmpegEngine.getSafParameter on each call and hands everything to
 * CommandHelper.buildEncodeCommand.
 */
package video.command

import android.content.Context
import app.ui.Logger
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.Preset
import compress.FFmpegEngine
import compress.profile.CompressProfile
import compress.profile.TargetResolution

class CustomCommandBuilder(
    val context: Context,
    val videoSource: VideoSource,
    val outputPath: String,
    val compressConfigs: CompressProfile.CustomCompressProfile
) : CommandBuilder {

    private val crf: Int
    private val preset: Preset?
    private val fps: Float
    private val outputWidth: Int
    private val outputHeight: Int

    init {

        // These locals are filled first because a val cannot be assigned inside the let lambda.
        // With no custom profile the defaults stand, giving DEFAULT_CRF, the fallback preset, no
        // -r and no scale filter.
        var crf = FFmpegEngine.DEFAULT_CRF
        var preset: Preset? = null
        var fps = 0.0f
        var outputWidth = 0 // 0 means use the default resolution
        var outputHeight = 0

        compressConfigs.customProfile?.let { customProfile ->
            crf = customProfile.crf
            preset = customProfile.preset
            fps = customProfile.fps
            val targetResolution = customProfile.resolution
            val metaData = videoSource.resolution
            // Scaling is worked out only when the source has an area; otherwise 0x0 keeps the
            // source size. A ResolutionTargetResolution yields [0, resolution], so only the height
            // is set and the width follows the aspect ratio.
            if (metaData.hasArea()) {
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
        }

        this.crf = crf
        this.preset = preset
        this.fps = fps
        this.outputWidth = outputWidth
        this.outputHeight = outputHeight
    }

    override fun buildCommand(): String {
        val inputParameter = inputPath
        // Returns an empty string rather than a command when either path is null or empty.
        if (inputParameter.isNullOrEmpty() || outputPath.isNullOrEmpty()) {
            Logger.warn("$tag: inputPath or outputPath is empty")
            return ""
        }

        return CommandHelper.buildEncodeCommand(
            inputPath = inputParameter,
            outputPath = outputPath,
            crf = crf,
            preset = preset,
            videoCodec = videoSource.videoCodec,
            fps = fps,
            width = outputWidth,
            height = outputHeight,
        )
    }

    val inputPath: String?
        get() {
            return FFmpegEngine.getSafParameter(context, videoSource.sourceUri)
        }

    companion object {
        const val tag = "CustomCommandBuilder"
    }
}
