/*
 * Cuts videos by time with FFmpeg stream copy, either splitting at several points or keeping the
 * middle or the two ends of one range. split sorts and checks the split points, turns them into
 * consecutive segments and runs trimKeepMiddle for each, giving each segment an equal slice of
 * overall progress through ProgressScaler. trim checks one range and sends it to trimKeepMiddle,
 * or to trimKeepSides, which cuts two parts into a temporary folder and joins them with the concat
 * demuxer. activeRunner holds the FfmpegExecutor now running so cancel() can stop it from another
 * thread. cancelRequested is checked by split between segments. The companion builds the FFmpeg
 * argument arrays.
 */
package app.media3

import android.content.Context
import android.net.Uri
import app.result.ConvertResult
import app.ui.Logger
import com.arthenica.ffmpegkit.Statistics
import com.github.calranix.output.FfmpegOutputItem
import media.ffmpeg2.ExecutionResult
import media.ffmpeg2.FfmpegCache
import media.ffmpeg2.FfmpegExecutor
import media.ffmpeg2.FfmpegHelper
import media.ffmpeg2.FfmpegProgressCallback
import java.io.File

/**
 * 视频时间裁剪工具（支持多点拆分和双点裁剪）
 *
 * 功能：
 * - split: 根据拆分点列表将视频拆分成多段
 * - trim: 选择保留中间部分或两边部分
 */
