/*
 * Writes the compressed video to a plain file for systems below API 29. The output path joins the
 * shared output directory with params.fileName, creating the directory if needed. A finished file
 * is returned as a file Uri, and failures remove the file through the base cleanup.
 */
package video.compressor.converter

import android.content.Context
import android.net.Uri
import android.os.Build
import app.media5.ConvertResult
import app.ui.FileLog
import com.video.compress.data.SingleVideoCompressParams
import compress.FFmpegEngine
import java.io.File

/**
 * 旧版 Android 压缩器，直接输出到文件路径
 *
 * 仅用于 Android 10 (API 29) 以下版本
 */
@Deprecated("Use UriVideoCompressor for Android 10+", ReplaceWith("UriVideoCompressor"))
class LegacyFileCompressor : BaseVideoCompressor() {

    /**
     * isLegacyAndroid is true below Build.VERSION_CODES.Q, that is, for API 28 and lower.
     */
    companion object {
        /**
         * 判断当前系统是否为旧版 Android (API < 29)
         */
        fun isLegacyAndroid(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    override fun resolveInputPath(context: Context, params: SingleVideoCompressParams): String {
        return FFmpegEngine.getSafParameter(context, params.uri)
    }

    override fun resolveOutputPath(context: Context, params: SingleVideoCompressParams): String {
        val outputDir = getOutputDirectory()
        val dir = File(outputDir)
        // The directory is created when missing, and the result of mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Adds a separator only when the directory lacks one, so "/out" and "/out/" joined with
        // "a.mp4" both give "/out/a.mp4".
        val outputPath = if (outputDir.endsWith(File.separator)) {
            outputDir + params.fileName
        } else {
            outputDir + File.separator + params.fileName
        }
        FileLog.i("Output file path: $outputPath")
        return outputPath
    }

    override fun handleSuccess(context: Context, outputPath: String, params: SingleVideoCompressParams): ConvertResult {
        val outputUri = Uri.fromFile(File(outputPath))
        FileLog.i("Compress success, output uri: $outputUri")
        return ConvertResult.SuccessResult(outputUri)
    }

    override fun deleteOutputFile(context: Context, outputPath: String) {
        super.deleteOutputFile(context, outputPath)
        FileLog.i("Compress failed, cleaned up output file")
    }
}
