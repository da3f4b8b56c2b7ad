/*
 * Receives a task's progress; processedSize defaults to zero when omitted.
 */
package app.progress

/** 进度回调：progress 0..100，processedSize 已处理的字节数（未知时为 0） */
interface ProgressListener {
    fun onProgress(progress: Int, processedSize: Long = 0L)
}
