package app.progress

/** Progress of one FFmpeg task: percent 0..100 and the id of the session reporting it. */
interface ProgressListener {
    fun onProgress(progress: Int, id: Long)
}
