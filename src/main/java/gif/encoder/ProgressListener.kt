package gif.encoder

/** Progress of a GIF encode: onStart once, then onProgress with 0..100. */
interface ProgressListener {
    fun onStart()
    fun onProgress(progress: Int)
}
