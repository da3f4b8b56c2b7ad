/*
 * Logs every palette-pass statistics sample, including null ones, without computing progress.
 */
package gif.encoder

import app.ui.Logger
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback

/**
 * 调色盘日志回调。
 */
internal class PaletteLogCallback : StatisticsCallback {
    override fun apply(stats: Statistics?) {
        Logger.log("调色盘：$stats")
    }
}
