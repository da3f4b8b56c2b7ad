package app.ui

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import mime.MimeTypes
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Publishes the app's output files in the shared media collections, so the gallery and music apps
 * see them.
 *
 * Folders are relative to the external storage root, such as "DCIM/VideoCompressor" or
 * "Music/MyFolder". From Android 10 (Q) a row is inserted with RELATIVE_PATH and IS_PENDING = 1,
 * the bytes are written through the row's Uri, and IS_PENDING is cleared at the end. Before Q
 * the file is copied to that folder on external storage and the row points at it through DATA.
 */
object MediaStoreSaver {
    private const val TAG = "MediaStoreSaver"

    @JvmField
    val IMAGE_URI: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    @JvmField
    val VIDEO_URI: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    @JvmField
    val AUDIO_URI: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

    /** Every file of the external volume. */
    @JvmField
    val DEFAULT_URI: Uri = MediaStore.Files.getContentUri("external")

    /** The Download collection; it exists from Q, earlier versions get [DEFAULT_URI]. */
    @JvmField
    val DOWNLOAD_URI: Uri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Downloads.EXTERNAL_CONTENT_URI else DEFAULT_URI

    /** Joins the non-empty parts with "/": ("DCIM", "VideoCompressor", "") gives "DCIM/VideoCompressor". */
    @JvmStatic
    fun buildRelativePath(rootDirectory: String, folder: String, subFolder: String): String =
        listOf(rootDirectory, folder, subFolder).map { it.trim('/') }.filter { it.isNotEmpty() }.joinToString("/")

