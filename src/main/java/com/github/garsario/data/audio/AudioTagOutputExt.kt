package com.github.garsario.data.audio

/** The formats the tag editor saves to, with their file extension. */
enum class AudioTagOutputExt(val extension: String) {
    MP3("mp3"), M4A("m4a"), AAC("aac"), FLAC("flac")
}
