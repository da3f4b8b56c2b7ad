package app.compress2

/**
 * One resolution option with its label, percent, file size and output dimensions.
 */
data class RecommendResolutionItem(
    val resolution: Int,
    val resolutionText: String,
    val percent: Int,
    val fileSize: Long,
    val isOriginal: Boolean,
    val outputWidth: Int,
    val outputHeight: Int
)
