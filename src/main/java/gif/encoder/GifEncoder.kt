package gif.encoder

import app.ui.Logger
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.github.calranix.gif.GIFOutputQuality

/**
 * 将一组帧图片编码为 GIF。
 *
 * 分两步执行：先用 palettegen 生成调色盘图片，成功后再用 paletteuse 结合调色盘编码 GIF。
 *
 * @param inputDir         帧目录的绝对路径
 * @param outputGif        输出 GIF 文件的绝对路径
 * @param palettePath      调色板图片输出的绝对路径
 * @param width            输出宽度
 * @param height           输出高度
 * @param fps              帧率
 * @param quality          输出质量
 * @param loopCount        循环次数
 * @param filenamePattern  帧文件名模式
 * @param totalDuration    总时长，用于计算编码进度
 * @param progressListener 编码进度回调，接收 0-100 的百分比
 */
object GifEncoder {



    fun encode(
        inputDir: String,
        outputGif: String,
        palettePath: String,
        width: Int,
        height: Int,
        fps: Float = 10f,
        quality: GIFOutputQuality  = GIFOutputQuality.HIGH,
        loopCount: Int = 0,
        filenamePattern: String,
        totalDuration: Long, // 总时长
        progressListener : ProgressListener,
    ) {
        // The arguments are positional and follow buildCommands, where loopCount comes before
        // quality.
        val (paletteCmd, gifCmd) = PaletteCommands.buildCommands(
            inputDir, outputGif, palettePath, width, height, fps, loopCount, quality,filenamePattern
        )

        Logger.log("cmd palette: $paletteCmd")
        Logger.log("cmd gif: $gifCmd")

        // 第1阶段：生成调色盘
        val paletteSession  =  FFmpegSession.create(
            paletteCmd.toTypedArray(),
            null, // 完成回调
            null, // 日志回调
            PaletteLogCallback()
        )
        // onStart fires before the palette pass, but progress is reported only during the GIF
        // pass.
        progressListener.onStart()
        FFmpegKitConfig.ffmpegExecute(paletteSession)

        // The GIF pass runs only if ReturnCode.isSuccess holds for the palette session, because it
        // reads the palette file as its second input.
        if (ReturnCode.isSuccess(paletteSession.returnCode)) {
            Logger.log("生成调色盘成功,继续执行...")
            val gifSession  =FFmpegSession.create(
                gifCmd.toTypedArray(),
                null, // 完成回调
                null, // 日志回调
                GifProgressCallback(totalDuration, progressListener)
            )
            FFmpegKitConfig.ffmpegExecute(gifSession)

            // A failure in either pass is only logged, and progressListener receives no further
            // call.
            if (ReturnCode.isSuccess(gifSession.returnCode)) {
                Logger.log("生成GIF成功,GIF path= $outputGif")
            } else {
                Logger.log("生成GIF失败。。。：${gifSession.failStackTrace}")
            }
        } else {
            Logger.log("生成调色盘失败了")
        }
    }
}
