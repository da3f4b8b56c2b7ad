/*
 * Builds a single-pass constant-quality command for the quick compression modes, where each mode
 * fixes a scale factor and a crf. The constructor derives the output size from the source
 * resolution. buildCommand passes that size, with the profile preset and no frame rate, to
 * CommandHelper.buildEncodeCommand.
 */
package video.command

import android.content.Context
import app.ui.Logger
import com.video.compress.model.SimpleCompressType
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.Preset
import compress.FFmpegEngine
import compress.profile.CompressProfile

internal class PresetCommandBuilder(
    val context: Context,
    val videoSource: VideoSource,
    val outputPath: String,
    val compressConfigs: CompressProfile.QuickCompressProfile
) : CommandBuilder {

    private val scale: Float
    private val crf: Int
    private val preset = compressConfigs.commonProfile.preset
    private val outputWidth: Int
    private val outputHeight: Int

    init {
        val mode = compressConfigs.mode
        // Every mode needs a branch because both vals must get a value on each path. LARGE, at
        // 1.0, still emits a scale filter whenever the source has an area.
        when (mode) {
            SimpleCompressType.SMALL -> {
                scale = 0.33f
                crf = 28
            }

            SimpleCompressType.MEDIUM -> {
                scale = 0.5f
                crf = 23
            }

            SimpleCompressType.LARGE -> {
                scale = 1.0f
                crf = 23
            }
        }

        // Scaled output dimensions; 0 means no scaling.
        val metaData = videoSource.resolution
        if (metaData.hasArea()) {
            // For example, a 1280x720 source in SMALL sends 422.4 and 237.6 to roundUpToEven.
            val pair = CommandHelper.scaledSize(metaData, scale)
            outputWidth = pair[0]
            outputHeight = pair[1]
        } else {
            outputWidth = 0
            outputHeight = 0
        }
    }

    override fun buildCommand(): String {
        // A null or empty input gives an empty command. A null preset falls back to FASTER_PRESET
        // inside the helper.
        val parameter = inputPath
        if (parameter.isNullOrEmpty() || outputPath.isNullOrEmpty()) {
            Logger.warn("$tag: inputPath or outputPath is empty")
            return ""
        }

        return CommandHelper.buildEncodeCommand(
            inputPath = parameter,
            outputPath = outputPath,
            crf = crf,
            preset = preset,
            videoCodec = videoSource.videoCodec,
            fps = 0f,
            width = outputWidth,
            height = outputHeight,
        )
    }

    private val inputPath: String?
        get() {
            return FFmpegEngine.getSafParameter(context, videoSource.sourceUri)
        }

    companion object {
        const val tag = "PresetCommandBuilder"
    }
}