class VideoTrimmer2(
    val context: Context
) {
    /**
     * 当前执行器（用于外部取消）
     */
    @Volatile
    private var activeRunner: FfmpegExecutor? = null

    /**
     * 取消请求标记（split 在片段之间检查）
     */
    @Volatile
    private var cancelRequested = false

    /**
     * 取消当前操作
     */
    fun cancel() {
        // This stops the executor held in activeRunner, and marks the request so that split stops
        // before its next segment.
        cancelRequested = true
        // Only the execution held at this moment is cancelled; cancelRequested then stops split
        // before its next segment.
        activeRunner?.cancel()
    }

    /**
     * 根据拆分点列表将视频拆分成多个片段
     *
     * @param videoUri 视频URI
     * @param destDir 输出目录
     * @param outputFileNamePrefix 输出文件名前缀（扩展名会被去掉）
     * @param outputFileExtension 输出文件扩展名
     * @param durationMs 视频总时长（毫秒）
     * @param splits 拆分点列表（毫秒），不包含0和duration，处理前会排序
     *
     * 输出片段命名：prefix_1.ext, prefix_2.ext, prefix_3.ext, ...
     * 例如拆分点 [3000ms, 6000ms, 9000ms] 输出：
     *   - prefix_1.ext: 0-3000ms
     *   - prefix_2.ext: 3000-6000ms
     *   - prefix_3.ext: 6000-9000ms
     *   - prefix_4.ext: 9000-18000ms
     */
    fun split(
        videoUri: Uri,
        destDir: File,
        outputFileNamePrefix: String,
        outputFileExtension: String,
        durationMs: Long,
        splits: ArrayList<Long>,
        callback: FfmpegProgressCallback? = null,
    ): ConvertResult {
        Logger.info(TAG, "split: videoUri=$videoUri, destDir=$destDir, outputFileNamePrefix=$outputFileNamePrefix, durationMs=$durationMs, splits=$splits")
        // The flag is reset at the start, so a cancel() issued before split is called has no
        // effect on it.
        cancelRequested = false

        if (splits.isEmpty()) {
            Logger.error(TAG, "split: 拆分点列表为空")
            return ConvertResult.Failed("拆分点列表为空")
        }

        // Duplicate points are not rejected; they give a segment whose start equals its end.
        val sortedSplits = splits.sorted()
        for (splitPoint in sortedSplits) {
            // Each point must lie strictly inside (0, durationMs), so every segment has a start
            // before durationMs.
            if (splitPoint <= 0 || splitPoint >= durationMs) {
                Logger.error(TAG, "split: 拆分点 $splitPoint 超出视频范围")
                return ConvertResult.Failed("拆分点超出视频范围")
            }
        }

        // 确保输出目录存在
        if (!destDir.exists()) {
            destDir.mkdirs()
        }

        // The name is cut at its first dot: "my.clip.mp4" becomes "my".
        val baseName = stripExtension(outputFileNamePrefix)

        // 构建所有时间段的列表
        // 先根据拆分点分出时间段，然后对所有时间段统一编号
        val segments = ArrayList<Pair<Long, Long>>()
        var startMs = 0L
        sortedSplits.forEach { splitPoint ->
            segments.add(startMs to splitPoint)
            // Each point closes one segment and opens the next. With [3000, 6000] and duration
            // 9000 this gives (0,3000) and (3000,6000), and the line below adds (6000,9000).
            startMs = splitPoint
        }
        // 添加最后一个片段
        segments.add(startMs to durationMs)

        Logger.info(TAG, "split: 共 ${segments.size} 个片段: $segments")

        var failCount = 0
        val outputItems = ArrayList<FfmpegOutputItem>()

        // Cancellation is checked before each segment starts, not during one.
        segments.forEachIndexed { index, (segStart, segEnd) ->
            if (cancelRequested) {
                Logger.info(TAG, "split: 操作已取消")
                return ConvertResult.Cancelled
            }
            // Numbering starts at 1, and the -y flag in the command overwrites any file already
            // there with the same name.
            val safeFilename = File(destDir, "${baseName}_${index + 1}.${outputFileExtension}").absolutePath

            Logger.info(TAG, "split: 处理片段 ${index + 1}/${segments.size}, ${segStart}ms-${segEnd}ms")

            // 计算当前片段的进度映射
            val segmentCount = segments.size
            val segmentStart = index.toFloat() / segmentCount
            val segmentRange = 1.0f / segmentCount
            // Each segment gets an equal share of progress whatever its length: with 4 segments,
            // index 2 maps its progress to 0.5..0.75.
            val segmentCallback = scaleProgress(callback, segmentStart, segmentRange)

            // 使用 trimKeepMiddle 处理每个片段
            val result = trimKeepMiddle(videoUri, safeFilename, segStart, segEnd, segmentCallback)

            when (result) {
                is ConvertResult.Success -> {
                    outputItems.add(result.outputResult)
                    Logger.info(TAG, "split: 片段 ${index + 1} 成功: ${result.outputResult}")
                }
                is ConvertResult.Failed -> {
                    // A failed segment is counted and the loop goes on to the next one.
                    failCount++
                    Logger.error(TAG, "split: 片段 ${index + 1} 失败: ${result.error}")
                }
                is ConvertResult.Cancelled -> {
                    Logger.info(TAG, "split: 操作已取消")
                    // Segments already written stay in destDir when the split is cancelled.
                    return ConvertResult.Cancelled
                }
                is ConvertResult.SuccessMultiple -> {
                    // trimKeepMiddle 不会返回多个结果
                }
            }
        }

        Logger.info(TAG, "split: 完成，成功 ${outputItems.size}/${segments.size}，部分成功=${outputItems.isNotEmpty() && failCount > 0}")
        // SuccessMultiple is returned even when every segment failed; outputItems is then empty
        // and failCount equals the segment count.
        return ConvertResult.SuccessMultiple(outputItems, failCount)
    }

    /**
     * 选择保留视频的中间部分或两边部分
     *
     * @param videoUri 视频URI
     * @param outputFileName 输出文件名
     * @param durationMs 视频总时长（毫秒）
     * @param startMs 起始时间（毫秒）
     * @param endMs 结束时间（毫秒）
     * @param keepSides 是否保留两边部分（true=保留两边，false=保留中间）
     */
    fun trim(
        videoUri: Uri,
        outputFileName: String,
        durationMs: Long,
        startMs: Long,
        endMs: Long,
        keepSides: Boolean = false,
        callback: FfmpegProgressCallback? = null,
    ): ConvertResult {
        Logger.info(TAG, "trim: videoUri=$videoUri, durationMs=$durationMs, startMs=$startMs, endMs=$endMs, keepSides=$keepSides")

        // endMs may equal durationMs and startMs may be 0, but the range may not be empty or
        // reversed.
        if (startMs < 0 || endMs > durationMs || startMs >= endMs) {
            Logger.error(TAG, "trim: 参数错误 - startMs=$startMs, endMs=$endMs, durationMs=$durationMs")
            return ConvertResult.Failed("参数错误：时间范围无效")
        }

        // trim writes into the FFmpeg cache folder, while split writes into the destDir it is
        // given.
        val cacheDir = getOutputDir()
        val safeFilename = File(cacheDir, outputFileName).absolutePath

        return if (keepSides) {
            trimKeepSides(videoUri, safeFilename, durationMs, startMs, endMs, callback)
        } else {
            trimKeepMiddle(videoUri, safeFilename, startMs, endMs, callback)
        }
    }

    /**
     * 获取输出目录
     */
    private fun getOutputDir(): File {
        return FfmpegCache.getFfmpegDir(context)
    }

    /**
     * 将进度回调映射到总进度的指定范围
     * @param callback 进度回调
     * @param start 起始进度值 (0.0-1.0)
     * @param range 进度范围大小 (0.0-1.0)
     */
    private fun scaleProgress(
        callback: FfmpegProgressCallback?,
        start: Float,
        range: Float
    ): FfmpegProgressCallback? {
        // A null callback stays null, so no progress is reported for that step.
        return callback?.let { ProgressScaler(it, start, range) }
    }

    /**
     * 保留中间部分
     * 直接使用 -ss 和 -t 参数裁剪中间部分
     */
    internal fun trimKeepMiddle(
        videoUri: Uri,
        outputFileName: String,
        startMs: Long,
        endMs: Long,
        callback: FfmpegProgressCallback?
    ): ConvertResult {
        Logger.info(TAG, "trimKeepMiddle: 从 ${startMs}ms 到 ${endMs}ms")

        val videoFileName = resolvePath(videoUri)
        val duration = endMs - startMs

        val command = buildTrimCommand(
            inputPath = videoFileName,
            outputPath = outputFileName,
            startMs = startMs,
            durationMs = duration
        )

        Logger.info(TAG, "trimKeepMiddle: command=${FfmpegHelper.joinCommands(command)}")

        val runner = FfmpegExecutor()
        // Publishing the runner lets cancel() stop this execution; it is cleared again once
        // execute returns.
        activeRunner = runner
        // 使用当前裁剪片段时长作为进度计算基准
        val result = runner.execute(command, duration, callback)
        activeRunner = null

        return toResult(result, outputFileName, "video/*")
    }

    /**
     * 保留两边部分
     * 策略：
     * 1. 提取 0-startMs 的部分
     * 2. 提取 endMs-durationMs 的部分
     * 3. 使用 concat 拼接
     */
    internal fun trimKeepSides(
        videoUri: Uri,
        outputFileName: String,
        durationMs: Long,
        startMs: Long,
        endMs: Long,
        callback: FfmpegProgressCallback?
    ): ConvertResult {
        Logger.info(TAG, "trimKeepSides: 保留 0-${startMs}ms 和 ${endMs}ms-${durationMs}ms")

        // 创建临时目录
        val cacheDir = getOutputDir()
        // The folder name carries the current time, so runs started in different milliseconds do
        // not share part files.
        val workDir = File(cacheDir, "trim_${System.currentTimeMillis()}")
        if (!workDir.exists()) {
            workDir.mkdirs()
        }

        // The finally block deletes the work folder on every exit, including the early returns and
        // exceptions.
        return try {
            // Both parts use the output's extension, defaulting to "mp4" when the name has no dot,
            // so the parts share the output's container.
            val outputExtension = outputFileName.substringAfterLast(".", "mp4")
            val part1 = File(workDir, "part1.$outputExtension").absolutePath
            val part2 = File(workDir, "part2.$outputExtension").absolutePath
            val concatFile = File(workDir, "concat.txt").absolutePath

            // One executor runs all three steps, so cancel() reaches whichever step is running.
            val executor = FfmpegExecutor()
            activeRunner = executor

            // 总进度分配：part1 0-0.4, part2 0.4-0.8, concat 0.8-1.0

            // 步骤1：裁剪 0-startMs 的部分
            Logger.info(TAG, "trimKeepSides: 裁剪第一部分 0-${startMs}ms")
            val videoFileName = resolvePath(videoUri)
            val cmd1 = buildCutCommand(
                inputPath = videoFileName,
                outputPath = part1,
                durationMs = startMs
            )
            // Part 1 covers 0..startMs and fills progress 0..0.4.
            val result1 = executor.execute(cmd1, durationMs = startMs, progressCallback = scaleProgress(callback, 0.0f, 0.4f))
            if (!result1.success) {
                return toResult(result1, outputFileName, "video/*")
            }

            // 步骤2：裁剪 endMs-durationMs 的部分
            Logger.info(TAG, "trimKeepSides: 裁剪第二部分 ${endMs}ms-${durationMs}ms")
            val videoFileName2 = resolvePath(videoUri)
            // Part 2 seeks to endMs and copies the rest of the video, filling progress 0.4..0.8.
            val cmd2 = buildTrimCommand(
                inputPath = videoFileName2,
                outputPath = part2,
                startMs = endMs,
                durationMs = durationMs - endMs
            )
            val result2 = executor.execute(cmd2, durationMs = durationMs-endMs, progressCallback = scaleProgress(callback, 0.4f, 0.4f))
            if (!result2.success) {
                return toResult(result2, outputFileName, "video/*")
            }

            // 步骤3：使用 concat 拼接
            Logger.info(TAG, "trimKeepSides: 拼接两个片段")
            // This call also writes concat.txt, listing part1 then part2, into the work folder.
            val concatCommand = buildConcatCommand(
                concatListPath = concatFile,
                inputFiles = listOf(part1, part2),
                outputPath = outputFileName
            )
            // No length is given for the concat step; its progress fills 0.8..1.0.
            val resultFinal = executor.execute(concatCommand, durationMs = -1L, progressCallback = scaleProgress(callback, 0.8f, 0.2f))

            activeRunner = null
            toResult(resultFinal, outputFileName, "video/*")

        } finally {
            // 清理临时文件
            workDir.deleteRecursively()
            Logger.info(TAG, "trimKeepSides: 清理临时文件")
        }
    }

    /**
     * 从 URI 解析文件路径
     */
    private fun resolvePath(uri: Uri): String {
        // The returned string is used as the FFmpeg -i argument.
        return FfmpegHelper.getSafReadParameter(context, uri)
    }

    /**
     * 获取文件扩展名
     */
    fun getExtension(outputFileName: String): String {
        // The extension is taken from the first dot of the path and lowercased, so "a.b.MP4" gives
        // "b.mp4". A leading dot, a trailing dot or no dot gives "mp4".
        val path = Uri.parse(outputFileName).path ?: return "mp4"
        val dotIndex = path.indexOf('.')
        return if (dotIndex > 0 && dotIndex < path.length - 1) {
            path.substring(dotIndex + 1).lowercase()
        } else {
            "mp4"
        }
    }

    /**
     * 去掉文件名扩展名
     */
    fun stripExtension(name: String): String {
        // Cuts at the first dot; a name that starts with a dot, such as ".mp4", is returned whole.
        val dotIndex = name.indexOf('.')
        return if (dotIndex > 0) {
            name.substring(0, dotIndex)
        } else {
            name
        }
    }

    /**
     * 将 ExecutionResult 转换为 ConvertResult
     */
    private fun toResult(result: ExecutionResult, outputFileName: String, mimeType: String): ConvertResult {
        // Cancellation is checked before success, so a cancelled run is never reported as Success
        // or Failed.
        if (result.cancelled) {
            Logger.info(TAG, "操作已取消")
            return ConvertResult.Cancelled
        }

        return if (result.success) {
            Logger.info(TAG, "操作成功: $outputFileName")
            ConvertResult.Success(
                FfmpegOutputItem(
                    outputPath = outputFileName,
                    mimeType = mimeType,
                    sessionId = result.sessionId
                )
            )
        } else {
            // The stack trace is preferred to FFmpeg's output as the error text.
            val error = result.failStackTrace ?: result.output
            Logger.error(TAG, "操作失败: $error")
            ConvertResult.Failed(result.failStackTrace ?: result.output)
        }
    }

    /**
     * 进度缩放器，将子任务进度映射到总进度的某个范围
     */
    internal class ProgressScaler(
        private val delegate: FfmpegProgressCallback,
        private val offset: Float,
        private val factor: Float
    ) : FfmpegProgressCallback {
        override fun onProgress(percent: Float, statistics: Statistics) {
            // Example: offset 0.4, factor 0.4 and a sub-task at 0.5 report 0.6 overall.
            delegate.onProgress(offset + percent * factor, statistics)
        }
    }

    /**
     * FFmpeg 命令构建工具
     */
    companion object {
        private const val TAG = "VideoTrimmer"

        /**
         * 构建保留中间部分的命令
         * 使用 -ss 和 -t 参数
         */
        fun buildTrimCommand(
            inputPath: String,
            outputPath: String,
            startMs: Long,
            durationMs: Long
        ): Array<String> {
            // -ss before -i seeks the input, times go in as seconds (1500 ms → "1.5"), and "-c
            // copy" copies streams without re-encoding.
            return arrayOf(
                "-y",
                "-ss", (startMs / 1000.0).toString(),
                "-i", inputPath,
                "-t", (durationMs / 1000.0).toString(),
                "-c", "copy",
                outputPath
            )
        }

        /**
         * 构建保留起始部分的命令
         */
        fun buildCutCommand(
            inputPath: String,
            outputPath: String,
            durationMs: Long
        ): Array<String> {
            // Without -ss, the copy starts at 0 and lasts durationMs.
            return arrayOf(
                "-y",
                "-i", inputPath,
                "-t", (durationMs / 1000.0).toString(),
                "-c", "copy",
                outputPath
            )
        }

        /**
         * 构建 concat 拼接命令
         * concatListPath 是 concat 列表文件路径，文件内容在此写入
         */
        fun buildConcatCommand(
            concatListPath: String,
            inputFiles: List<String>,
            outputPath: String
        ): Array<String> {
            // 写入 concat 文件
            val concatContent = inputFiles.joinToString("\n") { "file '${it}'" } + "\n"
            // Each path is wrapped in single quotes on its own line, and any existing list file is
            // overwritten.
            File(concatListPath).writeText(concatContent)
            Logger.info(TAG, "buildConcatCommand: concat 文件内容:\n$concatContent")

            // "-safe 0" lets the concat demuxer accept the absolute paths written in the list.
            return arrayOf(
                "-y",
                "-f", "concat",
                "-safe", "0",
                "-i", concatListPath,
                "-c", "copy",
                outputPath
            )
        }
    }
}
