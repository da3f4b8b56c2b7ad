package app.merge

import android.content.Context
import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import com.github.garsario.features.video.merge2.VideoMergeItem
import com.github.garsario.video.trim.VideoMetaDataHelper
import app.media5.HevcSupport
import app.ui.Logger
import media.ffmpeg2.FfmpegCache
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * Helper class for merging videos into a single output file.
 *
 * Features:
 * - Side-by-side merge of two videos (horizontal/vertical stack)
 * - Sequential merge via the concat demuxer
 * - Bit rate calculation based on resolution
 * - SAF Uri support via FFmpegKitConfig.getSafParameterForRead()
 * - Trim support for individual video clips before merging
 * - hevc_mediacodec hardware encoding when supported
 */
class MergeVideoHelper(private val context: Context) {

    companion object {
        fun getMergeCacheDir(context: Context): File {
            // Timestamped merge directory under the FFmpeg cache directory
            val baseDir = File(FfmpegCache.getFfmpegDir(context), "videoMerge_${System.currentTimeMillis()}")
            // Every call creates a new directory named with the current time, so separate merges
            // never share files.
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }
            return baseDir
        }
    }

    data class VideoMergeConfig(
        val width: Int,
        val height: Int,
        val frameRate: Int,
        val bitRate: Int,
        val hasAudio: Boolean
    )

    data class OutputSize(
        val width: Int,
        val height: Int
    )

    data class MergeResult(
        val cacheDirPath:String,
        val success: Boolean,
        val outputPath: String? = null,
        val error: String? = null
    )

    /**
     * Build video merge configuration based on input videos and target resolution
     */
    fun buildConfig(
        items: List<VideoMergeItem>,
        width: Int,
        height: Int
    ): VideoMergeConfig {
        // Get average bit rate from all videos
        var totalBitRate = 0
        var maxFrameRate = 0
        var bitRateCount = 0

        for (item in items) {
            val metadata = VideoMetaDataHelper.loadMetaData(context, item.uri)
            metadata?.let {
                maxFrameRate = maxOf(maxFrameRate, it.frameRate)
                if (it.bitRate > 0) {
                    totalBitRate += it.bitRate
                    bitRateCount++
                }
            }
        }

        /**
         * Clips with unknown metadata or a non-positive bit rate are left out of the average. 4
         * Mbps and 6 Mbps average to 5 Mbps even if a third clip reports 0.
         */
        val avgBitRate = if (bitRateCount > 0 && totalBitRate > 0) {
            totalBitRate / bitRateCount
        } else {
            calculateBitRate(width, height)
        }

        /**
         * The highest frame rate among the clips wins; 30 is used only when none is known.
         */
        val frameRate = if (maxFrameRate > 0) maxFrameRate else 30

        /**
         * hasAudio is true for any non-empty list, whatever the metadata says.
         */
        return VideoMergeConfig(
            width = width,
            height = height,
            frameRate = frameRate,
            bitRate = avgBitRate,
            hasAudio = items.isNotEmpty()
        )
    }

    /**
     * Build filter_complex string for merging two videos (horizontal or vertical)
     *
     * @param vertical true for vertical stack (vstack), false for horizontal stack (hstack)
     * @param outputSize Target output size
     * @return FFmpeg filter_complex string
     */
    fun buildFilterComplex(vertical: Boolean, outputSize: OutputSize): String {
        val width = outputSize.width
        val height = outputSize.height

        // Each input is reset to start at zero, scaled to fit its half while keeping its aspect
        // ratio, padded centred to exactly that half and forced to 30 fps, so both streams match
        // in size and rate before stacking; vstack needs equal widths and hstack equal heights.
        // For 1080x1920 vertical each half is 1080x960. An odd dimension loses a pixel, so 1921
        // wide gives two 960 halves and a 1920 output.
        return if (vertical) {
            // Vertical stack: each video takes half height
            val halfHeight = height / 2
            "[0:v]setpts=PTS-STARTPTS,scale=${width}:${halfHeight}:force_original_aspect_ratio=decrease:force_divisible_by=2,pad=${width}:${halfHeight}:(ow-iw)/2:(oh-ih)/2,fps=30[v0];" +
            "[1:v]setpts=PTS-STARTPTS,scale=${width}:${halfHeight}:force_original_aspect_ratio=decrease:force_divisible_by=2,pad=${width}:${halfHeight}:(ow-iw)/2:(oh-ih)/2,fps=30[v1];" +
            "[v0][v1]vstack=inputs=2[v]"
        } else {
            // Horizontal stack: each video takes half width
            val halfWidth = width / 2
            "[0:v]setpts=PTS-STARTPTS,scale=${halfWidth}:${height}:force_original_aspect_ratio=decrease:force_divisible_by=2,pad=${halfWidth}:${height}:(ow-iw)/2:(oh-ih)/2,fps=30[v0];" +
            "[1:v]setpts=PTS-STARTPTS,scale=${halfWidth}:${height}:force_original_aspect_ratio=decrease:force_divisible_by=2,pad=${halfWidth}:${height}:(ow-iw)/2:(oh-ih)/2,fps=30[v1];" +
            "[v0][v1]hstack=inputs=2[v]"
        }
    }

    /**
     * Build scale filter string
     */
    fun buildScaleFilter(outputSize: OutputSize): String {
        return "scale=${outputSize.width}:${outputSize.height}:force_original_aspect_ratio=decrease:force_divisible_by=2,pad=${outputSize.width}:${outputSize.height}:(ow-iw)/2:(oh-ih)/2"
    }

    /**
     * Calculate bit rate based on resolution
     * Uses a simple heuristic: base bit rate for 1080P is 8Mbps, scaled proportionally
     */
    fun calculateBitRate(width: Int, height: Int): Int {
        val baseWidth = 1920
        val baseHeight = 1080
        val baseBitRate = 8_000_000 // 8 Mbps

        // The bit rate scales with pixel count relative to 1080p. 1280x720 gives a ratio of 0.444
        // and 3,555,555 bps. 640x360 gives 888,888, which is clamped to 1,000,000. 3840x2160 gives
        // a ratio of 4 and 32,000,000.
        val pixelRatio = (width * height).toFloat() / (baseWidth * baseHeight)
        val calculatedBitRate = (baseBitRate * pixelRatio).toInt()

        // Clamp to reasonable range
        return pixelRatio.let {
            calculatedBitRate.coerceIn(1_000_000, 50_000_000) // 1-50 Mbps
        }
    }

    /**
     * Copy content from SAF Uri to a local file in cache directory
     * FFmpeg can access it via file path
     */
    private fun copyUriToFile(sourceUri: Uri, cacheDir: File, fileName: String): File {
        val destFile = File(cacheDir, fileName)

        // Skip if already copied
        if (destFile.exists()) {
            // An existing file is reused as is. Each merge gets its own timestamped directory, so
            // a reuse only happens within one merge.
            return destFile
        }

        // If the resolver returns no stream, nothing is written and the returned file does not
        // exist.
        context.contentResolver.openInputStream(sourceUri)?.use { input ->
            FileOutputStream(destFile).use { output ->
                input.copyTo(output)
            }
        }

        return destFile
    }

    /**
     * Create a concat demuxer list file for FFmpeg,
     * trimming or copying each item into the cache directory
     */
    private fun writeConcatList(
        cacheDir: File,
        items: List<VideoMergeItem>,
        totalDurationMs: Long,
        callback: ((Float) -> Unit)?
    ): File {
        // Create concat demuxer file
        val concatFile = File(cacheDir, "concat_list_${System.currentTimeMillis()}.txt")

        val fileList = mutableListOf<String>()
        var progress = 0f

        items.forEachIndexed { index, item ->
            // Pre-trim video if needed, otherwise copy file
            val trimmedFile = trimItem(item, cacheDir, "trimmed_${index}.mp4")
            val filePath = if (trimmedFile != null) {
                trimmedFile.absolutePath
            } else {
                val videoFile = copyUriToFile(item.uri, cacheDir, "source_${index}.mp4")
                videoFile.absolutePath
            }
            fileList.add(filePath)

            // Update progress (each video counts as part of the total)
            val itemProgress = if (totalDurationMs > 0) {
                item.trimmedDurationMs.toFloat() / totalDurationMs.toFloat()
            } else {
                1f / items.size
            }
            // Preparation fills the first 10%, weighted by trimmed duration. With 4000 ms and 6000
            // ms out of 10000 ms, progress goes to 0.04 and then 0.10. With no total duration,
            // each item gets an equal share.
            progress += itemProgress * 0.1f // First 10% is file preparation
            callback?.invoke(progress.coerceIn(0f, 0.1f))
        }

        // Write concat file
        val writeContent = fileList.joinToString("") { "file '$it'\n" }
        // Each line has the form file '<absolute path>'. The absolute paths are why the concat
        // input is opened with -safe 0.
        concatFile.writeText(writeContent)
        return concatFile
    }

    /**
     * Run FFmpeg command; statistics are only logged
     */
    fun runFFmpeg(args: Array<String>, callback: ((Float) -> Unit)?): FFmpegSession {
        Logger.info("FFmpeg Command: ${args.joinToString(" ")}")
        var statisticsCallback: StatisticsCallback? = null
        statisticsCallback = object : StatisticsCallback {
            override fun apply(statistics: Statistics?) {
                if (statistics != null) {
                    val time = statistics.time
                    if (time > 0) {
                        Logger.info("FFmpeg progress time: $time ms")
                    }
                }
            }
        }

        val session = FFmpegSession.create(
            args,
            null,
            null,
            statisticsCallback
        )

        FFmpegKitConfig.ffmpegExecute(session)
        return session
    }

    /**
     * Run FFmpeg command with progress callback based on specific duration and progress range
     * @param args FFmpeg command arguments
     * @param durationMs Expected output duration in milliseconds
     * @param startProgress Start progress (0.0 - 1.0)
     * @param endProgress End progress (0.0 - 1.0)
     * @param callback Progress callback
     */
    fun runFFmpegWithProgress(
        args: Array<String>,
        durationMs: Long,
        startProgress: Float,
        endProgress: Float,
        callback: ((Float) -> Unit)?
    ): FFmpegSession {
        Logger.info("FFmpeg Command: ${args.joinToString(" ")}")
        var statisticsCallback: StatisticsCallback? = null
        statisticsCallback = object : StatisticsCallback {
            override fun apply(statistics: Statistics?) {
                if (statistics != null) {
                    val time = statistics.time
                    if (time > 0 && durationMs > 0) {
                        // Calculate progress within this stage
                        val stageProgress = time.toFloat() / durationMs.toFloat()
                        // Map to overall progress range
                        val progress = startProgress + stageProgress * (endProgress - startProgress)
                        // A stage maps onto [startProgress, endProgress]. With 0.1 to 1.0 and a
                        // 20000 ms duration, time 10000 ms reports 0.55. Times past the duration
                        // stay clamped at endProgress.
                        callback?.invoke(progress.coerceIn(startProgress, endProgress))
                        Logger.info("FFmpeg progress: time=$time ms, progress=$progress")
                    }
                }
            }
        }

        val session = FFmpegSession.create(
            args,
            null,
            null,
            statisticsCallback
        )

        FFmpegKitConfig.ffmpegExecute(session)
        return session
    }

    /**
     * Format milliseconds to FFmpeg timestamp format [H:]MM:SS.mmm
     * Used by trimItem for -ss/-t parameters
     */
    fun formatTimestamp(ms: Long): String {
        // The hour, minute and second fields come from fractional seconds, and millis from ms
        // directly. 3,725,500 ms gives "1:02:05.500", and 65,250 ms gives "01:05.250".
        val totalSeconds = ms / 1000.0
        val hours = (totalSeconds / 3600).toInt()
        val minutes = ((totalSeconds % 3600) / 60).toInt()
        val seconds = (totalSeconds % 60).toInt()
        val millis = (ms % 1000).toInt()

        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d.%03d", hours, minutes, seconds, millis)
        } else {
            String.format(Locale.US, "%02d:%02d.%03d", minutes, seconds, millis)
        }
    }

    /**
     * Get SAF read parameter for FFmpeg from a SAF Uri
     */
    fun getSafInputPath(sourceUri: Uri): String {
        // The returned string is an FFmpegKit SAF parameter, not a filesystem path, so it is only
        // meaningful as an FFmpeg input.
        return FFmpegKitConfig.getSafParameterForRead(
            context,
            sourceUri
        )
    }

    /**
     * Select video encoder: software libx264 or hardware h264_mediacodec
     */
    fun selectVideoCodec(isHevcSupport: Boolean): String {
        return if (isHevcSupport) {
            "libx264"
        } else {
            "h264_mediacodec"
        }
    }

    /**
     * Merge two videos
     *
     * @param items List of video merge items (2 items expected)
     * @param vertical true for vertical stack, false for horizontal stack
     * @param outputWidth Target output width
     * @param outputHeight Target output height
     * @param outputFileName Output file name
     * @param callback Progress callback (0.0 - 1.0)
     * @return MergeResult with success status and output path
     */
    fun mergeVideos(
        items: List<VideoMergeItem>,
        vertical: Boolean,
        outputWidth: Int,
        outputHeight: Int,
        outputFileName: String,
        callback: ((Float) -> Unit)? = null
    ): MergeResult {
        if (items.isEmpty()) {
            return MergeResult("", false, error = "No videos provided")
        }

        val cacheDir = getMergeCacheDir(context)
        val outputSize = OutputSize(outputWidth, outputHeight)

        // Only exactly two items are handled. The cache directory is already created when the size
        // check fails, and its path is returned with the error.
        return when (items.size) {
            2 -> mergeSideBySide(items, vertical, outputSize, cacheDir, outputFileName, callback)
            else -> MergeResult(cacheDir.absolutePath, false, error = "Unsurppot opeartion.")
        }
    }

    /**
     * Trim a single video item into cache directory
     * @return Trimmed file, or null if no trimming is needed or trimming fails
     */
    fun trimItem(item: VideoMergeItem, cacheDir: File, outputFileName: String): File? {
        // If no trimming needed, return null
        if (item.trimStartMs <= 0 && item.trimEndMs >= item.duration) {
            // A range starting at or before 0 and ending at or after the full duration means the
            // whole clip is used, so nothing is trimmed.
            return null
        }

        val outputFile = File(cacheDir, outputFileName)
        val durationMs = item.trimEndMs - item.trimStartMs
        val startTime = formatTimestamp(item.trimStartMs)
        val duration = formatTimestamp(durationMs)
        val inputPath = getSafInputPath(item.uri)

        // With -ss before -i the input is seeked, so with stream copy the cut starts at a keyframe
        // rather than the exact millisecond. make_zero shifts output timestamps so they begin at
        // zero.
        val args = arrayOf(
            "-ss", startTime,
            "-i", inputPath,
            "-t", duration,
            "-c", "copy",
            "-avoid_negative_ts", "make_zero",
            "-y",
            outputFile.absolutePath
        )

        val session = runFFmpeg(args, null)

        // Null covers both "no trim needed" and a failed trim. Callers fall back to copying the
        // full source in either case, so a failed trim yields the untrimmed clip.
        return if (ReturnCode.isSuccess(session.returnCode) && outputFile.exists() && outputFile.length() > 0) {
            outputFile
        } else {
            null
        }
    }

    /**
     * Sequential merge
     * Stage 1 (0% - 10%): Prepare video files (trim or copy to cache)
     * Stage 2 (10% - 100%): Merge videos using concat demuxer, re-encoding to the target size
     */
    fun mergeSequentially(
        items: List<VideoMergeItem>,
        outputWidth: Int,
        outputHeight: Int,
        outputFileName: String,
        callback: ((Float) -> Unit)?
    ): MergeResult {
        if (items.size < 2) {
            return MergeResult("", false, error = "At least 2 videos required")
        }

        val config = buildConfig(items, outputWidth, outputHeight)

        // Log configuration for debugging
        Logger.info("Merge config: $config")

        // Calculate total duration for progress tracking
        var totalDuration = 0L
        // The same total drives both the preparation weights and the encoding progress.
        items.forEach { totalDuration += it.trimmedDurationMs }

        val cacheDir = getMergeCacheDir(context)

        // Write concat list to local file (Stage 1: 0% - 10%)
        val concatListFile = writeConcatList(cacheDir, items, totalDuration, callback)
        val outputFile = File(cacheDir, outputFileName)

        val outputSize = OutputSize(config.width, config.height)
        val scaleFilter = buildScaleFilter(outputSize)

        // Stage 2: Merge videos using concat demuxer (10% - 100%) with a mediacodec encoder
        val args = if (HevcSupport.isHevcSupported()) {
            // The HEVC track is tagged hvc1, the tag QuickTime-based players expect. +faststart
            // moves the MP4 index to the front after encoding so playback can begin before the
            // whole file is read.
            arrayOf(
                "-f", "concat",
                "-safe", "0",
                "-i", concatListFile.absolutePath,
                "-vf", scaleFilter,
                "-c:v", "hevc_mediacodec",
                "-b:v", config.bitRate.toString(),
                "-r", config.frameRate.toString(),
                "-pix_fmt", "yuv420p",
                "-tag:v", "hvc1",
                "-movflags", "+faststart",
                "-y",
                outputFile.absolutePath
            )
        } else {
            // The non-HEVC branch encodes with whatever selectVideoCodec(false) returns and adds
            // x264-style -preset and -crf options.
            arrayOf(
                "-f", "concat",
                "-safe", "0",
                "-i", concatListFile.absolutePath,
                "-vf", scaleFilter,
                "-c:v", selectVideoCodec(false),
                "-b:v", config.bitRate.toString(),
                "-r", config.frameRate.toString(),
                "-preset", "fast",
                "-crf", "23",
                "-pix_fmt", "yuv420p",
                "-y",
                outputFile.absolutePath
            )
        }

        // The summed trimmed duration is the expected output length, so encoder time maps onto the
        // 10% to 100% stage.
        val session = runFFmpegWithProgress(args, totalDuration, 0.1f, 1.0f, callback)

        // Success needs a success return code and a non-empty output file; only then is 1.0
        // reported.
        return if (ReturnCode.isSuccess(session.returnCode) && outputFile.exists() && outputFile.length() > 0) {
            Logger.info("Merge sequential success: ${outputFile.absolutePath}")
            callback?.invoke(1f)
            MergeResult(cacheDir.absolutePath, true, outputPath = outputFile.absolutePath)
        } else {
            val error = session.failStackTrace ?: "Unknown error"
            Logger.error("Merge sequential failed: $error")
            MergeResult(cacheDir.absolutePath, false, error = error)
        }
    }

    /**
     * Side-by-side merge
     * Each video is trimmed if needed, otherwise copied to cache,
     * then both are stacked with filter_complex
     */
    private fun mergeSideBySide(
        items: List<VideoMergeItem>,
        vertical: Boolean,
        outputSize: OutputSize,
        cacheDir: File,
        outputFileName: String,
        callback: ((Float) -> Unit)?
    ): MergeResult {
        val outputFile = File(cacheDir, outputFileName)
        // Optional trim for each video
        val trimmedFile1 = trimItem(items[0], cacheDir, "screen_1_${System.currentTimeMillis()}.mp4")
        val trimmedFile2 = trimItem(items[1], cacheDir, "screen_2_${System.currentTimeMillis()}.mp4")
        // Timestamped names keep the trimmed and copied files of the two inputs apart within the
        // same directory.
        val inputPath1 = trimmedFile1?.absolutePath?: copyUriToFile(items[0].uri, cacheDir, "source_1_${System.currentTimeMillis()}.mp4").absolutePath
        val inputPath2 = trimmedFile2?.absolutePath?: copyUriToFile(items[1].uri, cacheDir, "source_2_${System.currentTimeMillis()}.mp4").absolutePath
        // Choose filter_complex based on layout (vertical or horizontal)
        val filterComplex = buildFilterComplex(vertical, outputSize)
        val codec = selectVideoCodec(false)
        // Use filter_complex to merge
        val args = arrayOf(
            "-i", inputPath1,
            "-i", inputPath2,
            "-filter_complex", filterComplex,
            "-map", "[v]",
            "-c:v", codec,
            "-b:v", calculateBitRate(outputSize.width, outputSize.height).toString(),
            "-preset", "fast",
            "-crf", "23",
            "-pix_fmt", "yuv420p",
            "-y",
            outputFile.absolutePath
        )
        // Only the stacked [v] stream is mapped, so the output carries no audio track.
        val expectedDurationMs = maxOf(items[0].trimmedDurationMs, items[1].trimmedDurationMs)
        val session = runFFmpegWithProgress(args, expectedDurationMs, 0f, 1.0f, callback)
        return if (ReturnCode.isSuccess(session.returnCode) && outputFile.exists() && outputFile.length() > 0) {
            callback?.invoke(1f)
            MergeResult(cacheDir.absolutePath, true, outputPath = outputFile.absolutePath)
        } else {
            val error = session.failStackTrace ?: "Unknown error"
            MergeResult(cacheDir.absolutePath, false, error = error)
        }
    }
}
