package com.video.compress.data

/**
 * The video encoder a single-video compression runs with: the phone's MediaCodec H.264 or HEVC
 * encoder, or the x264 / x265 software encoders.
 */
enum class VideoEncoderType {
    HARDWARE_MEDIACODEC,
    HARDWARE_MEDIACODEC_HEVC,
    SOFTWARE_X264,
    SOFTWARE_X265,
}
