package video.command

/**
 * Builds one ffmpeg command line. An empty string means no command, "skip" skips the video.
 */
interface CommandBuilder {
    fun buildCommand(): String
}
