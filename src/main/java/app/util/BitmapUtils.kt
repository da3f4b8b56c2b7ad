/*
 * Decodes images from content Uris or files, reads their pixel size and Exif rotation, rotates,
 * flips and scales bitmaps through Matrix copies, and writes bitmaps back to files. On API 28 and
 * up decodeBitmap uses ImageDecoder; on older devices it uses decodeBitmapLegacy, which reads the
 * Exif orientation and rotates the bitmap itself. getCompressFormat picks the output format from a
 * file's extension, and both rotateImageFile and saveBitmap rely on it. getFileExtension and
 * getMimeType map a format back to an extension and a MIME type. The object keeps no state, so its
 * methods can be called in any order.
 */
package app.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.exifinterface.media.ExifInterface
import app.ui.Logger
import com.lorretec.media.Resolution
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlin.math.min

/**
 * Bitmap utility class
 */
object BitmapUtils {

    /**
     * Decode a Bitmap from a Uri
     */
    @JvmStatic
    fun decodeBitmap(resolver: ContentResolver, uri: Uri): Bitmap? {
        // Only IOException becomes null here; any other exception from either decode path reaches
        // the caller.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(resolver, uri)
                // The header listener runs before any pixels are decoded, so the allocator set
                // inside it takes effect. A software bitmap can have its pixels read and can be
                // passed on to the Matrix-based createBitmap calls below, which a hardware bitmap
                // does not fully support.
                ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                    // Decode into software memory
                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                }
            } else {
                decodeBitmapLegacy(resolver, uri)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null when the Uri cannot be opened or BitmapFactory cannot decode it. The Uri is
     * opened a second time because decodeStream consumes the first stream and use closes it. The
     * second stream is only read for the Exif orientation tag.
     */
    @Throws(IOException::class)
    fun decodeBitmapLegacy(resolver: ContentResolver, uri: Uri): Bitmap? {
        var inputStream = resolver.openInputStream(uri)
        if (inputStream == null) {
            return null
        }
        var bitmap: Bitmap? = inputStream.use { stream ->
            BitmapFactory.decodeStream(stream)
        }
        if (bitmap != null) {
            var orientation = ExifInterface.ORIENTATION_NORMAL

            // Read the Exif orientation
            resolver.openInputStream(uri)?.use { inputStream ->
                val exifInterface = ExifInterface(inputStream)
                orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            }
            // Only the three pure rotations map to degrees. Mirrored or transposed orientations
            // fall to else and leave the image as decoded. For example, ORIENTATION_ROTATE_90
            // gives 90, so a 4000x3000 decode comes out 3000x4000.
            var rotateDegrees = 0
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateDegrees = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateDegrees = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateDegrees = 270
                else -> {}
            }

            Logger.debug("decodeImageLegacy Exif: orientation= $orientation，rotate= $rotateDegrees")
            if (rotateDegrees != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotateDegrees.toFloat())
                // The rotated copy replaces the reference; the unrotated decode is not recycled
                // here.
                bitmap = Bitmap.createBitmap(
                    bitmap!!,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
            }
            return bitmap
        }
        return null
    }

    /**
     * Get the resolution of an image from a Uri
     *
     * @param contentResolver Content parser
     * @param imageUri Image Uri
     * @return Image resolution
     */
    @Throws(FileNotFoundException::class)
    fun getImageResolution(contentResolver: ContentResolver, imageUri: Uri?): Resolution? {
        // Stays null only for a null Uri. With inJustDecodeBounds, decodeStream fills outWidth and
        // outHeight without allocating pixels. If the data cannot be decoded, BitmapFactory
        // reports -1 for these fields, and the Resolution carries those values.
        var resolution: Resolution? = null
        if (imageUri != null) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            contentResolver.openInputStream(imageUri).use { stream ->
                BitmapFactory.decodeStream(
                    stream,
                    null,
                    options
                )
            }
            resolution = Resolution(
                options.outWidth,
                options.outHeight
            )
        }

        return resolution
    }

    /**
     * A null or empty path gives null. A missing or undecodable file still yields a Resolution,
     * built from the unset bounds fields.
     */
    fun getFileResolution(filePath: String?): Resolution? {
        if (!TextUtils.isEmpty(filePath)) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            return Resolution(
                options.outWidth,
                options.outHeight
            )
        }
        return null
    }

    /**
     * WEBP_LOSSY and WEBP_LOSSLESS map to "webp". Any other format maps to "jpg".
     */
    fun getFileExtension(format: CompressFormat): String {
        // The else branch covers any other CompressFormat constant, so the result is never empty.
        when (format) {
            CompressFormat.JPEG -> return "jpg"
            CompressFormat.PNG -> return "png"
            CompressFormat.WEBP -> return "webp"
            CompressFormat.WEBP_LOSSY, CompressFormat.WEBP_LOSSLESS -> return "webp"
            else -> return "jpg"
        }
    }

    fun getMimeType(format: CompressFormat): String {
        when (format) {
            CompressFormat.JPEG -> return "image/jpeg"
            CompressFormat.PNG -> return "image/png"
            CompressFormat.WEBP -> return "image/webp"
            CompressFormat.WEBP_LOSSY, CompressFormat.WEBP_LOSSLESS -> return "image/webp"
            else -> return "image/*"
        }
    }

    /**
     * Returns clockwise degrees (0, 90, 180 or 270), suitable for rotateBitmap. An unopenable Uri,
     * a missing tag or a mirrored orientation all give 0.
     */
    @Throws(IOException::class)
    fun getUriExifRotation(contentResolver: ContentResolver, uri: Uri): Int {
        var rotation = 0
        var inputStream = contentResolver.openInputStream(uri)
        if (inputStream == null) {
            return 0
        }
        inputStream.use { stream ->
            val exif = ExifInterface(stream)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
                else -> {}
            }
        }
        return rotation
    }

    /**
     * Uses the same mapping as getUriExifRotation, but reads a File. A nonexistent file gives 0
     * without throwing, while read errors on an existing file still throw IOException.
     */
    @Throws(IOException::class)
    fun getFileExifRotation(imageFile: File): Int {
        var rotation = 0
        if (imageFile.exists()) {
            FileInputStream(imageFile).use { fis ->
                val exif = ExifInterface(fis)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
                    else -> {}
                }
            }
        }

        return rotation
    }

    /**
     * Get the image save format based on the file extension of the original file
     */
    fun getCompressFormat(imageFile: File): CompressFormat {
        // The extension is the text after the last dot of the name. Lowercasing with Locale.ROOT
        // makes "PHOTO.PNG" match "png" whatever the device locale is.
        val path: String = imageFile.extension
        val lowercasePath = path.lowercase(Locale.ROOT)
        when (lowercasePath) {
            "png" -> return CompressFormat.PNG
            "webp" -> return if (Build.VERSION.SDK_INT >= 30)
                CompressFormat.WEBP_LOSSLESS
            else
                CompressFormat.WEBP
            else -> return CompressFormat.JPEG
        }
    }

    /**
     * A missing source throws IllegalArgumentException rather than IOException. The target is
     * created or truncated and then fully overwritten. The nested use blocks close the output
     * before the input.
     */
    @Throws(IOException::class)
    fun copyFile(sourceFile: File, targetFile: File) {
        if (!sourceFile.exists()) {
            throw IllegalArgumentException("Source file not exists")
        }
        val inputStream = FileInputStream(sourceFile)
        inputStream.use { input ->
            val outputStream = FileOutputStream(targetFile)
            outputStream.use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Rotate Bitmap
     *
     * @param angle Rotation angle
     */
    fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        // createBitmap sizes the result to the transformed bounds. For example, 90 degrees on
        // 400x300 gives 300x400. The source is not recycled, and filtering smooths angles that are
        // not right angles.
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
    }

    fun rotateAndFlipBitmap(
        bitmap: Bitmap,
        rotation: Int,
        flipH: Boolean,
        flipV: Boolean
    ): Bitmap {
        // postScale is applied after postRotate, so the flips act on the already rotated image:
        // flipH mirrors the rotated result left to right. The pivot only shifts the matrix output,
        // and createBitmap moves that output back into its own bounds.
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        matrix.postScale(
            if (flipH) -1f else 1f,
            if (flipV) -1f else 1f,
            bitmap.width / 2f,
            bitmap.height / 2f
        )
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }

    /**
     * Rotate image file
     *
     * @param rotation Rotation angle
     */
    fun rotateImageFile(file: File, rotation: Int): Boolean {
        // Returns false for a missing file or any exception. That includes an undecodable file:
        // decodeFile then returns null, and the first access to bitmap.width throws, which the
        // catch absorbs. Quality is fixed at 100.
        if (file.exists()) {
            try {
                var bitmap = BitmapFactory.decodeFile(file.absolutePath)
                val matrix = Matrix()
                matrix.postRotate(rotation.toFloat())
                val resultBmp =
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height,
                        matrix,
                        true
                    )
                // Opening the stream truncates the file before compress runs. The format follows
                // the file's extension, as chosen by getCompressFormat.
                val fos = FileOutputStream(file)
                fos.use {
                    resultBmp.compress(getCompressFormat(file), 100, fos)
                }
                // Both the decoded source and the rotated copy are recycled after the write, so
                // the method hands no bitmap back to the caller.
                bitmap.recycle()
                bitmap = resultBmp
                bitmap.recycle()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Save a bitmap into a file, and formatted the file as the original by extension
     *
     * @param bitmap     Bitmap
     * @param outputFile File object
     * @param quality    Compression ratio (0~100)
     */
    @Throws(FileNotFoundException::class)
    fun saveBitmap(
        bitmap: Bitmap, outputFile: File, quality: Int = 100
    ) {
        // Formats that are not lossy, such as PNG, ignore quality. The Boolean returned by
        // compress is dropped, so a failed encode is not reported.
        val format = getCompressFormat(outputFile)
        FileOutputStream(outputFile).use { outputStream ->
            bitmap.compress(
                format,
                quality,
                outputStream
            )
        }
    }

    /**
     * Save a bitmap into a file
     *
     * @param bitmap     Bitmap
     * @param outputFile File object
     * @param format     Save format
     * @param quality    Compression ratio (0~100)
     */
    @Throws(FileNotFoundException::class)
    fun saveBitmapWithFormat(
        bitmap: Bitmap, outputFile: File,
        format: CompressFormat = CompressFormat.PNG, quality: Int = 100
    ) {
        // The format is taken from the argument, not from the file name, so with the default a
        // name ending in ".jpg" still receives PNG data.
        FileOutputStream(outputFile).use { outputStream ->
            bitmap.compress(
                format,
                quality,
                outputStream
            )
        }
    }

    fun scaleBitmap(bitmap: Bitmap?, width: Int, height: Int, fit: Boolean = true): Bitmap? {
        // Returns null for a null or recycled bitmap and for target sizes that are not positive.
        // It returns the same instance, not a copy, when the size already matches.
        if (bitmap == null || bitmap.isRecycled || width <= 0 || height <= 0) {
            return null
        }
        if (bitmap.width == width && bitmap.height == height) {
            return bitmap
        }
        // Example: scaling 400x200 to 100x100 gives scaleWidth 0.25 and scaleHeight 0.5. Fit uses
        // 0.25 on both axes and yields 100x50, keeping the aspect ratio; stretch yields 100x100.
        val scaleWidth = width / bitmap.width.toFloat()
        val scaleHeight = height / bitmap.height.toFloat()
        val matrix = Matrix()

        var scaleX: Float
        var scaleY: Float
        if (fit) {
            scaleX = min(scaleWidth, scaleHeight)
            scaleY = scaleX
        } else {
            scaleX = scaleWidth
            scaleY = scaleHeight
        }
        matrix.setScale(scaleX, scaleY)

        // Running out of memory or invalid sizes become null instead of propagating.
        try {
            return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        } catch (e: OutOfMemoryError) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
    }

    fun scaleBitmapStretch(bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
        return scaleBitmap(
            bitmap,
            width,
            height,
            false
        )
    }

    fun scaleBitmapFit(bitmap: Bitmap?, width: Int, height: Int): Bitmap? {
        return scaleBitmap(bitmap, width, height, true)
    }

    /**
     * Rotate and mirror and flip can be performed at the same time
     */
    fun transformBitmap(
        src: Bitmap, rotation: Float,
        flipHorizontal: Boolean, flipVertical: Boolean
    ): Bitmap {
        // No need for deformation
        if (rotation == 0f && !flipHorizontal && !flipVertical) {
            // Returns src itself, not a copy, when there is nothing to do, so a caller must not
            // recycle src believing the result is separate.
            return src
        }

        val matrix = Matrix()
        if (rotation != 0f) {
            matrix.postRotate(rotation)
        }
        val scaleX = if (flipHorizontal) -1f else 1f
        val scaleY = if (flipVertical) -1f else 1f
        // The flip is applied after the rotation and around the origin. createBitmap then
        // translates the result into its bounds, so the outcome matches rotateAndFlipBitmap.
        if (scaleX != 1f || scaleY != 1f) {
            matrix.postScale(scaleX, scaleY)
        }

        return Bitmap.createBitmap(
            src,
            0,
            0,
            src.width,
            src.height,
            matrix,
            true
        )
    }
}
