/*
 * Runs one compression job end to end and records the outcome on a CompressTask2. compressVideo
 * builds a CompressCommand for the profile and media, gives it a fresh sandbox output path, then
 * runs one FFmpeg pass or two, each synchronously on the calling thread. handleCompressResult then
 * saves the compressed file to the gallery, or the original when the output came out larger. Every
 * normal return ends with the progress callback receiving 1, and the task's cancel flag is checked
 * on each statistics update.
 */
package compress

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.annotation.Exported
import mime.MimeTypes
import app.ui.Logger
import app.ui.MediaInfoReader
import com.lorretec.media.MediaInfo
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Session
import com.arthenica.ffmpegkit.Statistics
import com.video.compress.model.OutputNameConfig
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.ErrorType
import compress.profile.CompressProfile
import compress.profile.CompressTask
import compress.profile.CompressTask2
import compress.profile.VideoOutput
import java.io.File
import video.command.CommandBuilder
import video.command.CompressCommand
import video.command.TwoPassCommandBuilder

object VideoCompressor {
    const val TAG: String = "VideoCompressor"

    interface ProgressCallback {
        fun onProgress(progress: Float)
    }

    @Exported
    fun compressVideo(
        context: Context,
        profile: CompressProfile,
        inputSource: VideoSource,
        taskModel: CompressTask,
        listener: ProgressCallback?
    ): CompressTask2 {
        val task2 = CompressTask2(inputSource)
        val source = inputSource
        val mediaInfo = source.media
        val codecSupportInfo = source.codecInfo
        val command = CompressCommand(
            profile,
            mediaInfo,
            codecSupportInfo
        )
        val outputPath = FFmpegEngine.createSandboxOutputPath(context)
        // The builder is read only after start has received the source URI and sandbox path; a
        // null builder is reported as COMMAND_FAIL.
        command.start(
            context,
            source.sourceUri,
            outputPath
        )
        val builder = command.commandBuilder

        if (builder == null) {
            task2.updateError(ErrorType.COMMAND_FAIL)
            listener?.onProgress(1f)
            return task2
        }

        // The two-pass type is tested first so that it gets both passes; any other builder runs as
        // one command.
        if (builder is TwoPassCommandBuilder) {
            runTwoPassCommand(
                context,
                profile,
                builder,
                outputPath,
                mediaInfo,
                taskModel,
                listener,
                task2
            )
            return task2
        }

        runSingleCommand(context, profile, builder, outputPath, mediaInfo, taskModel, listener, task2)
        return task2
    }


    fun runSingleCommand(
        context: Context,
        profile: CompressProfile,
        command: CommandBuilder,
        outputPath: String,
        mediaInfo: MediaInfo,
        taskModel: CompressTask,
        listener: VideoCompressor.ProgressCallback?,
        task2: CompressTask2
    ) {
        val compressCommand = command.buildCommand()
        // The command is recorded on the task before it is checked, so even an empty or skip
        // command is kept.
        task2.addCommand(compressCommand)
        // An empty command becomes COMMAND_FAIL, and one equal to skip in any letter case becomes
        // SKIP. Neither runs FFmpeg, and both still send progress 1.
        if (TextUtils.isEmpty(compressCommand)) {
            task2.updateError(ErrorType.COMMAND_FAIL)
            if (listener != null){
                listener.onProgress(1f)
            }
        } else if ("skip".equals(compressCommand, ignoreCase = true)) {
            task2.updateError(ErrorType.SKIP)
            if (listener != null){
                listener.onProgress(1f)
            }
        } else {

            val logCallback = null
            val listenerFFCompressVideo = null
            Logger.info("VideoCompressor cmd: $compressCommand")
            val sessionDur = mediaInfo.duration
            // Divisor 1 and offset 0 pass the session's percentage through unchanged.
            // ffmpegExecute blocks until FFmpeg ends, so the result is handled right after.
            val session = FFmpegSession.create(
                FFmpegKitConfig.parseArguments(compressCommand),
                logCallback,
                listenerFFCompressVideo,
                createStatisticsCallback(sessionDur, taskModel, listener, 1f, 0f)
            )
            FFmpegKitConfig.ffmpegExecute(session)
            val outputNameConfig = taskModel.outputNameConfig
            handleCompressResult(
                context, profile, outputNameConfig, outputPath, mediaInfo, session, task2, listener
            )
        }
    }


    fun runTwoPassCommand(
        context: Context,
        profile: CompressProfile,
        command: TwoPassCommandBuilder,
        outputPath: String,
        mediaInfo: MediaInfo,
        taskModel: CompressTask,
        listener: ProgressCallback?,
        task2: CompressTask2
    ) {
        val passCommand = command.buildCommand()
        task2.addCommand(passCommand)

        if (TextUtils.isEmpty(passCommand)) {
            task2.updateError(ErrorType.COMMAND_FAIL)
            if (listener != null){
                listener.onProgress(1f)
            }
            return
        } else if ("skip".equals(passCommand, ignoreCase = true)) {
            task2.updateError(ErrorType.SKIP)
            if (listener != null){
                listener.onProgress(1f)
            }
            return
        } else {
            val sessionDur = mediaInfo.duration
            // With divisor 2 and offset 0, the first pass fills the lower half of overall progress
            // when its percentage runs from 0 to 1.
            val passSession = ExportHelper.startSession(
                passCommand,
                createStatisticsCallback(sessionDur, taskModel, listener, 2f, 0f)
            )
            // A failed or cancelled first pass ends the job with the error from getErrorType, and
            // the second command is never built.
            if (!ReturnCode.isSuccess(passSession.returnCode)) {
                task2.updateError(ExportHelper.getErrorType(passSession))
                listener?.onProgress(1f)
                return
            }

            val cmdTwo = command.buildSecondPassCommand()
            task2.addCommand(cmdTwo)

            if (TextUtils.isEmpty(cmdTwo)) {
                task2.updateError(ErrorType.COMMAND_FAIL)
                if (listener != null){
                    listener.onProgress(1f)
                }
                return
            } else if ("skip".equals(cmdTwo, ignoreCase = true)) {
                task2.updateError(ErrorType.SKIP)
                if (listener != null){
                    listener.onProgress(1f)
                }
                return
            } else {
                // Offset 0.5 moves the second pass into the upper half: a pass percentage of 0.4
                // reports 0.4 / 2 + 0.5 = 0.7.
                val sessionTwo = ExportHelper.startSession(
                    cmdTwo,
                    createStatisticsCallback(sessionDur, taskModel, listener, 2f, 0.5f)
                )
                val outputNameConfig = taskModel.outputNameConfig
                // Only the second session's return code decides whether anything is saved.
                handleCompressResult(
                    context,
                    profile,
                    outputNameConfig,
                    outputPath,
                    mediaInfo,
                    sessionTwo,
                    task2,
                    listener
                )
            }
        }
    }

