/*
 * Cuts videos by time using FFmpegCommands.trimVideoArguments with {in} and {out} placeholders.
 * Each command runs through FFmpegSingleFileTask, together with a ProgressListener adapter and an
 * expected output duration. cutVideoRange keeps one range. cutVideoRangeWithCallback passes an
 * extra true flag and gives the time outside the range as its duration. splitVideo runs one task
 * per segment in order and collects every result.
 */
package app.ffmpeg

import android.content.Context
import android.net.Uri
import app.files.FileName
import app.progress.ProgressListener
import com.github.garsario.ffmpeg.data.SingleTaskResult

/**
 * FFmpeg视频剪辑工具
 */
class FFmpegVideoCutter {
    /**
     * 裁剪一个范围的视频内容
     *
     * @param context 上下文
     * @param videoUri 输入视频文件Uri
     * @param videoOutputFolderPath 输出文件路径
     * @param totalDurationMs 视频总时长（毫秒）
     * @param startMs 开始时间（毫秒）
     * @param endMs 结束时间（毫秒）
     */
    fun cutVideoRangeWithCallback(
        context: Context,
        videoUri: Uri,
        videoOutputFolderPath: String,
        totalDurationMs: Long,
        startMs: Long,
        endMs: Long,
        outputFilename: String,
        onProgressChanged: (progress: Int) -> Unit
    ): SingleTaskResult {
        val finalCommandLine =
            FFmpegCommands.trimVideoArguments("{in}", "{out}", totalDurationMs, startMs, endMs, true)
        // The duration given is the time outside the range: a total of 60000 with start 10000 and
        // end 25000 gives 45000.
        val task = FFmpegSingleFileTask(
            context,
            finalCommandLine,
            videoUri,
            outputFilename,
            videoOutputFolderPath,
            RangeProgressCallbackAdapter(onProgressChanged),
            startMs + totalDurationMs - endMs
        )
        return task.execute()
    }

    /**
     * The adapters ignore elapsed and clamp progress to 0..100 before calling the lambda.
     */
    class RangeProgressCallbackAdapter(
        private val onProgressChanged: (progress: Int) -> Unit
    ) : ProgressListener {

        override fun onProgress(progress: Int, elapsed: Long) {
            onProgressChanged(progress.coerceIn(0, 100))
        }
    }

    /**
     * 以一定的时间间隔，切割视频内容
     *
     * @param videoUri 输入视频文件Uri
     * @param videoOutputFolderPath 输出文件路径
     * @param totalDurationMs 视频总时长（毫秒）
     * @param splits 裁剪位置列表
     * @param outputFilename 输出文件名称
     * @param progressListener 剪辑进度回调
     */
    fun splitVideo(
        context: Context,
        videoUri: Uri,
        videoOutputFolderPath: String,
        totalDurationMs: Long,
        splits: ArrayList<Long>,
        outputFilename: String,
        progressListener: ProgressListener?
    ): ArrayList<SingleTaskResult> {
        val tasks = arrayListOf<SingleTaskResult>()
        // 生成每个切割片段的输出文件名称
        val fileName = FileName(outputFilename)
        val segmentCount = splits.size
        // n split points give n+1 segments of equal share, so two splits give 100/3, about 33.33,
        // per segment.
        val fractionProgressPerTask =
            if (segmentCount > 0) (100f / (segmentCount + 1)) else 100f
        // With splits [10000, 30000] and a total of 60000, index 0 covers 0..10000, index 1 covers
        // 10000..30000, and index 2, which equals segmentCount, covers 30000..60000.
        if (segmentCount > 0) repeat(segmentCount + 1) { index ->
            val startMs: Long
            val endMs: Long
            when (index) {
                0 -> {
                    startMs = 0
                    endMs = splits[index]
                }

                segmentCount -> {
                    startMs = splits[index - 1]
                    endMs = totalDurationMs
                }

                else -> {
                    startMs = splits[index - 1]
                    endMs = splits[index]
                }
            }
            // An empty or reversed range adds a failure instead of running FFmpeg, so the list
            // keeps one entry per segment in index order.
            if (endMs > startMs) {
                // Names add the 1-based segment number before the extension, giving name_1.ext for
                // index 0.
                val taskFilename = "${fileName.nameWithoutExtension}_${index + 1}.${fileName.extension}"
                val finalCommandLine =
                    FFmpegCommands.trimVideoArguments("{in}", "{out}", totalDurationMs, startMs, endMs)
                val task = FFmpegSingleFileTask(
                    context,
                    finalCommandLine,
                    videoUri,
                    taskFilename,
                    videoOutputFolderPath,
                    SplitProgressListener(progressListener, fractionProgressPerTask, index, segmentCount),
                    endMs - startMs
                )
                tasks += task.execute()
            } else {
                tasks += SingleTaskResult.Factory.failure("endMs > startMs: endMs=$endMs, startMs=$startMs")
            }
        }

        // With no splits nothing runs, and the list holds a single failure.
        if (segmentCount == 0) {
            tasks += SingleTaskResult.Factory.failure("splits length == 0")
        }
        // 100 is sent only after every segment finishes, because progress within a segment is
        // capped at 99.
        progressListener?.onProgress(100)
        return tasks
    }

    class SplitProgressListener(
        private val progressListener: ProgressListener?,
        private val fractionProgressPerTask: Float,
        private val segmentIndex: Int,
        private val segmentCount: Int
    ) : ProgressListener {

        /**
         * The share of finished segments is added to this segment's progress divided by the
         * segment count. With three segments, index 1 at 50 gives 33.33 + 16.67 = 50.
         */
        override fun onProgress(progress: Int, elapsed: Long) {
            // 计算进度：已完成的任务进度 + 当前任务的进度
            progressListener?.onProgress(
                (fractionProgressPerTask * segmentIndex + progress * 1.0f / (segmentCount + 1)).toInt()
                    .coerceIn(0, 99)
            )
        }
    }

    /**
     * 以单一切割点裁剪一个时间段的视频
     *
     * @param videoUri 输入视频文件Uri
     * @param videoOutputFolderPath 输出文件路径
     * @param totalDurationMs 视频总时长（毫秒）
     * @param startMs 开始时间（毫秒）
     * @param endMs 结束时间（毫秒）
     * @param outputFilename 输出文件名称
     * @param onProgressChanged 剪辑进度回调
     */
    fun cutVideoRange(
        context: Context,
        videoUri: Uri,
        videoOutputFolderPath: String,
        totalDurationMs: Long,
        startMs: Long,
        endMs: Long,
        outputFilename: String,
        onProgressChanged: (progress: Int) -> Unit
    ): SingleTaskResult {
        val finalCommandLine =
            FFmpegCommands.trimVideoArguments("{in}", "{out}", totalDurationMs, startMs, endMs)
        // The expected duration is the length of the kept range, so 10000 to 25000 gives 15000.
        val task = FFmpegSingleFileTask(
            context,
            finalCommandLine,
            videoUri,
            outputFilename,
            videoOutputFolderPath,
            CutProgressCallbackAdapter(onProgressChanged),
            endMs - startMs
        )
        return task.execute()
    }

    class CutProgressCallbackAdapter(private val onProgressChanged: (progress: Int) -> Unit) :
        ProgressListener {
        override fun onProgress(progress: Int, elapsed: Long) {
            onProgressChanged(progress.coerceIn(0, 100))
        }
    }
}
