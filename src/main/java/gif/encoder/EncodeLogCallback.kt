/*
 * Forwards each non-null FFmpeg log entry to Logger, tagged GifDropFrameEncoder; null entries are
 * ignored.
 */
package gif.encoder

import app.ui.Logger
import com.arthenica.ffmpegkit.Log
import com.arthenica.ffmpegkit.LogCallback

/**
 * FFmpeg日志回调。
 */
internal class EncodeLogCallback : LogCallback {
    override fun apply(log: Log?) {
        log?.let {
            Logger.log("GifDropFrameEncoder :$it")
        }
    }
}
