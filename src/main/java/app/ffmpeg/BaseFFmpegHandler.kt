/*
 * Runs one FFmpeg command line, whose {in} and {out} placeholders are filled with real paths, on a
 * single input Uri and wraps the output Uri and the run details in a SingleTaskResult. Subclasses
 * implement execute, which is expected to end in runFFmpegTask, and onStatisticsUpdate, which
 * receives each non-null progress update from FFmpeg. The output filename's MIME type decides
 * whether the task is accepted and how the output is stored. On devices that require scoped
 * storage, FFmpeg writes to a cache file that is then copied into the media store; otherwise
 * FFmpeg writes directly into the output folder.
 */
package app.ffmpeg

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.ui.Logger
import app.util.PathResolver
import com.lorretec.AndroidUtils
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import com.github.garsario.ffmpeg.data.FFmpegResult
import com.github.garsario.ffmpeg.data.SingleTaskResult
import java.io.File
import mime.MimeTypes
import app.ui.MediaStoreSaver

/**
 * FFmpeg 任务处理器基类
 */
abstract class BaseFFmpegHandler {
    /**
     * Prefixes are matched against the lowercased output MIME type, both to accept a task and to
     * pick the MediaStoreSaver call that stores its output.
     */
    companion object {
        const val VIDEO_MIME_PREFIX = "video/" // Common MIME type prefixes
        const val AUDIO_MIME_PREFIX = "audio/"
        const val IMAGE_MIME_PREFIX = "image/"
    }

    /**
     * 执行任务
     */
    abstract fun execute(): SingleTaskResult

    /**
     * 进度变化回调
     *
     * @param statistics 当前进度信息
     */
    abstract fun onStatisticsUpdate(statistics: Statistics)

