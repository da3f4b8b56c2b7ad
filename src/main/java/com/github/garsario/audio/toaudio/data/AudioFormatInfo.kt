/*
 * Pairs each audio format with the name shown to the user and the MIME type of its files.
 */
package com.github.garsario.audio.toaudio.data

enum class AudioFormatInfo(val displayName: String, val mimeType: String) {
    MP3("MP3", "audio/mpeg"),
    AAC("AAC", "audio/mp4"),
    WMA("WMA", "audio/x-ms-wma"),
    FLAC("FLAC", "audio/flac"),
    WAV("WAV", "audio/x-wav"),
    AC3("AC3", "audio/ac3"),
    OGG("OGG", "audio/ogg")
}
