package compress.profile

import com.video.compress.model.VideoSource
import com.video.compress.model.constants.ErrorType

/**
 * The outcome of one video of a task: the ffmpeg commands run, then either an output or an error.
 */
class CompressTask2(val inputSource: VideoSource) {
    val commands = ArrayList<String>()
    var output: VideoOutput? = null
        private set
    var errorType: ErrorType? = null
        private set

    /** Same as inputSource, for the result rows. */
    val source: VideoSource?
        get() = inputSource

    fun addCommand(command: String) {
        commands.add(command)
    }

    fun updateError(errorType: ErrorType) {
        this.errorType = errorType
    }

    fun updateOutput(output: VideoOutput) {
        this.output = output
    }
}
