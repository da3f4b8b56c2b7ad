package gif.encoder

import com.arthenica.ffmpegkit.h_2
import com.arthenica.ffmpegkit.i_2
import com.arthenica.ffmpegkit.v_2

/**
 * FFmpeg完成事件回调。
 */
internal class EncodeProgressCallback(private val onProgress: (Int) -> Unit) : i_2 {
    /**
     * Reports only 100, and only when v_2.c holds for session.I(). Otherwise nothing is reported.
     */
    override fun a(session: h_2?) {
        session?.let {
            if (v_2.c(session.I())) {
                onProgress(100)
            }
        }
    }
}
