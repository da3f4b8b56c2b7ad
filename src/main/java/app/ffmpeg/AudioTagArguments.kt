/*
 * Builds an ffmpeg argument array that rewrites an audio file's tags and can embed a cover image,
 * using the placeholder tokens from FFmpegCommands in place of the input and output paths.
 * Arguments go in the order ffmpeg needs: inputs, stream maps, global metadata, format-specific
 * codec and muxer options, then the output token. The AudioTagOutputExt value chooses the year
 * key, the codecs, the muxer and how the cover stream is marked. In every branch the audio is
 * stream-copied when the input extension already matches the output format, and re-encoded
 * otherwise.
 */
package app.ffmpeg

import app.audio3.AudioTagParams
import com.github.garsario.data.audio.AudioTagOutputExt
import com.github.garsario.data.audio.MusicGenre

class AudioTagArguments {
    fun buildTagArguments(
        inputAudioExt: String,
        outputExt: AudioTagOutputExt,
        tags: AudioTagParams,
        coverImagePath: String,
        stripAllMetadata: Boolean
    ): Array<String> {
        // An empty cover path means there is no second input; any other string is handed to ffmpeg
        // as a file to read.
        val hasCoverArt = coverImagePath.isNotEmpty()
        val cmd = mutableListOf<String>()

        // Input
        cmd.addAll(listOf("-i", FFmpegCommands.INPUT_PLACEHOLDER))

        // Cover art input (if applicable)
        if (hasCoverArt) {
            // With a cover, the image is input 1. Only the audio streams of the source are kept,
            // so a picture already embedded in the source gives way to the new image.
            cmd.addAll(listOf("-i", coverImagePath))
            cmd.addAll(listOf("-map", "0:a"))
            cmd.addAll(listOf("-map", "1"))
        } else {
            // Without a cover, stripAllMetadata keeps only the source's audio streams and drops
            // embedded pictures and other streams; otherwise every source stream is mapped.
            if (stripAllMetadata) {
                cmd.addAll(listOf("-map", "0:a"))
            } else {
                cmd.addAll(listOf("-map", "0"))
            }
        }

        // Global tags are copied from the source first; the -metadata options below then set each
        // listed key from tags as given, empty strings included.
        cmd.addAll(listOf("-map_metadata", "0"))

        // Metadata: Common - Add year/date based on format
        cmd.addAll(listOf("-metadata", "title=${tags.title}"))
        cmd.addAll(listOf("-metadata", "artist=${tags.artist}"))
        cmd.addAll(listOf("-metadata", "composer=${tags.composer}"))
        cmd.addAll(listOf("-metadata", "album=${tags.album}"))
        // MP3 output stores the year under the key year; every other format uses date.
        if (outputExt == AudioTagOutputExt.MP3) {
            cmd.addAll(listOf("-metadata", "year=${tags.year}"))
        } else {
            cmd.addAll(listOf("-metadata", "date=${tags.year}"))
        }
        // MusicGenre.UNKNOWN becomes an empty value here, so that case writes genre= with nothing
        // after it.
        cmd.addAll(listOf("-metadata", "genre=${genreName(tags.genre)}"))
        cmd.addAll(listOf("-metadata", "track=${tags.trackNum}"))
        cmd.addAll(listOf("-metadata", "disc=${tags.diskNum}"))
        cmd.addAll(listOf("-metadata", "comment=${tags.comment}"))

        when (outputExt) {
            AudioTagOutputExt.MP3 -> {
                // Codecs for MP3
                val isSameFormat = inputAudioExt.matchesExtension(outputExt)
                // When the input is already MP3, the stream is copied without re-encoding. Both
                // branches write the tag as ID3v2.3.
                val audioCodecArgs = if (isSameFormat) {
                    listOf(
                        "-c:a",
                        FFmpegCommands.COPY_CODEC,
                        "-id3v2_version",
                        "3" // Use ID3v2.3
                    )
                } else {
                    // Other inputs are encoded with libmp3lame in VBR mode at quality 2; a lower
                    // -q:a means higher quality.
                    listOf(
                        "-c:a",
                        "libmp3lame",
                        "-q:a",
                        "2",
                        "-id3v2_version",
                        "3" // Use ID3v2.3
                    )
                }
                cmd.addAll(audioCodecArgs)

                // Cover art codec handling for MP3
                if (hasCoverArt) {
                    // The first video stream, which is the mapped image, is encoded as MJPEG and
                    // flagged attached_pic, so players show it as album art rather than as video.
                    cmd.addAll(
                        listOf(
                            "-c:v:0",
                            "mjpeg",
                            "-disposition:v:0",
                            "attached_pic"
                        )
                    )
                }

                // Forces the MP3 muxer instead of letting ffmpeg infer it from the output name.
                cmd.addAll(listOf("-f", "mp3"))
            }

            AudioTagOutputExt.FLAC -> {
                // Codecs for FLAC
                val isSameFormat = inputAudioExt.matchesExtension(AudioTagOutputExt.FLAC)
                val audioCodecArgs = if (isSameFormat) {
                    listOf(
                        "-c:a",
                        FFmpegCommands.COPY_CODEC,
                        "-f",
                        "flac"
                    )
                } else {
                    // Input that is not FLAC is encoded losslessly at compression level 8, which
                    // spends encoding time to get a smaller file.
                    listOf(
                        "-c:a",
                        "flac",
                        "-compression_level",
                        "8",
                        "-f",
                        "flac"
                    )
                }
                cmd.addAll(audioCodecArgs)

                // Cover art codec handling for FLAC
                if (hasCoverArt) {
                    // The image is copied unchanged and its stream is given the comment "Cover
                    // (front)".
                    cmd.addAll(
                        listOf(
                            "-c:v",
                            FFmpegCommands.COPY_CODEC,
                            "-metadata:s:v",
                            "comment=Cover (front)"
                        )
                    )
                }
            }

            // An input that matches either aac or m4a counts as the same format, and both outputs
            // use the ipod muxer.
            AudioTagOutputExt.AAC, AudioTagOutputExt.M4A -> {
                // Codecs for AAC/M4A
                val isSameFormat = inputAudioExt.matchesExtension(AudioTagOutputExt.AAC) ||
                        inputAudioExt.matchesExtension(AudioTagOutputExt.M4A)
                val audioCodecArgs = if (isSameFormat) {
                    listOf(
                        "-c:a",
                        FFmpegCommands.COPY_CODEC,
                        "-f",
                        "ipod"
                    )
                } else {
                    // Other inputs are encoded with ffmpeg's built-in aac encoder at 256 kbit/s.
                    listOf(
                        "-c:a",
                        "aac",
                        "-b:a",
                        "256k",
                        "-f",
                        "ipod"
                    )
                }
                cmd.addAll(audioCodecArgs)

                // Cover art codec handling for AAC/M4A
                if (hasCoverArt) {
                    cmd.addAll(
                        listOf(
                            "-c:v",
                            FFmpegCommands.COPY_CODEC,
                            "-disposition:v",
                            "attached_pic"
                        )
                    )
                }
            }
        }

        // Output placeholder
        cmd.add(FFmpegCommands.OUTPUT_PLACEHOLDER)

        // The output token comes last because ffmpeg applies the options before an output name to
        // that output.
        return cmd.toTypedArray()
    }

    private fun genreName(genre: MusicGenre): String = when (genre) {
        MusicGenre.UNKNOWN -> ""

        else -> genre.tag
    }

    /**
     * This is an exact, case-sensitive comparison with ext.extension. A receiver that differs only
     * in case, or that has a leading dot, does not match, so the file is re-encoded.
     */
    private fun String.matchesExtension(ext: AudioTagOutputExt): Boolean {
        return ext.extension == this
    }
}
