/*
 * Contract for converters over one Parcelable params object: convert runs a single item by index,
 * and convertBatch runs all items and also returns their results as a list.
 */
package app.media5

import android.content.Context
import android.os.Parcelable

/**
 * 批量转换器：convertBatch 逐项调用 convert，每项结果经 itemResultCallback 回报
 */
interface BaseBatchConverter {

    fun convert(
        context: Context,
        params: Parcelable,
        index: Int,
        progressCallback: (ConvertProgress) -> Unit
    ): ConvertResult

    fun convertBatch(
        context: Context,
        params: Parcelable,
        progressCallback: (BatchProgress) -> Unit,
        itemResultCallback: (Int, ConvertResult) -> Unit
    ): List<ConvertResult>

    fun cancel()
}
