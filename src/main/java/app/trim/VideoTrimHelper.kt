/*
 * Trims a source video as described by TrimVideoParams and returns the saved outputs as
 * SingleTaskResult entries. trim first tries a native VideoTrimmer path that writes straight to
 * the media store, then falls back to FFmpeg-based VideoTrimmer2. The FFmpeg path writes work
 * files to a cache directory, and save then copies them into the media store, cropping first when
 * a crop is set. FFmpeg progress is scaled to 0–99 and clamped again to 0–100 before reaching the
 * listener. The returned list can be empty when no usable file is produced.
 */
package app.trim

import android.content.Context
import android.net.Uri
import android.os.Build
import app.ffmpeg.VideoTask
import app.files.FileName
import app.media3.VideoTrimmer
import app.media3.VideoTrimmer2
import app.result.ConvertResult
import app.ui.Logger
import app.ui.MediaInfoReader
import app.ui.MediaStoreSaver
import com.github.garsario.data.feature.TrimType
import com.github.garsario.data.model.TrimVideoParams
import com.github.garsario.ffmpeg.data.SingleTaskResult
import media.ffmpeg2.FfmpegCache
import androidx.core.math.MathUtils
import java.io.File

class VideoTrimHelper(
    val context: Context,
    val srcUri: Uri,
    val params: TrimVideoParams,
    val listener: VideoTrimmer.ProgressListener?
) {
    /**
     * Only DEFAULT trims with an ".mp4" output and no crop try the native path first; every other
     * case, or a native result without output, goes to FFmpeg.
     */
    fun trim(): ArrayList<SingleTaskResult> {
        if (params.trimTypeId == TrimType.DEFAULT.id && params.cropBundle == null
            && params.outputFilename.endsWith(".mp4", ignoreCase = true)
        ) {
            // Any exception from the native path is printed and swallowed, so FFmpeg still runs as
            // the fallback.
            try {
                val result = trimViaMediaStore()
                if (result.hasOutput(context, false)) {
                    Logger.d("VideoTrimHelper with native mode")
                    val list = ArrayList<SingleTaskResult>()
                    list.add(result)
                    return list
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        Logger.d("VideoTrimHelper with ffmpeg mode")
        return trimWithFfmpeg()
    }

    /**
     * Native mode: trims with VideoTrimmer and writes the result into the media store.
     */
    private fun trimViaMediaStore(): SingleTaskResult {
        val trimmer = VideoTrimmer(context)
        trimmer.loadSource(srcUri)
        // On Android Q and later, the output goes into a newly inserted media store row. Older
        // versions write to a file path instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val metaValues = MediaStoreSaver.buildContentValues(
                params.videoOutputFolderPath, params.outputFilename,
                "video/mp4",
                trimmer.width, trimmer.height, trimmer.rotation,
                trimmer.duration, 0
            )
            val cr = context.contentResolver
            // The trimmer's width, height, rotation and duration, read by loadSource, fill the
            // row's metadata here.
            val uri = cr.insert(MediaStoreSaver.VIDEO_URI, metaValues)
            // insert can return null; then only an error is logged and trimming continues without
            // an output URI being set.
            if (uri != null) {
                trimmer.setOutputUri(metaValues, uri)
            } else {
                Logger.e("VGVideoManager trimVideo: insert uri failed.")
            }
        } else {
            val outputPath = MediaStoreSaver.buildOutputPath(
                params.videoOutputFolderPath, params.outputFilename,
                19)
            trimmer.setOutputPath(outputPath)
        }
        trimmer.setProgressListener(listener)
        // A null URI from the trimmer becomes a failure result, which makes trim fall back to
        // FFmpeg.
        val outputUri = trimmer.trimAudioAndVideo(params.leftTime, params.rightTime)
        if (outputUri == null) {
            return SingleTaskResult.Factory.failure("videoHelper.trim failed")
        }
        return SingleTaskResult.Factory.success(outputUri, "")
    }

    /**
     * FFmpegKit mode: use MediaStoreSaver to save results.
     */
    private fun trimWithFfmpeg(): ArrayList<SingleTaskResult> {
        val results = ArrayList<SingleTaskResult>()
        val outputFolderPath = params.videoOutputFolderPath
        val trimmer = VideoTrimmer2(context)
        val workDir = FfmpegCache.getFfmpegDir(context)

        // A split output filename is broken into name and extension, with "mp4" as the default
        // extension, and each resulting part is saved separately.
        if (params.trimTypeId == TrimType.SPLIT.id) {
            val split = FileName(params.outputFilename)
            val convertResult = trimmer.split(
                srcUri,
                workDir,
                split.nameOrDefault(),
                split.extensionOrDefault("mp4"),
                params.duration,
                params.splits
            ) { progress, _ ->
                updateProgress(MathUtils.clamp((progress * 100).toInt(), 0, 99))
            }
            // Only a SuccessMultiple result adds entries; any other result returns an empty list.
            if (convertResult is ConvertResult.SuccessMultiple) {
                for (item in convertResult.outputResults) {
                    val fileResult = File(item.outputPath)
                    // Missing or empty part files are skipped, and failed saves are dropped, so
                    // the list can hold fewer entries than there are parts.
                    if (fileResult.exists() && fileResult.length() > 0) {
                        val savedUri = save(fileResult, outputFolderPath)
                        if (savedUri != null) {
                            results.add(SingleTaskResult.Factory.success(savedUri, "", item.sessionId))
                        }
                    }
                }
            }
        } else {
            // CUT_MIDDLE is passed as a flag to the same trim call; the other types reaching this
            // branch pass false.
            val cutMiddle = params.trimTypeId == TrimType.CUT_MIDDLE.id
            val convertResult = trimmer.trim(
                srcUri,
                params.outputFilename,
                params.duration,
                params.leftTime,
                params.rightTime,
                cutMiddle
            ) { progress, _ ->
                updateProgress(MathUtils.clamp((progress * 100).toInt(), 0, 99))
            }
            // Reported progress is capped at 99 here, so 0.995 shows as 99 and FFmpeg progress
            // alone never reports 100.
            if (convertResult is ConvertResult.Success) {
                val item = convertResult.outputResult
                val file = File(item.outputPath)
                if (file.exists() && file.length() > 0) {
                    val savedUri = save(file, outputFolderPath)
                    if (savedUri != null) {
                        results.add(SingleTaskResult.Factory.success(savedUri, "", item.sessionId))
                    }
                }
            }
        }

        return results
    }

    /**
     * Saves a cut to the media store, cropped first when the params carry a crop. The cut is
     * renamed so the crop's cache file, named like the output, does not overwrite its input.
     */
    private fun save(file: File, folder: String): Uri? {
        // Without a crop, the file is copied into the folder under its own name.
        val crop = params.cropBundle
            ?: return MediaStoreSaver.saveToMediaStore(context.contentResolver, file, folder, file.name)
        val cut = File(file.parentFile, "cut_" + file.name)
        file.renameTo(cut)
        // The crop reads the renamed cut and writes under the original name; its result URI is
        // returned and may be null.
        return VideoTask.cropVideo(context, Uri.fromFile(cut), file.name, crop, folder, progressListener = null).resultUri
    }

    /**
     * Clamps the value to 0–100 and does nothing when no listener was given.
     */
    private fun updateProgress(progress: Int) {
        listener?.onProgress(MathUtils.clamp(progress, 0, 100))
    }
}
