/*
 * Holds one batch entry's source, its progress and, once finished, its conversion result and
 * output info, with helpers that derive row state from those fields.
 */
package com.github.garsario.features.processing

import android.net.Uri
import com.lorretec.media.MediaInfo
import app.media5.ConvertResult

data class BatchProcessItem(
    val index: Int,
    val sourceUri: Uri,
    val sourceInfo: MediaInfo,
    val id: Long = 0L,
    val progress: Int = 0,
    val isStarted: Boolean = false,
    val result: ConvertResult? = null,
    val outputInfo: MediaInfo? = null
) {
    fun isProcessing(): Boolean = isStarted || progress > 0
    fun hasResult(): Boolean = result != null
    fun getResultUri(): Uri? {
        return result?.uri
    }
    fun isFailed(): Boolean = result is ConvertResult.ErrorResult
    /**
     * The count comes back only for a multi-result with more than one output, so a null result or
     * a single output both give null.
     */
    fun getResultCount(): Int? {
        return result.let {
            if (it is ConvertResult.MultiResult && it.results.size > 1) {
                it.results.size
            } else {
                null
            }
        }
    }
}
