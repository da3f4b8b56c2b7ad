/*
 * Re-encodes a GIF in one FFmpeg run that drops a fixed share of frames, retimes the rest and
 * builds its palette by quality. encode gets its arguments from buildEncodeArgs and shares one
 * onProgress between the statistics callback (up to 99) and the completion callback (100 on
 * success), then executes the session.
 */
package gif.encoder

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.github.calranix.gif.GIFOutputQuality
import com.github.calranix.gif.GifDropLevel

/**
 * 通过丢帧重新编码 GIF。
 *
 * 按 [GifDropLevel] 的丢帧比例生成帧选择表达式 not(lt(mod(n * a, b), a))，
 * 例如 P40 → not(lt(mod(n*2,5),2))，即每 5 帧丢弃 2 帧。
 */
object GifDropEncoder {

    fun encode(
        inputGifPath: String,
        outputGifPath: String,
        dropLevel: GifDropLevel,
        outputQuality: GIFOutputQuality,
        totalDuration: Long,
        onProgress: (Int) -> Unit,
    ) {
        // An empty input or output path returns without running FFmpeg or reporting progress.
        if(inputGifPath.isEmpty())
            return

        if(outputGifPath.isEmpty())
            return


        val session = FFmpegSession.create(
            buildEncodeArgs(inputGifPath, outputGifPath, dropLevel, outputQuality),
            EncodeProgressCallback(onProgress),
            EncodeLogCallback(),
            EncodeStatsCallback(totalDuration, onProgress),
        )
        FFmpegKitConfig.ffmpegExecute(session)
        // The completion callback is called directly after execution, so a successful run reports
        // 100.
        session.completeCallback?.apply(session)
    }


    fun buildEncodeArgs(
        inputPath: String,
        outputPath: String,
        dropLevel: GifDropLevel,
        outputQuality: GIFOutputQuality,
    ): Array<String> {
        val (colors, paletteDither) = when (outputQuality) {
            GIFOutputQuality.HIGH -> 256 to "floyd_steinberg"
            GIFOutputQuality.MEDIUM -> 128 to "bayer:bayer_scale=3"
            GIFOutputQuality.LOW -> 64 to "none"
        }
        // Frame n is dropped when mod(n*a,b) < a. For P30, n=0..9 give 0,3,6,9,2,5,8,1,4,7, which
        // drops n=0, 4 and 7.
        val keepExpr = when (dropLevel) {
            GifDropLevel.P10 -> "not(lt(mod(n,10),1))"
            GifDropLevel.P20 -> "not(lt(mod(n,5),1))"
            GifDropLevel.P30 -> "not(lt(mod(n*3,10),3))"
            GifDropLevel.P40 -> "not(lt(mod(n*2,5),2))"
            GifDropLevel.P50 -> "not(lt(mod(n,2),1))"
            GifDropLevel.P60 -> "not(lt(mod(n*3,5),3))"
        }
        // Both branches use the same select, so the palette is built only from kept frames. -loop
        // 0 loops forever.
        return arrayOf(
            "-y",
            "-i", inputPath,
            "-filter_complex",
            "[0:v]select='${keepExpr}',setpts=N/FRAME_RATE/TB,palettegen=max_colors=$colors[p];" +
                    "[0:v]select='${keepExpr}',setpts=N/FRAME_RATE/TB[x];[x][p]paletteuse=dither=$paletteDither",
            "-c:v", "gif",
            "-loop", "0",
            outputPath,
        )
    }
}
