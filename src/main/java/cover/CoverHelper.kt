/*
 * Prepares cover images for audio output by picking jpg or png from the output format. If the
 * file's extension and size already fit, it returns the original file; otherwise it decodes,
 * downscales and re-encodes the image into the cache directory. readCoverSize reads only the image
 * bounds, so the fast path avoids a full decode. convertCover recycles the bitmaps it creates
 * whether saving succeeds or fails, and getCodec maps an image extension to a codec name.
 */
package cover

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.ui.Logger
import app.files.FileName
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max

object CoverHelper {
    fun convertCover(coverCacheDir: File, file: File?, outputFormat: String): File? {
        if (file == null) return null

        // Keys are uppercase and matched exactly, so an unlisted or lowercase format falls back to
        // png.
        val targetExt = coverExtensionByAudioFormat[outputFormat] ?: "png"
        val name = file?.name
        val oriExt = name?.let { FileName(it).extension } ?: ""
        val oriSize = file?.let { readCoverSize(it) }

        if (oriSize == null) {
            Logger.e("无法获取封面尺寸: ${file.absolutePath}")
            return null
        }
        val (oriWidth, oriHeight) = oriSize

        // Limit on the longer side: 1000 px for jpg and 1500 px for png.
        val maxSize = when (targetExt.lowercase()) {
            "jpg", "jpeg" -> 1000
            "png" -> 1500
            else -> Int.MAX_VALUE
        }

        // 判断是否需要转换格式或裁剪
        val formatMatch = oriExt.equals(targetExt, ignoreCase = true)
        val sizeMatch = max(oriWidth, oriHeight) <= maxSize
        // Returning the input file means the caller can get a file outside coverCacheDir.
        if (formatMatch && sizeMatch) {
            Logger.d("封面格式和尺寸已符合要求: $oriExt, ${oriWidth}x${oriHeight}")
            return file // 无需转换，直接返回原文件
        }

        // 解码原图
        val oriBitmap = BitmapFactory.decodeFile(file.absolutePath) ?: run {
            Logger.e("无法解码封面图片: ${file.absolutePath}")
            return null
        }

        // 缩放图片
        val bitmap = if (max(oriWidth, oriHeight) > maxSize) {
            scaleBitmap(oriBitmap, maxSize)
        } else {
            oriBitmap
        }

        // 根据原始文件大小计算目标质量
        val quality = CoverQualityCalculator().quality(file.length())

        // 生成缓存文件
        val targetFile = try {
            saveBitmap(coverCacheDir, bitmap, targetExt, quality)
        } catch (e: Exception) {
            Logger.e("封面转换失败: ${e.message}")
            // scaleBitmap can return its source, so the identity check keeps the same bitmap from
            // being recycled twice.
            if (bitmap !== oriBitmap) bitmap.recycle()
            oriBitmap.recycle()
            return null
        }

        // 清理内存
        if (bitmap !== oriBitmap) bitmap.recycle()
        oriBitmap.recycle()

        Logger.d("封面处理完成: ${targetFile.absolutePath}")
        return targetFile
    }

    fun saveBitmap(cacheDir: File, bitmap: Bitmap, ext: String, quality: Int): File {
        // Names are unique per millisecond. png ignores quality and writes at 100, jpg uses the
        // given quality, and any other ext throws after the output file has already been opened.
        val file = File(cacheDir, "cover_${System.currentTimeMillis()}.${ext}")
        FileOutputStream(file).use { out ->
            when (ext.lowercase()) {
                "png" -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                "jpg", "jpeg" -> bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                else -> throw IllegalArgumentException("unsupported cover format: $ext")
            }
        }
        return file
    }

    fun getCodec(filename: String): String {
        val ext = FileName(filename).extension
        // Looks up the lowercased extension and falls back to png when it is unknown.
        return codecByImageExtension[ext.lowercase()] ?: "png"
    }

    fun readCoverSize(file: File): Pair<Int, Int>? {
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels;
        // non-positive values mean the file was not read as an image, which gives null.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, options)
        return if (options.outWidth > 0 && options.outHeight > 0) {
            Pair(options.outWidth, options.outHeight)
        } else null
    }

    fun scaleBitmap(source: Bitmap, maxSize: Int): Bitmap {
        val width = source.width
        val height = source.height
        val maxDim = max(width, height)
        if (maxDim <= maxSize) return source
        // For 3000x2000 with maxSize 1000, the ratio of about 0.3333 gives 1000x666, keeping the
        // aspect ratio and truncating fractions.
        val ratio = maxSize.toFloat() / maxDim
        return Bitmap.createScaledBitmap(
            source,
            (width * ratio).toInt(),
            (height * ratio).toInt(),
            true
        )
    }

    val coverExtensionByAudioFormat: Map<String, String> = mapOf(
        "MP3" to "jpg",
        "AAC" to "jpg",
        "M4A" to "jpg",
        "WMA" to "jpg",
        "AC3" to "jpg",
        "FLAC" to "png",
        "OGG" to "png",
        "WAV" to "png"
    )

    val codecByImageExtension: Map<String, String> = mapOf(
        "jpg" to "mjpeg",
        "jpeg" to "mjpeg",
        "png" to "png"
    )
}
