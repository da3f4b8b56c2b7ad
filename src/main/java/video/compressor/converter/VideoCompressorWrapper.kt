/*
 * Lets callers treat compression as one BaseSingleConverter. Each compress call checks the params,
 * gets a BaseVideoCompressor from CompressorFactory, keeps it and delegates to it. cancel()
 * forwards to the compressor created last, and the directory helpers pass straight through.
 */
package video.compressor.converter

import android.content.Context
import android.os.Parcelable
import app.media5.BaseSingleConverter
import app.media5.ConvertProgress
import app.media5.ConvertResult
import com.video.compress.data.SingleVideoCompressParams

/**
 * 压缩器包装器，持有具体压缩器引用用于取消
 *
 * 继承 [BaseSingleConverter]，委托给 [CompressorFactory] 创建的压缩器
 */
class VideoCompressorWrapper : BaseSingleConverter() {

    /**
     * Still set after a run ends. Cancelling then reaches a compressor whose session is already
     * null, so nothing happens.
     */
    private var compressor: BaseVideoCompressor? = null

    fun getWorkDirectory(): String = CompressorFactory.getWorkDirectory()

    override fun compress(
        context: Context,
        params: Parcelable,
        mode: Int,
        progressCallback: (ConvertProgress) -> Unit,
    ): ConvertResult {
        val params = params as? SingleVideoCompressParams
            ?: return ConvertResult.ErrorResult(Throwable("Invalid params type for VideoCompressorWrapper"))
        // A new compressor is created for every call, after the params type is confirmed.
        val compressor = CompressorFactory.createCompressor()
        this.compressor = compressor
        return compressor.compress(context, params, mode, progressCallback)
    }

    override fun cancel() {
        compressor?.cancel()
    }

    companion object {
        /** 获取输出目录路径 */
        fun getOutputDirectory(): String {
            return BaseVideoCompressor.getOutputDirectory()
        }
    }
}
