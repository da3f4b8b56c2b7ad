package com.github.garsario.ffmpeg.data

import app.format.ConvertFormat

/** Audio targets of the batch converters; [extension] names the output file. */
enum class AudioConvertFormat(override val label: String, val extension: String) : ConvertFormat {
    MP3("MP3", "mp3"),
    AAC("AAC", "aac"),
    WAV("WAV", "wav"),
    FLAC("FLAC", "flac"),
    WMA("WMA", "wma"),
    M4A("M4A", "m4a"),
    OGG("OGG", "ogg"),
    AC3("AC3", "ac3"),
}
