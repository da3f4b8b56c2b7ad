package com.github.garsario.ffmpeg.data

import app.format.ConvertFormat

/** Video targets of the batch converters; the extensions are the ones FFmpegCommands.convertVideoArguments takes. */
enum class VideoConvertFormat(override val label: String, val extension: String) : ConvertFormat {
    MP4("MP4", "mp4"),
    MKV("MKV", "mkv"),
    MOV("MOV", "mov"),
    AVI("AVI", "avi"),
    WEBM("WEBM", "webm"),
    FLV("FLV", "flv"),
    THREE_GP("3GP", "3gp"),
}