    /**
     * The row for a new file named [fileName] in [folderPath]. Sizes, rotation, duration (ms) and
     * dateModified (seconds) are put only when above 0. From Q the row is pending until [update].
     */
    @JvmStatic
    @JvmOverloads
    fun buildContentValues(
        folderPath: String,
        fileName: String,
        mimeType: String,
        width: Int = 0,
        height: Int = 0,
        rotation: Int = 0,
        durationMs: Long = 0L,
        dateModified: Long = 0L
    ): ContentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.MediaColumns.RELATIVE_PATH, folderPath.trim('/') + "/")
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        } else {
            put(MediaStore.MediaColumns.DATA, File(Environment.getExternalStorageDirectory(), "$folderPath/$fileName").absolutePath)
        }
        if (width > 0) put(MediaStore.MediaColumns.WIDTH, width)
        if (height > 0) put(MediaStore.MediaColumns.HEIGHT, height)
        if (rotation > 0 && (MimeTypes.isVideo(mimeType) || MimeTypes.isImage(mimeType))) put("orientation", rotation)
        if (durationMs > 0L && !MimeTypes.isImage(mimeType)) put("duration", durationMs)
        if (dateModified > 0L) put(MediaStore.MediaColumns.DATE_MODIFIED, dateModified)
    }

    /**
     * A path on external storage for [fileName] in [folderPath], the folder made if missing. When
     * the name is taken, "name (1).ext" up to "name ([maxCopies]).ext" are tried; past that the
     * taken name is returned and will be overwritten.
     */
    @JvmStatic
    fun buildOutputPath(folderPath: String, fileName: String, maxCopies: Int): String {
        val dir = File(Environment.getExternalStorageDirectory(), folderPath.trim('/'))
        if (!dir.exists()) dir.mkdirs()
        var file = File(dir, fileName)
        val base = fileName.substringBeforeLast('.')
        val ext = fileName.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        var copy = 1
        while (file.exists() && copy <= maxCopies) {
            file = File(dir, "$base ($copy)$ext")
            copy++
        }
        return file.absolutePath
    }

    @JvmStatic
    fun saveVideo(resolver: ContentResolver, file: File, folderPath: String, fileName: String): Uri? =
        saveFile(resolver, VIDEO_URI, file, folderPath, fileName, mimeOf(fileName, "video/mp4"))

    @JvmStatic
    fun saveAudio(resolver: ContentResolver, file: File, folderPath: String, fileName: String): Uri? =
        saveFile(resolver, AUDIO_URI, file, folderPath, fileName, mimeOf(fileName, "audio/mpeg"))

    @JvmStatic
    fun saveImage(resolver: ContentResolver, file: File, folderPath: String, fileName: String): Uri? =
        saveFile(resolver, IMAGE_URI, file, folderPath, fileName, mimeOf(fileName, "image/jpeg"))

    /** Video, audio or image collection chosen by the MIME type of [fileName]; null for other types. */
    @JvmStatic
    fun saveToMediaStore(resolver: ContentResolver, file: File, folderPath: String, fileName: String): Uri? {
        val mime = MimeTypes.getMimeType(fileName).ifEmpty { MimeTypes.getMimeType(file.name) }
        return when {
            MimeTypes.isVideo(mime) -> saveVideo(resolver, file, folderPath, fileName)
            MimeTypes.isAudio(mime) -> saveAudio(resolver, file, folderPath, fileName)
            MimeTypes.isImage(mime) -> saveImage(resolver, file, folderPath, fileName)
            else -> {
                Log.w(TAG, "saveToMediaStore: not a media type: $fileName")
                null
            }
        }
    }

    /** A video read from [input], with its size, rotation and duration in the row. [input] is not closed. */
    @JvmStatic
    fun saveVideoStream(
        resolver: ContentResolver,
        input: InputStream,
        folderPath: String,
        fileName: String,
        width: Int,
        height: Int,
        rotation: Int,
        durationMs: Long,
        size: Long
    ): Uri? {
        val values = buildContentValues(folderPath, fileName, mimeOf(fileName, "video/mp4"), width, height, rotation, durationMs)
        if (size > 0L) values.put(MediaStore.MediaColumns.SIZE, size)
        return write(resolver, VIDEO_URI, values, folderPath, fileName) { out -> input.copyTo(out) }
    }

    /** Applies [values] to [uri] and, from Q, clears IS_PENDING so other apps see the file. */
    @JvmStatic
    fun update(resolver: ContentResolver, uri: Uri, values: ContentValues): Int {
        val finished = ContentValues(values)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) finished.put(MediaStore.MediaColumns.IS_PENDING, 0)
        return resolver.update(uri, finished, null, null)
    }

    /** Removes the row and its file; a file:// Uri deletes the file. False when nothing was deleted or access was refused. */
    @JvmStatic
    fun delete(resolver: ContentResolver, uri: Uri): Boolean = try {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            File(uri.path ?: "").delete()
        } else {
            resolver.delete(uri, null, null) > 0
        }
    } catch (e: SecurityException) {
        Log.w(TAG, "delete $uri refused: ${e.message}")
        false
    }

    private fun mimeOf(fileName: String, fallback: String): String = MimeTypes.getMimeType(fileName).ifEmpty { fallback }

    private fun saveFile(resolver: ContentResolver, collection: Uri, file: File, folderPath: String, fileName: String, mimeType: String): Uri? {
        if (!file.isFile) {
            Log.w(TAG, "save: no such file ${file.absolutePath}")
            return null
        }
        val values = buildContentValues(folderPath, fileName, mimeType)
        return write(resolver, collection, values, folderPath, fileName) { out ->
            FileInputStream(file).use { it.copyTo(out) }
        }
    }

    /**
     * Q+: insert the pending row, write through it, then publish it; on failure the row is
     * removed. Before Q: copy to a free path in the folder, then insert a row pointing at it (the
     * file's own Uri when the insert fails).
     */
    private fun write(
        resolver: ContentResolver,
        collection: Uri,
        values: ContentValues,
        folderPath: String,
        fileName: String,
        copy: (java.io.OutputStream) -> Unit
    ): Uri? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val uri = try {
                resolver.insert(collection, values)
            } catch (e: Exception) {
                Log.w(TAG, "insert $fileName into $collection failed: ${e.message}")
                null
            } ?: return null
            return try {
                val out = resolver.openOutputStream(uri, "w") ?: throw IllegalStateException("no output stream for $uri")
                out.use(copy)
                update(resolver, uri, ContentValues())
                uri
            } catch (e: Exception) {
                Log.w(TAG, "write $fileName failed: ${e.message}")
                try { resolver.delete(uri, null, null) } catch (ignored: Exception) { }
                null
            }
        }
        return try {
            val target = File(buildOutputPath(folderPath, fileName, 99))
            FileOutputStream(target).use(copy)
            values.put(MediaStore.MediaColumns.DATA, target.absolutePath)
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, target.name)
            values.put(MediaStore.MediaColumns.SIZE, target.length())
            (try { resolver.insert(collection, values) } catch (e: Exception) { null }) ?: Uri.fromFile(target)
        } catch (e: Exception) {
            Log.w(TAG, "copy $fileName failed: ${e.message}")
            null
        }
    }
}
