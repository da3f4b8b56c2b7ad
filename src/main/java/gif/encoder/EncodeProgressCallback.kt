package gif.encoder

import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode

/**
 * FFmpeg完成事件回调。
 */
internal class EncodeProgressCallback(private val onProgress: (Int) -> Unit) : FFmpegSessionCompleteCallback {
    /**
     * Reports only 100, and only when ReturnCode.isSuccess holds for session.returnCode. Otherwise
     * nothing is reported.
     */
    override fun apply(session: FFmpegSession?) {
        session?.let {
            if (ReturnCode.isSuccess(session.returnCode)) {
                onProgress(100)
            }
        }
    }
}
