/*
 * Groups the preset, codec and CRF settings, defaulting to FFmpegEngine's faster preset, H264 and
 * FFmpegEngine's default CRF.
 */
package compress.profile

import com.video.compress.model.constants.Preset
import com.video.compress.model.constants.VideoCodec
import compress.FFmpegEngine

data class CommonProfile(
    val preset: Preset = FFmpegEngine.FASTER_PRESET,
    val videoCodec: VideoCodec = VideoCodec.H264,
    val crf: Int = FFmpegEngine.DEFAULT_CRF
)
