package compress.profile

import com.video.compress.model.constants.Preset
import compress.FFmpegEngine

/**
 * Settings of the custom mode. fps 0 keeps the source frame rate.
 */
class CustomSettings(
    var crf: Int = FFmpegEngine.DEFAULT_CRF,
    var fps: Float = 0f,
    var preset: Preset = FFmpegEngine.FASTER_PRESET,
    var resolution: TargetResolution = TargetResolution.getDefault()
)
