package app.ffmpeg

/**
 * FFmpeg argument lists for the helpers of this package.
 */
object CommandBuilder {
    /** Converts the audio of the input into the output, whose extension picks the format. */
    fun buildAudioConvert(inputPath: String, outputPath: String): Array<String>? {
        if (inputPath.isEmpty() || outputPath.isEmpty()) return null
        return arrayOf("-y", "-i", inputPath, "-vn", outputPath)
    }
}