    fun createStatisticsCallback(
        recordedDuration: Long,
        taskModel: CompressTask,
        listener: VideoCompressor.ProgressCallback?,
        originProgress: Float,
        recordedProgress: Float
    ): ProgressListener {
        val mediaDuration = recordedDuration
        // Maps the progress of one pass into the overall progress
        val result = object: ProgressListener(mediaDuration) {
            override fun onProgress(statistics: Statistics?, percentage: Float) {
                // originProgress acts as a divisor and recordedProgress as an offset, so each pass
                // maps into its own share of the total.
                val finalProgress = percentage / originProgress + recordedProgress
                listener?.onProgress(finalProgress)
                val sessionId = statistics?.sessionId
                if (sessionId != null) {
                    // Cancellation is polled here: on each update, the session is cancelled once
                    // the task is marked cancelled.
                    ExportHelper.cancelSession(sessionId, taskModel.isCancelled)
                }
            }
        }
        return result
    }

    fun handleCompressResult(
        context: Context,
        profile: CompressProfile,
        config: OutputNameConfig,
        outputPath: String,
        mediaInfo: MediaInfo,
        session: Session,
        task: CompressTask2,
        listener: VideoCompressor.ProgressCallback?
    ) {
        // Only a successful session is saved; any other result becomes FFMPEG_CANCEL or
        // FFMPEG_FAIL through getErrorType.
        if (ReturnCode.isSuccess(session.returnCode)) {
            Logger.info("VideoCompressor Compress SUCCESS")
            val ext = ExportHelper.OUTPUT_EXTENSION
            val inputName = mediaInfo.displayName
            val saveName = ExportHelper.buildOutputName(context, config, inputName, ext)
            var uri: Uri? = null
            // Normally the sandbox output is moved into the gallery and deleted. When it is larger
            // than an mp4 original, the sandbox file is discarded and the original source is
            // streamed in under the same name.
            if (!isCompressedLarger(outputPath, mediaInfo)) {
                uri = ExportHelper.saveSandboxVideo(context, saveName, outputPath)
            } else {
                val cFile = File(outputPath)
                if (cFile.exists()) {
                    val result = cFile.delete()
                    Logger.debug("compressed file larger than original, delete sandbox file: " + cFile.absolutePath + " status: " + result)
                }
                val sourceUri = task.inputSource.sourceUri
                uri = ExportHelper.copyToGallery(context, saveName, sourceUri, mediaInfo)
            }
            // Both a null save result and a saved URI whose media info can't be read back end as
            // SAVE_FAILED; only a readable result becomes the VideoOutput.
            if (uri == null) {
                task.updateError(ErrorType.SAVE_FAILED)
            } else {
                val videoInfo = MediaInfoReader.readMediaInfo(context, uri, "video/*")
                if (videoInfo != null) {
                    val msg = "handleSuccess uri: $videoInfo"
                    Logger.info(msg)
                    task.updateOutput(
                        VideoOutput(uri, videoInfo)
                    )
                } else {
                    task.updateError(ErrorType.SAVE_FAILED)
                    Logger.error("handleSuccess copy video success, but UriUtils.getVideoInfo failed.")
                }
            }
        } else {
            task.updateError(ExportHelper.getErrorType(session))
        }
        // Sent after every outcome, success or failure, so the caller always sees completion.
        listener?.onProgress(1f)
    }

    /**
     * True only when all of these hold: the original's MIME type maps to mp4, its size is
     * positive, the output exists, and the output is strictly larger. For example, a
     * 5,000,000-byte original and a 5,200,000-byte output give true, while equal sizes give false.
     */
    fun isCompressedLarger(outputPath: String, mediaInfo: MediaInfo): Boolean {
        val mType = mediaInfo.mimeType
        val extension = MimeTypes.getExtensionFromMimeType(mType)
        val isMp4 = extension.equals("mp4", ignoreCase = true)
        if (!isMp4) {
            return false
        }
        val originalSize = mediaInfo.size
        if (originalSize <= 0L) {
            return false
        }
        val compressedFile = File(outputPath)
        val fileExists = compressedFile.exists()
        if (!fileExists) {
            return false
        }
        val compressedSize = compressedFile.length()
        if (compressedSize <= originalSize) {
            return false
        }
        val msg = "VideoCompressor compressed size($compressedSize) > original size($originalSize), use original video instead."
        Logger.info(msg)
        return true
    }
}
