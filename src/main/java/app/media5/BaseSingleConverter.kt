/*
 * Runs a conversion one item at a time: convert asks getItemCount for the total, calls the
 * per-index convert overload for each index, and reports each result through itemResultCallback
 * before adding it to the returned list. An exception from one item becomes an ErrorResult and the
 * loop moves on.
 */
package app.media5

import android.content.Context
import android.os.Parcelable
import app.ui.Logger

/**
 * 单文件转换器基类
 * 逐项调用 convertItem 进行转换，默认只有一项
 */
abstract class BaseSingleConverter : BaseConverter() {
    
    override fun convert(
        context: Context,
        params: Parcelable,
        progressCallback: (BatchProgress) -> Unit,
        itemResultCallback: (Int, ConvertResult) -> Unit
    ): List<ConvertResult> {
        Logger.d("BaseSingleConverter convert --> params: ${params}")
        val total = getItemCount(params)
        val results = ArrayList<ConvertResult>(total)
        for (i in 0 until total) {
            val result = try {
                // Item progress is rewrapped with its index and the total, for example index 1 of
                // 3.
                convert(context, params, i) { progress ->
                    progressCallback(BatchProgress(progress.progress, i, total, progress.processedSize))
                }
            } catch (e: Exception) {
                ConvertResult.ErrorResult(e)
            }
            itemResultCallback(i, result)
            results.add(result)
        }
        return results
    }
    
    /**
     * With this default, convert runs only with index 0 unless a subclass overrides it.
     */
    override fun getItemCount(params: Parcelable): Int = 1
}
