package gif.encoder

import com.github.calranix.gif.GIFOutputQuality
import java.util.Locale

/**
 * 构建 GIF 编码流程的 FFmpeg 参数列表。
 *
 * 生成两条指令：
 * 1. [paletteCmd] - 从输入帧生成调色盘图片。
 *    流程： rgba 输入 → 帧率 → 缩放 → palettegen 调色盘生成
 * 2. [gifCmd] - 使用调色盘编码为 GIF。
 *    流程： rgba 输入 → 帧率 → 缩放 → paletteuse (dither) 编码GIF
 *
 * 调色盘说明：
 * - palettegen=max_colors 由 [outputQuality] 决定：HIGH=256, MEDIUM=128, LOW=64
 * - dither 由 [outputQuality] 决定：HIGH=floyd_steinberg, MEDIUM=bayer:bayer_scale=3, LOW=none
 */
object PaletteCommands {

    /**
     * Clamps fps to 0.1..120 and formats it with an English locale so the decimal separator is
     * always a dot. For example, 12.34 gives "12.3", 0 gives "0.1" and 500 gives "120".
     */
    fun formatFps(fps: Float): String {
        // 格式化 FPS 输出为 "N" 或 "N.M"，保留1位小数
        val formatted = String.format(Locale.ENGLISH, "%.1f", fps.coerceIn(0.1f, 120f))
        // A whole value loses its ".0", so 10f becomes "10".
        return if (formatted.endsWith(".0")) formatted.dropLast(2) else formatted
    }

    /**
     * @param inputFrameDir    输入帧目录的绝对路径（末尾不含斜杠）
     * @param outputGif        输出 GIF 文件的绝对路径
     * @param palettePath      调色板图片输出的绝对路径
     * @param width            输出宽度
     * @param height           输出高度
     * @param fps              目标 FPS（限制在 0.1~120，保留1位小数）
     * @param loopCount        循环次数
     * @param outputQuality    输出质量（控制调色板颜色数和 dither 方式）
     * @param filenamePattern  帧文件名模式
     * @return Pair(paletteCmd, gifCmd) 均为字符串列表
     */
    fun buildCommands(
        inputFrameDir: String,
        outputGif: String,
        palettePath: String,
        width: Int,
        height: Int,
        fps: Float = 10f,
        loopCount: Int = 0,
        outputQuality: GIFOutputQuality,
        filenamePattern: String,
    ): Pair<List<String>, List<String>> {
        // LOW also switches scaling from lanczos to bilinear.
        val (colors, paletteDither, scaleFlags) = when (outputQuality) {
            GIFOutputQuality.HIGH -> Triple(256, "floyd_steinberg", "lanczos")
            GIFOutputQuality.MEDIUM -> Triple(128, "bayer:bayer_scale=3", "lanczos")
            GIFOutputQuality.LOW -> Triple(64, "none", "bilinear")
        }

        val fpsStr = formatFps(fps)
        // A slash is inserted here, so inputFrameDir must not end with one.
        val framePattern = "$inputFrameDir/$filenamePattern"

        // 根据输出质量使用不同的 dither 抖动方式
        val paletteComplex = "paletteuse=dither=$paletteDither"
        // 生成调色盘的滤镜：format=rgba → fps → scale → palettegen
        val paletteFilter = "format=rgba,fps=$fpsStr,scale=$width:$height:flags=$scaleFlags,palettegen=max_colors=$colors"
        // The palette pass uses the same fps, size and scale flags as the GIF pass, so the palette
        // is built from the frames it will be applied to.
        val paletteCmd = listOf(
            "-y", "-framerate", fpsStr, "-i", framePattern, "-vf", paletteFilter,
            palettePath,
        )

        // 生成 gif 的命令行：
        //  -y 覆盖，
        //  -framerate 输入帧率，
        //  -i 输入帧，-i 调色盘图片，
        //  -filter_complex 先调整帧率、缩放得到 [x]，再用调色盘 [1:v] 通过 paletteuse 编码，
        //  -loop 指定 gif 循环次数，
        //  outputGif 生成 gif 文件地址
        val gifCmd = listOf(
            "-y", "-framerate", fpsStr, "-i", framePattern, "-i", palettePath,
            "-filter_complex", "[0:v]format=rgba,fps=$fpsStr,scale=$width:$height:flags=$scaleFlags[x];[x][1:v]$paletteComplex",
            "-loop", loopCount.toString(),
            outputGif,
        )

        // The first list must finish before the second runs, because the second reads palettePath
        // as its second input, [1:v].
        return Pair(paletteCmd, gifCmd)
    }
}
