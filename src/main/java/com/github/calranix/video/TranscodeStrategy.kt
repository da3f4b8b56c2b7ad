package com.github.calranix.video

/**
 * What a conversion must re-encode: nothing, audio, video, or both.
 */
enum class TranscodeStrategy {
    COPY_STREAM,
    AUDIO_TRANSCODE,
    VIDEO_TRANSCODE,
    FULL_TRANSCODE
}
