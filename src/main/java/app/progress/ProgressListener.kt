package app.progress

/** 进度回调：progress 0..100，processedSize 已处理的字节数（未知时为 0） */
interface ProgressListener {
    fun onProgress(progress: Int, processedSize: Long = 0L)
/** Progress of one FFmpeg task: percent 0..100 and the id of the session reporting it. */
    fun onProgress(progress: Int, id: Long)
}
