package app.ffmpeg

import gif.encoder.PaletteCommands
import java.util.Locale

/** FFmpeg argument arrays with {in}/{out} placeholders, for VideoTask. */
object FFmpegCommandArrays {

    private fun seconds(ms: Long): String = String.format(Locale.ENGLISH, "%.3f", ms / 1000.0)

    /**
     * [start]..[end] (ms) of the video as a looping GIF of [width]x[height] at [fps]; an end not
     * after start takes the video to its end. [isHq] builds a palette from the clip's own frames
     * first. Null for a size or fps not above 0.
     */
    fun gifArguments(
        inputPath: String, outputPath: String, width: Int, height: Int,
        start: Long, end: Long, fps: Int, isHq: Boolean
    ): Array<String>? {
        if (width <= 0 || height <= 0 || fps <= 0) return null
        val base = "fps=${PaletteCommands.formatFps(fps.toFloat())},scale=$width:$height:flags=lanczos"
        val range = if (end > start) listOf("-t", seconds(end - start)) else emptyList()
        val filter = if (isHq) listOf("-filter_complex", "[0:v]$base,split[a][b];[a]palettegen[p];[b][p]paletteuse")
        else listOf("-vf", base)
        return (listOf("-y", "-ss", seconds(start)) + range + listOf("-i", inputPath) + filter +
                listOf("-loop", "0", outputPath)).toTypedArray()
    }

    /** Turns by [rotation] degrees (a multiple of 90), then mirrors; null when nothing changes. */
    fun rotateVideoArguments(
        inputPath: String, outputPath: String, rotation: Int, flipHorizontal: Boolean, flipVertical: Boolean
    ): Array<String>? {
        val filters = when (((rotation % 360) + 360) % 360) {
            90 -> listOf("transpose=1")
            180 -> listOf("transpose=1", "transpose=1")
            270 -> listOf("transpose=2")
            else -> emptyList()
        } + (if (flipHorizontal) listOf("hflip") else emptyList()) + (if (flipVertical) listOf("vflip") else emptyList())
        if (filters.isEmpty()) return null
        return arrayOf("-y", "-i", inputPath, "-vf", filters.joinToString(","), "-c:a", "copy", outputPath)
    }
}
