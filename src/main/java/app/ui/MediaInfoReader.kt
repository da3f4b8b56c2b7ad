package app.ui

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import app.util.StreamUtils
import com.lorretec.media.MediaInfo
import mime.MimeTypes
import java.io.File

/**
 * Reads what the screens show about a media Uri: name, MIME type, size, dates, path, and for
 * video, audio and images the width, height, rotation and duration.
 *
 * content:// Uris are read from their provider's columns (MediaStore or any document provider);
 * file:// Uris and plain paths from the file itself. What the columns lack is filled from the
 * media: MediaMetadataRetriever for video and audio, the image header and its EXIF for images.
 * Dates are in seconds, as MediaStore keeps them.
 */
object MediaInfoReader {
    private const val TAG = "MediaInfoReader"

    /**
     * The info of [uri], or null when the Uri cannot be read. [mimeType] is a hint, a type or a
     * family wildcard of video, audio or image, for Uris whose provider gives no type; a concrete
     * type from the provider or the file name wins over it.
     */
    @JvmStatic
    @JvmOverloads
    fun readMediaInfo(context: Context, uri: Uri, mimeType: String? = null): MediaInfo? {
        val resolver = context.contentResolver
        val info = try {
            when (uri.scheme) {
                ContentResolver.SCHEME_CONTENT -> queryBaseInfo(resolver, uri)
                ContentResolver.SCHEME_FILE, null -> readFileInfo(File(uri.path ?: return null))
                else -> null
            }
        } catch (e: Exception) {
            Log.w(TAG, "readMediaInfo $uri failed: ${e.message}")
            null
        } ?: return null

        if (info.mimeType.isEmpty()) info.mimeType = resolveMimeType(resolver, uri, info.displayName, mimeType)
        val kind = info.mimeType.ifEmpty { mimeType ?: "" }
        when {
            MimeTypes.isVideo(kind) || MimeTypes.isAudio(kind) -> readStreamInfo(context, uri, info, MimeTypes.isVideo(kind))
            MimeTypes.isImage(kind) -> readImageInfo(resolver, uri, info)
        }
        return info
    }

