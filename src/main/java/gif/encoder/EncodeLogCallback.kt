package gif.encoder

import app.ui.Logger
import com.arthenica.ffmpegkit.m_2
import com.arthenica.ffmpegkit.n_2

/**
 * FFmpeg日志回调。
 */
internal class EncodeLogCallback : n_2 {
    /**
     * Null entries are skipped, and every other entry is logged with the encoder prefix.
     */
    override fun a(log: m_2?) {
        log?.let {
            Logger.log("GifDropFrameEncoder :$it")
        }
    }
}
