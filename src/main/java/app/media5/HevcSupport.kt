/*
 * Checks whether the device offers an HEVC encoder. It either scans every codec in MediaCodecList
 * for an encoder listing "video/hevc", or actually creates one and releases it at once.
 */
package app.media5

import android.media.MediaCodec
import android.media.MediaCodecList
import app.ui.Logger

object HevcSupport {

    /**
     * useCodecList 为 true 时查询编码器列表，否则尝试实际创建 HEVC 编码器
     */
    fun isHevcSupported(useCodecList: Boolean = true): Boolean {
        return if (useCodecList) {
            MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.any { codecInfo ->
                codecInfo.isEncoder && "video/hevc" in codecInfo.supportedTypes
            }
        } else {
            return isHevcUsable()
        }
    }

    fun isHevcUsable(): Boolean {
        return try {
            val codec = MediaCodec.createEncoderByType("video/hevc")
            codec.release()
            true
        } catch (e: Exception) {
            // A failed creation is logged and reported as false.
            Logger.e("isHevcUsable: ${e.message}")
            false
        }
    }
}
