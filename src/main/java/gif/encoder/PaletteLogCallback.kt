package gif.encoder

import app.ui.Logger
import com.arthenica.ffmpegkit.x_2
import com.arthenica.ffmpegkit.y_2

/**
 * 调色盘日志回调。
 */
internal class PaletteLogCallback : y_2 {
    /**
     * Logs every entry, including null, and reports no progress.
     */
    override fun a(stats: x_2?) {
        Logger.log("调色盘：$stats")
    }
}
