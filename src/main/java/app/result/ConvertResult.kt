/*
 * Represents a conversion's outcome: one output, several outputs plus a failure count, an error
 * message, or cancellation.
 */
package app.result

import com.github.calranix.output.FfmpegOutputItem

sealed class ConvertResult {
  data class Success(val outputResult: FfmpegOutputItem) : ConvertResult()

  data class SuccessMultiple(val outputResults: List<FfmpegOutputItem>, val failedCount: Int = 0) :
    ConvertResult() {
    fun getTotalCount(): Int = outputResults.size + failedCount

    /**
     * Empty outputs with zero failures still count as not all successful.
     */
    fun isAllSuccessful(): Boolean = outputResults.isNotEmpty() && failedCount == 0

    fun hasSuccess(): Boolean = outputResults.isNotEmpty()
  }

  data class Failed(val error: String?) : ConvertResult()

  data object Cancelled : ConvertResult()
}
