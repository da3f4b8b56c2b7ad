package app.audio

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.ui.Logger
import java.io.File
import java.io.IOException

object VideoUtils {


    /**
     * 获取视频时长
     * Gets the length of the specified media content
     *
     * @return Returns the length of the media item, measured in milliseconds. If the information is not available, a -1 is returned.
     */
    fun getVideoDuration(context: Context, videoUri: Uri): Long {
        // The retriever holds native resources, so it is released in finally on every path,
        // including failure.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, videoUri)
            val duration =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                    ?: -1
            Logger.d("VideoUtils getVideoDuration: videoUri=$videoUri, duration=${duration}ms")
            return duration
        } catch (e: Exception) {
            Logger.e("VideoUtils getVideoDuration error: ${e.message}")
            return -1
        } finally {
            // Release has its own catch so that an error here cannot replace the value already
            // being returned.
            try {
                retriever.release()
            } catch (e: Exception) {
                Logger.e("VideoUtils release MediaMetadataRetriever error: ${e.message}")
            }
        }
    }


    /**
     * Creates a frame at the requested time and of the specified quality. The
     * frame is returned as a bitmap.
     * 从视频中获取一帧图片
     *
     * @param timeMs 时间戳，单位毫秒(millisecond, ms)
     */
    @Throws(IOException::class)
    fun getVideoFrame(context: Context, videoUri: Uri, timeMs: Long): Bitmap? {
        val retriever = MediaMetadataRetriever()
        var frame: Bitmap? = null
        try {
            retriever.setDataSource(context, videoUri)
            // getFrameAtTime takes microseconds, so 1500 ms becomes 1,500,000. OPTION_CLOSEST
            // seeks to the nearest frame, not just a sync frame.
            frame = retriever.getFrameAtTime(
                timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST
            )
        } catch (e: Exception) {
            Logger.e("getVideoFrame failed: videoUri $videoUri,timeMs $timeMs, ${e.message}")
        } finally {
            retriever.release()
        }
        return frame
    }

    /**
     * 从文件中读取视频帧画面图片
     */
    @Throws(IOException::class)
    fun getVideoFrameFromFile(videoFile: File, timeMs: Long): Bitmap? {
        val retriever = MediaMetadataRetriever()
        var frame: Bitmap? = null
        try {
            retriever.setDataSource(videoFile.absolutePath)
            frame = retriever.getFrameAtTime(
                timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST
            )
        } catch (e: Exception) {
            Logger.e("getVideoFrame failed: videoFile ${videoFile.absolutePath},timeMs $timeMs, ${e.message}")
        } finally {
            retriever.release()
        }
        return frame
    }
}
