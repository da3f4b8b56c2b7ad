/*
 * Immutable value describing one resolution option's label, percent, byte size and output
 * dimensions.
 */
package app.compress2

data class RecommendResolutionItem(
    val resolutionIndex: Int,
    val resolutionLabel: String,
    val percentValue: Int,
    val fileSizeBytes: Long,
    val isOriginalFormat: Boolean,
    val outputWidthPx: Int,
    val outputHeightPx: Int
)
