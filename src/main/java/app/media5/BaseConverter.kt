/*
 * Abstract form of the batch converter contract that adds getItemCount, so callers can ask the
 * params how many items there are before converting by index.
 */
package app.media5

import android.content.Context
import android.os.Parcelable

/**
 * 转换器基类：convert(index) 转换一项，convert(callbacks) 转换全部项
 */
abstract class BaseConverter {

    abstract fun convert(
        context: Context,
        params: Parcelable,
        progressCallback: (BatchProgress) -> Unit,
        itemResultCallback: (Int, ConvertResult) -> Unit
    ): List<ConvertResult>

    abstract fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit
    ): ConvertResult

    abstract fun getItemCount(params: Parcelable): Int

    abstract fun cancel()
}