    /**
     * 执行 FFmpeg 命令
     *
     * @param context 上下文
     * @param cmdLine 命令行，包含 {in} 和 {out} 占位符
     * @param inputUri 输入文件 Uri
     * @param outputFilename 输出文件名
     * @param outputFolderPath 输出文件夹路径
     * @return 处理结果
     */
    fun runFFmpegTask(
        context: Context,
        cmdLine: String,
        inputUri: Uri,
        outputFilename: String,
        outputFolderPath: String
    ): SingleTaskResult {
        val outputMimeType = getLowerCaseMimeType(outputFilename)
        var outputUri: Uri? = null
        // sessionId is set only in the cache branch, and command only after FFmpeg has run;
        // otherwise the result reports 0 and an empty command.
        var sessionId: Long = 0

        // 为true时先输出到cache文件，然后再保存到媒体库
        val shouldExecuteInCache = AndroidUtils.requiresScopedStorage()
        // The callback wraps the subclass hook and drops null statistics, so onStatisticsUpdate
        // always receives a non-null value.
        val statisticsCallback = object : StatisticsCallback {
            override fun apply(statistics: Statistics?) {
                statistics?.let { onStatisticsUpdate(it) }
            }
        }
        val isValidMimeType = isSupportedMimeType(outputMimeType)
        var command = ""

        // An unsupported type fails before any file is touched, so the result has a null Uri, an
        // empty command, session 0 and return code -1.
        if (!isValidMimeType) {
            val reason =
                "Unsupport output mimeType: $outputMimeType, outputFilename: $outputFilename"
            return SingleTaskResult(
                null,
                FFmpegResult.Factory.create(
                    command,
                    reason,
                    sessionId,
                    -1
                )
            )
        }

        // Every branch below assigns both values exactly once, and an empty failStackTrace means
        // success.
        val failStackTrace: String
        val runResult: ReturnCode?
        if (shouldExecuteInCache) {
            // 先输出到应用的缓存目录，再保存到媒体目录
            val localInputPath = FFmpegHelper.getInputPath(context, inputUri)
            val cacheOutputFile =
                FFmpegHelper.createCacheFile(context, outputFilename) // Create output file in cache
            val localOutputPath = cacheOutputFile?.absolutePath
            // If the cache file cannot be created, FFmpeg is not run and runResult stays null,
            // which is reported as return code -1.
            if (cacheOutputFile != null && localOutputPath != null) {
                val commandLine =
                    FFmpegHelper.replacePlaceholders(cmdLine, localInputPath, localOutputPath)
                val session =
                    FFmpegHelper.executeCommand(commandLine, statisticsCallback)
                runResult = session.returnCode
                val isExecutedSuccess = ReturnCode.isSuccess(runResult)
                sessionId = session.sessionId
                command = session.command

                // A zero return code alone is not enough: the cache file must also exist before it
                // is copied into the media store, which is chosen by type prefix.
                if (isExecutedSuccess) {
                    val cacheOutputRefFile = File(cacheOutputFile.absolutePath)
                    if (cacheOutputRefFile.exists()) {
                        val mediaFileUri = when {
                            outputMimeType.startsWith(VIDEO_MIME_PREFIX) ->
                                MediaStoreSaver.saveVideo(
                                    context.contentResolver,
                                    cacheOutputRefFile,
                                    outputFolderPath,
                                    outputFilename
                                )

                            outputMimeType.startsWith(AUDIO_MIME_PREFIX) ->
                                MediaStoreSaver.saveAudio(
                                    context.contentResolver,
                                    cacheOutputRefFile,
                                    outputFolderPath,
                                    outputFilename
                                )

                            outputMimeType.startsWith(IMAGE_MIME_PREFIX) ->
                                MediaStoreSaver.saveImage(
                                    context.contentResolver,
                                    cacheOutputRefFile,
                                    outputFolderPath,
                                    outputFilename
                                )

                            else -> null
                        }
                        outputUri = mediaFileUri

                        failStackTrace = ""
                    } else {
                        failStackTrace = "Ffmepg output file not found."
                    }
                } else if (ReturnCode.isCancel(runResult)) {
                    failStackTrace = "Current task was canceled." // 用户取消
                } else {
                    failStackTrace = session.failStackTrace ?: "Unknown error: failStackTrace is null"
                    Logger.error("Ffmpeg execute failed: $runResult, result file not exists: ${cacheOutputFile.absolutePath}")
                }
            } else {
                runResult = null
                failStackTrace = "Create cache file failed."
            }
        } else {
            // 直接使用文件路径进行转换和输出
            val inputFile = getInputFile(context, inputUri)
            // Only the three accepted prefixes produce a path. An empty path makes the check below
            // skip running FFmpeg.
            val outputFilePath = when {
                outputMimeType.startsWith(VIDEO_MIME_PREFIX) ||
                        outputMimeType.startsWith(AUDIO_MIME_PREFIX) ||
                        outputMimeType.startsWith(IMAGE_MIME_PREFIX) ->
                    FFmpegUtils.buildOutputPath(outputFolderPath, outputFilename)

                else -> ""
            }
            // getInputFile has already returned null for a missing file, so an unresolved input
            // ends with the "getInputFile or getOutputFile failed." message.
            if (inputFile != null && inputFile.exists() && !TextUtils.isEmpty(outputFilePath)) {
                val commandLine =
                    FFmpegHelper.replacePlaceholders(cmdLine, inputFile.absolutePath, outputFilePath)
                val execution = FFmpegHelper.executeCommand(
                    commandLine,
                    statisticsCallback
                )
                runResult = execution.returnCode
                command = execution.command

                if (ReturnCode.isSuccess(runResult)) {
                    val resultFile = File(outputFilePath)
                    if (resultFile.exists()) {
                        // Here the result is a file Uri for the written path, not a media store
                        // Uri as in the cache branch.
                        outputUri = Uri.fromFile(resultFile)
                        failStackTrace = ""
                    } else {
                        failStackTrace = "Ffmepg output file not found."
                    }
                } else if (ReturnCode.isCancel(runResult)) {
                    failStackTrace = "Current task was canceled." // 用户取消
                } else {
                    failStackTrace = execution.failStackTrace ?: "Unknown error: failStackTrace is null"
                }
            } else {
                runResult = null
                failStackTrace = "getInputFile or getOutputFile failed."
            }
        }

        // When FFmpeg never ran, runResult is null and the return code is reported as -1.
        val task = FFmpegResult.Factory.create(
            command,
            failStackTrace,
            sessionId,
            runResult?.value ?: -1
        )
        return SingleTaskResult(outputUri, task)
    }

    /**
     * 通过系统文件路径读取文件
     */
    fun getInputFile(context: Context?, uri: Uri?): File? {
        // Returns the file only when PathResolver gives a non-empty path that exists; any other
        // case returns null.
        val localPath = PathResolver.getPathFromUri(context, uri)
        if (!TextUtils.isEmpty(localPath)) {
            val file = File(localPath)
            if (file.exists()) {
                return file
            }
        }
        return null
    }

    /**
     * 获取小写的MIME类型
     *
     * @param filename 文件名
     */
    fun getLowerCaseMimeType(filename: String): String {
        // The lowercased type lets the lowercase prefix checks accept a value such as "VIDEO/MP4".
        return MimeTypes.getMimeType(filename).lowercase()
    }

    /**
     * 检查输出文件的MIME类型是否有效
     *
     * @param outputMimeType 已经是LowerCase的输出文件MIME类型
     */
    fun isSupportedMimeType(outputMimeType: String): Boolean {
        // For example, "audio/mpeg" and "image/png" pass, while "application/pdf" is rejected.
        return when {
            outputMimeType.startsWith(VIDEO_MIME_PREFIX) ||
                    outputMimeType.startsWith(AUDIO_MIME_PREFIX) ||
                    outputMimeType.startsWith(IMAGE_MIME_PREFIX) -> true

            else -> false
        }
    }

}
