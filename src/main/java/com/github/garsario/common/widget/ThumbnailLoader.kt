/*
 * Turns a video Uri into a row of evenly spaced, scaled JPEG thumbnails in the cache folder from
 * FFmpegHelper, and returns their absolute paths. loadThumbnails picks a backend:
 * MediaMetadataRetriever by default, FFmpegKit on request or when the native path yields nothing.
 * Both backends use calculateCount and scaleBitmap to size frames to the view, and both record
 * every written thumbnail in cachedFiles. deleteCachedFiles later removes those files, so the
 * paths stay valid only until it is called.
 */
package com.github.garsario.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.ffmpeg.FFmpegHelper
import app.ui.Logger
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 缩略图加载器
 */
class ThumbnailLoader {

    /**
     * Holds every scaled thumbnail written by either backend across calls; full-size ffmpeg frames
     * are not added because they are deleted right after scaling.
     */
    private val cachedFiles = mutableListOf<File>()

    /**
     * Runs on the IO dispatcher. The fallback fires only on an empty native result, so a partial
     * native list is returned as is and is not topped up by ffmpeg.
     */
    suspend fun loadThumbnails(
        context: Context,
        videoUri: Uri,
        durationMs: Long,
        height: Int,
        viewWidth: Int,
        useFfmpeg: Boolean = false
    ): List<String> = withContext(Dispatchers.IO) {
        val paths = if (useFfmpeg) {
            loadThumbnailsWithFfmpeg(context, videoUri, durationMs, height, viewWidth)
        } else {
            loadThumbnailsWithNative(context, videoUri, durationMs, height, viewWidth).ifEmpty {
                Logger.w("ThumbnailLoader: native failed, fallback to ffmpeg")
                loadThumbnailsWithFfmpeg(context, videoUri, durationMs, height, viewWidth)
            }
        }
        paths
    }

