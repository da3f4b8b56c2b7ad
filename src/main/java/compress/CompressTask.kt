package compress

import compress.profile.CompressResult
import compress.profile.CompressTask2
import compress.profile.CompressTask as CompressTaskModel
import com.video.compress.model.constants.ErrorType

/**
 * Runs a task on a background thread, one video after the other. The task's isCancelled flag is
 * set by CompressManager.cancelTask: the running ffmpeg session is cancelled and the videos left
 * are marked FFMPEG_CANCEL.
 */
class CompressTask(private val task: CompressTaskModel) {

    fun execute() {
        Thread({ run() }, "compress-" + task.createdAt).start()
    }

    private fun run() {
        val manager = CompressManager.getInstance()
        val context = manager.requireContext()
        val sources = task.videoSources
        val items = ArrayList<CompressTask2>()
        for ((index, source) in sources.withIndex()) {
            val item = if (task.isCancelled) {
                CompressTask2(source).apply { updateError(ErrorType.FFMPEG_CANCEL) }
            } else {
                try {
                    VideoCompressor.compressVideo(context, task.compressProfile, source, task,
                        object : VideoCompressor.ProgressCallback {
                            override fun onProgress(progress: Float) {
                                manager.notifyProgress(task, index, sources.size, progress)
                            }
                        })
                } catch (e: Exception) {
                    CompressTask2(source).apply { updateError(ErrorType.VIDEO_ERROR) }
                }
            }
            items.add(item)
        }
        manager.addResult(CompressResult(task.createdAt, items))
        manager.notifyComplete(task)
    }
}
