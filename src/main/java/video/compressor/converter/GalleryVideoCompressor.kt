/*
 * Compresses straight into a new gallery item. resolveOutputPath inserts a MediaStore video row,
 * keeps its Uri in outputUri, and returns a writable descriptor for FFmpeg. Afterwards,
 * handleSuccess publishes that row or deleteOutputFile removes it. Both read outputUri, so
 * resolveOutputPath must run first.
 */
package video.compressor.converter

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.media5.ConvertResult
import app.ui.FileLog
import app.ui.MediaStoreSaver
import com.video.compress.data.SingleVideoCompressParams
import compress.FFmpegEngine
import media.ffmpeg2.FfmpegHelper

/**
 * Android 10+ 版本压缩器，输出到相册
 *
 * FFmpeg 通过可写描述符直接写入 MediaStore URI。
 */
class GalleryVideoCompressor : BaseVideoCompressor() {

    private var outputUri: Uri? = null

    override fun resolveInputPath(context: Context, params: SingleVideoCompressParams): String {
        return FFmpegEngine.getSafParameter(context, params.uri)
    }

    override fun resolveOutputPath(context: Context, params: SingleVideoCompressParams): String {
        // 插入 MediaStore 条目
        val uri = insertGalleryEntry(context, params)
        outputUri = uri

        // 获取可写的 SAF 描述符用于 FFmpeg 写入输出
        return if (uri != null) {
            // A failed insert returns "", which compress treats as a preparation failure.
            FfmpegHelper.getSafWriteParameter(context, uri)
        } else {
            ""
        }
    }

    override fun handleSuccess(context: Context, outputPath: String, params: SingleVideoCompressParams): ConvertResult {
        try {
            // Works from outputUri, not outputPath, because outputPath holds the descriptor string
            // rather than the gallery Uri.
            val uri = outputUri ?: return ConvertResult.ErrorResult(Throwable("Failed to save video to gallery"))

            // 清除 IS_PENDING 标记，使文件对其他应用可见
            val updateValues = ContentValues().apply {
                // Setting IS_PENDING to false marks the row as finished so other apps can see it.
                put(MediaStore.MediaColumns.IS_PENDING, false)
            }
            context.contentResolver.update(uri, updateValues, null, null)

            FileLog.i("Compress success, output uri: $outputUri")
            return ConvertResult.SuccessResult(uri)
        } catch (e: Exception) {
            FileLog.e("handleSuccess error: ${e.message}")
            return ConvertResult.ErrorResult(Throwable(e.message ?: "Unknown error"))
        }
    }

    /**
     * The base file delete runs first on the descriptor string. Then the MediaStore row is deleted
     * through its Uri, if one was inserted.
     */
    override fun deleteOutputFile(context: Context, outputPath: String) {
        super.deleteOutputFile(context, outputPath)
        // 删除 MediaStore 中的临时条目
        outputUri?.let { uri ->
            MediaStoreSaver.delete(context.contentResolver, uri)
        }
        FileLog.i("Compress failed, cleaned up temp file")
    }

    private fun insertGalleryEntry(context: Context, params: SingleVideoCompressParams): Uri? {
        val relativePath = FFmpegEngine.getOutputDirectory()
        // No size yet, because FFmpeg writes the content later.
        val contentValues = MediaStoreSaver.buildContentValues(
            relativePath,
            params.fileName,
            "video/mp4",
        )
        // Insert exceptions are printed and turned into null. The row uses
        // FFmpegEngine.getOutputDirectory() as its relative path and video/mp4 as its MIME type.
        return try {
            context.contentResolver.insert(MediaStoreSaver.VIDEO_URI, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
