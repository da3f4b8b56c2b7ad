/*
 * Closed set of conversion outcomes; only SuccessResult and MultiResult give uri a value, so
 * callers can read uri without matching on the type.
 */
package app.media5

import android.net.Uri

/** 转换结果 */
sealed class ConvertResult {

    /** 输出文件；MultiResult 取第一个，无输出时为 null */
    open val uri: Uri? get() = null

    data class SuccessResult(override val uri: Uri) : ConvertResult()

    data class MultiResult(val results: List<Uri>) : ConvertResult() {
        override val uri: Uri? get() = results.firstOrNull()
    }

    data class ErrorResult(val exception: Throwable) : ConvertResult()

    object None : ConvertResult()

    object SkippedResult : ConvertResult()
}
