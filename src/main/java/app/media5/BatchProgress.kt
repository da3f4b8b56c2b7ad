package app.media5

/** 批量进度：currentItem 项的 currentProgress（0..100），共 totalItems 项 */
data class BatchProgress(
    val currentProgress: Int,
    val currentItem: Int,
    val totalItems: Int,
    val processedSize: Long = 0L
)
