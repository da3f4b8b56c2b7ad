package compress

/**
 * Progress of a task, on the main thread: index is the zero-based video, progress that video's
 * fraction done.
 */
interface CompressProgressListener {
    fun onProgress(taskId: Long, index: Int, total: Int, progress: Float)
    fun onComplete(taskId: Long)
}
