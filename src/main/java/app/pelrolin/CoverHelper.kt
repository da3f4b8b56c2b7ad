/*
 * Prepares an album cover for embedding. It picks a target image type from the output audio format
 * and reads the picture's bounds without decoding pixels. It returns the input file untouched when
 * type and size already fit; otherwise it decodes, downscales, re-encodes into the output
 * directory and returns the new file. resolveCodec separately maps an image file name to an
 * encoder name.
 */
package app.pelrolin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.files.FileName
import app.ui.Logger
import com.github.garsario.R
import java.io.File
import java.io.FileOutputStream

/**
 * 专辑封面处理工具
 */
object CoverHelper {

  /** 不同音频格式对应的封面编码格式 */
  private val coverFormatByAudio = mapOf(
    "MP3" to "jpg", "AAC" to "jpg",
    "M4A" to "jpg", "WMA" to "jpg",
    "AC3" to "jpg", "FLAC" to "png",
    "OGG" to "png", "WAV" to "png",
  )

  /** 图片格式对应的编码器 */
  private val codecByImageFormat = mapOf(
    "jpg" to "mjpeg", "jpeg" to "mjpeg",
    "png" to "png",
  )

  /** 准备封面：根据音频格式转换封面格式和尺寸 */
  fun prepareCover(context: Context, file: File?, outputFormat: String): File? {
    if (file == null) return null

    // Keys are upper case and the lookup is exact, so "mp3" or an unknown format falls back to
    // png.
    val coverFormat = coverFormatByAudio[outputFormat] ?: "png"
    val originalExt = FileName(file.name).extension
    val originalSize = readImageSize(file) ?: run {
      Logger.error("无法获取封面尺寸: ${file.absolutePath}")
      return null
    }
    val (width, height) = originalSize

    // 检查是否需要处理
    val maxSize = when (coverFormat.lowercase()) {
      "jpg", "jpeg" -> 1000
      "png" -> 1500
      else -> Int.MAX_VALUE
    }
    // Example: a 2000x1200 cover for MP3 gets a limit of 1000 and is scaled, while a 900x900 cover
    // is not.
    val needScale = maxOf(width, height) > maxSize
    // Only the extension text is compared, so a .jpeg file bound for jpg still counts as a change
    // and is re-encoded.
    val needFormatChange = !originalExt.equals(coverFormat, ignoreCase = true)

    if (!needScale && !needFormatChange) {
      Logger.info("封面格式和尺寸已符合要求: $originalExt, ${width}x$height")
      return file
    }

    // 需要处理：读取图片并转换
    val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: run {
      Logger.error("无法解码封面图片: ${file.absolutePath}")
      return null
    }

    val processedBitmap = if (needScale) scaleBitmap(bitmap, maxSize) else bitmap
    val originalSizeBytes = file.length()
    val quality = BitrateEstimator().estimateQuality(originalSizeBytes)

    val outputFile = try {
      saveBitmap(context, processedBitmap, coverFormat, quality)
    } catch (e: Exception) {
      Logger.error("封面转换失败: ${e.message}")
      // The scaled copy is recycled only when it is a distinct object, so one bitmap is never
      // recycled twice; the same cleanup runs on success below.
      if (processedBitmap != bitmap) processedBitmap.recycle()
      bitmap.recycle()
      return null
    }

    if (processedBitmap != bitmap) processedBitmap.recycle()
    bitmap.recycle()
    Logger.info("封面处理完成: ${outputFile.absolutePath}")
    return outputFile
  }

  /** 保存 Bitmap 到文件 */
  private fun saveBitmap(context: Context, bitmap: Bitmap, format: String, quality: Int): File {
    val outputDir = AudioOptions.getOutputDir(context)
    val outputFile = File(outputDir, "cover_${System.currentTimeMillis()}.$format")
    FileOutputStream(outputFile).use { out ->
      when (format.lowercase()) {
        "jpg", "jpeg" -> bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        "png" -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        else -> throw IllegalArgumentException(context.getString(R.string.format_unsupported_cover_format, format))
      }
    }
    return outputFile
  }

  /** 根据文件名解析对应的编码器 */
  fun resolveCodec(filename: String): String {
    val ext = FileName(filename).extension
    // The lookup is case-insensitive; any extension other than jpg, jpeg or png yields png.
    return codecByImageFormat[ext.lowercase()] ?: "png"
  }

  /** 读取图片尺寸但不加载到内存 */
  private fun readImageSize(file: File): Pair<Int, Int>? {
    val options = BitmapFactory.Options().apply {
      inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(file.absolutePath, options)
    // With inJustDecodeBounds no pixels are allocated; an unreadable file leaves non-positive
    // bounds and yields null.
    return if (options.outWidth > 0 && options.outHeight > 0) {
      Pair(options.outWidth, options.outHeight)
    } else null
  }

  /** 缩放 Bitmap 到最大边不超过 maxSize */
  private fun scaleBitmap(bitmap: Bitmap, maxSize: Int): Bitmap {
    val width = bitmap.width
    val height = bitmap.height
    val maxOriginalSize = maxOf(width, height)
    if (maxOriginalSize <= maxSize) return bitmap

    val scale = maxSize.toFloat() / maxOriginalSize.toFloat()
    // toInt truncates: 1500x999 with a limit of 1000 gives a scale of about 0.667 and a result of
    // 1000x666.
    val newWidth = (width * scale).toInt()
    val newHeight = (height * scale).toInt()
    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
  }
}