    /** The MIME type of [uri]: provider type, else file name extension, else the file's first bytes; null when none tells. */
    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? {
        val resolver = context.contentResolver
        val name = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            try { queryBaseInfo(resolver, uri) } catch (e: Exception) { null }?.let {
                if (it.mimeType.isNotEmpty()) return it.mimeType
                it.displayName
            }
        } else {
            uri.lastPathSegment
        }
        return resolveMimeType(resolver, uri, name, null).ifEmpty { null }
    }

    /**
     * Gives [uri] the display name [newName]; when [newName] has no extension the old one is kept.
     * A MediaStore row is renamed through its DISPLAY_NAME, a file:// Uri in its folder.
     */
    @JvmStatic
    fun renameFile(resolver: ContentResolver, uri: Uri, newName: String): Boolean {
        if (newName.isBlank()) return false
        return try {
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                val oldName = queryBaseInfo(resolver, uri)?.displayName ?: ""
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, keepExtension(oldName, newName))
                }
                resolver.update(uri, values, null, null) > 0
            } else {
                val file = File(uri.path ?: return false)
                file.exists() && file.renameTo(File(file.parentFile, keepExtension(file.name, newName)))
            }
        } catch (e: Exception) {
            Log.w(TAG, "renameFile $uri failed: ${e.message}")
            false
        }
    }

    /**
     * One row of the provider's own columns, all of them (projection null), so MediaStore and
     * document providers both answer; columns a provider lacks stay at their defaults.
     */
    internal fun queryBaseInfo(resolver: ContentResolver, uri: Uri): MediaInfo? {
        resolver.query(uri, null, null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return null
            val info = MediaInfo(
                id = cursor.long(MediaStore.MediaColumns._ID),
                displayName = cursor.string(MediaStore.MediaColumns.DISPLAY_NAME),
                mimeType = cursor.string(MediaStore.MediaColumns.MIME_TYPE),
                data = cursor.string(MediaStore.MediaColumns.DATA),
                relativePath = cursor.string(MediaStore.MediaColumns.RELATIVE_PATH),
                size = cursor.long(MediaStore.MediaColumns.SIZE),
                dateAdded = cursor.long(MediaStore.MediaColumns.DATE_ADDED),
                dateModified = cursor.long(MediaStore.MediaColumns.DATE_MODIFIED),
                dateTaken = cursor.long(MediaStore.MediaColumns.DATE_TAKEN),
                width = cursor.long(MediaStore.MediaColumns.WIDTH).toInt(),
                height = cursor.long(MediaStore.MediaColumns.HEIGHT).toInt(),
                rotate = cursor.long(MediaStore.MediaColumns.ORIENTATION).toInt(),
                duration = cursor.long(MediaStore.MediaColumns.DURATION)
            )
            if (info.displayName.isEmpty()) info.displayName = uri.lastPathSegment?.substringAfterLast('/') ?: ""
            if (info.size <= 0L) info.size = openedSize(resolver, uri)
            return info
        }
        return null
    }

    private fun readFileInfo(file: File): MediaInfo? {
        if (!file.isFile) return null
        return MediaInfo(
            displayName = file.name,
            mimeType = MimeTypes.getMimeType(file.name),
            data = file.absolutePath,
            size = file.length(),
            dateAdded = file.lastModified() / 1000,
            dateModified = file.lastModified() / 1000
        )
    }

    private fun resolveMimeType(resolver: ContentResolver, uri: Uri, name: String?, hint: String?): String {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            try { resolver.getType(uri) } catch (e: Exception) { null }?.let { if (it.isNotEmpty()) return it }
        }
        MimeTypes.getMimeType(name).let { if (it.isNotEmpty()) return it }
        val header = try {
            resolver.openInputStream(uri)?.use { StreamUtils.readHeader(it, 640) }
        } catch (e: Exception) {
            null
        }
        header?.let { MimeTypes.getMimeTypeFromExtension(StreamUtils.detectFileExtension(it)) }?.let { if (it.isNotEmpty()) return it }
        return if (hint != null && !hint.endsWith("/*")) hint else ""
    }

    /** Fills duration, and for video width, height and rotation, where the columns left them at 0. */
    private fun readStreamInfo(context: Context, uri: Uri, info: MediaInfo, isVideo: Boolean) {
        if (info.duration > 0L && (!isVideo || (info.width > 0 && info.height > 0))) return
        val retriever = MediaMetadataRetriever()
        try {
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) retriever.setDataSource(context, uri)
            else retriever.setDataSource(uri.path)
            fun key(k: Int): Long = retriever.extractMetadata(k)?.toLongOrNull() ?: 0L
            if (info.duration <= 0L) info.duration = key(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (isVideo) {
                if (info.width <= 0) info.width = key(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
                if (info.height <= 0) info.height = key(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
                if (info.rotate == 0) info.rotate = key(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toInt()
            }
        } catch (e: Exception) {
            Log.w(TAG, "retriever failed for $uri: ${e.message}")
        } finally {
            try { retriever.release() } catch (ignored: Exception) { }
        }
    }

    /** Fills width and height from the image header and rotation from its EXIF orientation. */
    private fun readImageInfo(resolver: ContentResolver, uri: Uri, info: MediaInfo) {
        try {
            if (info.width <= 0 || info.height <= 0) {
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                if (options.outWidth > 0) info.width = options.outWidth
                if (options.outHeight > 0) info.height = options.outHeight
            }
            if (info.rotate == 0) {
                resolver.openInputStream(uri)?.use { info.rotate = ExifInterface(it).rotationDegrees }
            }
        } catch (e: Exception) {
            Log.w(TAG, "image header failed for $uri: ${e.message}")
        }
    }

    private fun openedSize(resolver: ContentResolver, uri: Uri): Long = try {
        resolver.openAssetFileDescriptor(uri, "r")?.use { it.length.coerceAtLeast(0L) } ?: 0L
    } catch (e: Exception) {
        0L
    }

    private fun keepExtension(oldName: String, newName: String): String {
        val ext = oldName.substringAfterLast('.', "")
        return if (ext.isEmpty() || newName.contains('.')) newName else "$newName.$ext"
    }

    private fun Cursor.string(column: String): String {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) "" else getString(index) ?: ""
    }

    private fun Cursor.long(column: String): Long {
        val index = getColumnIndex(column)
        return if (index < 0 || isNull(index)) 0L else try { getLong(index) } catch (e: Exception) { 0L }
    }
}
