package app.media5

/** 单项进度：progress 0..100，processedSize 已处理字节数 */
data class ConvertProgress(val progress: Int, val processedSize: Long = 0L)
