/*
 * Bundles the video sources, compression profile and output naming settings for one compression
 * job.
 */
package compress.profile

import com.video.compress.model.OutputNameConfig
import com.video.compress.model.VideoSource
import java.util.ArrayList

/**
 * An abstraction of compress task.
 */
class CompressTask(
    @JvmField
    val videoSources: ArrayList<VideoSource>,
    val compressProfile: CompressProfile,
    val outputNameConfig: OutputNameConfig,
) {
    /**
     * Epoch milliseconds, captured once when the task is constructed.
     */
    @JvmField
    val createdAt = System.currentTimeMillis()
    var isCancelled: Boolean = false
}