    private suspend fun loadThumbnailsWithFfmpeg(
        context: Context,
        videoUri: Uri,
        durationMs: Long,
        height: Int,
        viewWidth: Int
    ): List<String> = withContext(Dispatchers.IO) {
        val paths = mutableListOf<String>()
        // A missing cache folder yields an empty list, which in the default mode also sends the
        // call on to ffmpeg, where it fails the same way.
        val cacheDir = FFmpegHelper.getCacheDir(context) ?: run {
            Logger.e("ThumbnailLoader: cache folder is null")
            return@withContext paths
        }

        val density = context.resources.displayMetrics.density
        val thumbnailCount = calculateCount(viewWidth, density)
        // calculateCount never returns less than 8, so a view narrower than 8 px would give width
        // 0 without this floor.
        val thumbnailWidth = (viewWidth / thumbnailCount).coerceAtLeast(1)

        Logger.d("ThumbnailLoader ffmpeg: viewWidth=$viewWidth, thumbnailWidth=$thumbnailWidth, count=$thumbnailCount, height=$height")

        val timestamp = System.currentTimeMillis()

        for (i in 0 until thumbnailCount) {
            // Times are in seconds and spaced so that neither the very start nor the end is used:
            // 90000 ms with 8 frames gives 10 s steps, so frames at 10, 20 … 80 s.
            val time = (durationMs / 1000.0) / (thumbnailCount + 1) * (i + 1)

            // One timestamp per call plus a 3-digit index keeps this call's frame names distinct.
            val outputPath = File(cacheDir, "temp_${timestamp}_${String.format(Locale.US, "%03d", i + 1)}.jpg").absolutePath

            val inputPath = FFmpegKitConfig.getSafParameterForRead(context, videoUri)
            if (inputPath.isNullOrEmpty()) {
                Logger.e("ThumbnailLoader: input path is null for frame $i")
                continue
            }

            // Putting -ss before -i seeks the input, and -noaccurate_seek lets that seek land on a
            // nearby keyframe. -vframes 1 writes a single frame, -q:v 3 sets JPEG quality, and -y
            // overwrites an existing file.
            val cmd = arrayOf(
                "-ss", String.format(Locale.US, "%.3f", time),
                "-noaccurate_seek",
                "-i", inputPath,
                "-vframes", "1",
                "-q:v", "3",
                "-y",
                outputPath
            )

            Logger.d("ThumbnailLoader ffmpeg extract frame $i: ${cmd.joinToString(" ")}")
            val session = FFmpegKit.executeWithArguments(cmd)

            if (ReturnCode.isSuccess(session.returnCode)) {
                val imageFile = File(outputPath)

                if (imageFile.exists() && imageFile.length() > 0) {
                    try {
                        val originalBitmap = BitmapFactory.decodeFile(outputPath)
                        if (originalBitmap != null) {
                            val scaledBitmap = scaleBitmap(originalBitmap, thumbnailWidth, height)
                            originalBitmap.recycle()

                            if (scaledBitmap != null) {
                                val scaledPath = File(cacheDir, "thumb_${timestamp}_${String.format(Locale.US, "%03d", i + 1)}.jpg")
                                FileOutputStream(scaledPath).use { fos ->
                                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                                    fos.flush()
                                }
                                paths.add(scaledPath.absolutePath)
                                cachedFiles.add(scaledPath)
                                scaledBitmap.recycle()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.e("ThumbnailLoader scale bitmap error: ${e.message}")
                    } finally {
                        // The full-size frame is removed whether scaling succeeded, returned null
                        // or threw.
                        imageFile.delete()
                    }
                }
            } else {
                Logger.e("ThumbnailLoader ffmpeg extract failed: ${session.failStackTrace}")
            }
        }

        paths
    }

    private suspend fun loadThumbnailsWithNative(
        context: Context,
        videoUri: Uri,
        durationMs: Long,
        height: Int,
        viewWidth: Int
    ): List<String> = withContext(Dispatchers.IO) {
        val paths = mutableListOf<String>()
        val cacheDir = FFmpegHelper.getCacheDir(context) ?: run {
            Logger.e("ThumbnailLoader: cache folder is null")
            return@withContext paths
        }

        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, videoUri)

            val density = context.resources.displayMetrics.density
            val thumbnailCount = calculateCount(viewWidth, density)
            // Unlike the ffmpeg path, this width has no floor of 1. A width of 0 makes scaleBitmap
            // return null, so no thumbnails are written and the default mode then falls back to
            // ffmpeg.
            val thumbnailWidth = viewWidth / thumbnailCount

            Logger.d("ThumbnailLoader native: viewWidth=$viewWidth, thumbnailWidth=$thumbnailWidth, count=$thumbnailCount")

            // The interval uses integer milliseconds: 90000 ms and 8 frames give 10000 ms. It is
            // then multiplied by 1000 because getFrameAtTime takes microseconds.
            val intervalMs = durationMs / (thumbnailCount + 1)

            for (i in 1..thumbnailCount) {
                val timeUs = i * intervalMs * 1000
                // OPTION_CLOSEST_SYNC returns the sync frame nearest the requested time, not the
                // exact frame.
                val bitmap = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                if (bitmap != null) {
                    val scaledBitmap = scaleBitmap(bitmap, thumbnailWidth, height)
                    bitmap.recycle()

                    if (scaledBitmap != null) {
                        // The timestamp is read per frame here, so names may differ in prefix
                        // within one call. The index still keeps them apart.
                        val timestamp = System.currentTimeMillis()
                        val file = File(cacheDir, "thumb_${timestamp}_${String.format(Locale.US, "%03d", i)}.jpg")
                        FileOutputStream(file).use { fos ->
                            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                            fos.flush()
                        }
                        paths.add(file.absolutePath)
                        cachedFiles.add(file)
                        scaledBitmap.recycle()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the loop early, but the paths written before it are still
            // returned.
            Logger.e("ThumbnailLoader native error: ${e.message}")
        } finally {
            // Release errors are caught and logged on their own so they do not discard the
            // collected paths.
            try {
                retriever.release()
            } catch (e: Exception) {
                Logger.e("ThumbnailLoader release error: ${e.message}")
            }
        }

        paths
    }

    /**
     * Fits the bitmap inside the target box and keeps its aspect ratio: 1920×1080 (1.78) into
     * 60×40 (1.5) is wider than the box, so the result is 60×33.
     */
    private fun scaleBitmap(original: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap? {
        val width = original.width
        val height = original.height
        // Returns null for zero sizes, which callers treat as a skipped frame.
        if (width <= 0 || height <= 0 || targetWidth <= 0 || targetHeight <= 0) return null

        val aspectRatio = width.toFloat() / height
        val targetAspectRatio = targetWidth.toFloat() / targetHeight

        val (scaledWidth, scaledHeight) = if (aspectRatio > targetAspectRatio) {
            targetWidth to (targetWidth / aspectRatio).toInt()
        } else {
            (targetHeight * aspectRatio).toInt() to targetHeight
        }

        return Bitmap.createScaledBitmap(original, scaledWidth, scaledHeight, true)
    }

    private fun calculateCount(viewWidth: Int, density: Float): Int {
        // One thumbnail per 40 dp of view width: 1080 px at density 2.75 gives 1080/110 = 9.8,
        // truncated to 9, then clamped to 8..20.
        val idealCount = (viewWidth / (THUMBNAIL_DIVISOR * density)).toInt()
        return idealCount.coerceIn(MIN_THUMBNAILS, MAX_THUMBNAILS)
    }

    companion object {
        const val MIN_THUMBNAILS = 8
        const val MAX_THUMBNAILS = 20
        const val THUMBNAIL_DIVISOR = 40
    }

    /**
     * Deletes every tracked file and empties the list. Files from repeated loads keep accumulating
     * until this is called.
     */
    fun deleteCachedFiles() {
        cachedFiles.forEach { file ->
            if (file.exists()) file.delete()
        }
        cachedFiles.clear()
    }
}
