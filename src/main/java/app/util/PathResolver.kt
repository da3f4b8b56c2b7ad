package app.util

import android.content.ContentResolver
import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import app.ui.MediaInfoReader
import com.lorretec.media.MediaInfo
import com.lorretec.media.VideoMetaData
import java.io.File

/**
 * From a Uri to what the FFmpeg tasks need: a file system path where one exists, the base info
 * (name, size, type) of the Uri, and the metadata of a video.
 */
object PathResolver {
    /** The Uri of a file shipped in the app's assets: "fonts/a.ttf" gives file:///android_asset/fonts/a.ttf. */
    @JvmStatic
    fun createUri(assetsRelativePath: String): Uri =
        Uri.parse("file:///android_asset/" + assetsRelativePath.trimStart('/'))

    /**
     * The file system path of [uri], or "" when it has none: file:// gives its path; a MediaStore
     * or provider row its DATA column; an external-storage document ("primary:DCIM/a.mp4") the
     * path under the external storage root.
     */
    @JvmStatic
    fun getPathFromUri(context: Context?, uri: Uri?): String {
        if (context == null || uri == null) return ""
        return try {
            when (uri.scheme) {
                ContentResolver.SCHEME_FILE, null -> uri.path ?: ""
                ContentResolver.SCHEME_CONTENT -> documentPath(context, uri) ?: dataColumn(context, uri) ?: ""
                else -> ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /** Name, type, size and dates of [uri] from its provider (or the file), without opening the media; null when unreadable. */
    @JvmStatic
    fun queryMediaInfo(resolver: ContentResolver, uri: Uri): MediaInfo? = try {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            MediaInfoReader.queryBaseInfo(resolver, uri)
        } else {
            File(uri.path ?: "").takeIf { it.isFile }?.let {
                MediaInfo(displayName = it.name, data = it.absolutePath, size = it.length(), dateModified = it.lastModified() / 1000)
            }
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Frame size, rotation, length, size and bit rates of a video. Stream bit rates come from the
     * tracks; a missing video rate is the container rate less audio, and a missing container rate
     * is size * 8 / length. An unreadable Uri gives an empty, invalid VideoMetaData.
     */
    @JvmStatic
    fun getVideoMetaData(context: Context, uri: Uri): VideoMetaData {
        val info = MediaInfoReader.readMediaInfo(context, uri, "video/*") ?: return VideoMetaData()
        var total = 0.0
        var video = 0.0
        var audio = 0.0
        val retriever = MediaMetadataRetriever()
        try {
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) retriever.setDataSource(context, uri) else retriever.setDataSource(uri.path)
            total = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toDoubleOrNull() ?: 0.0
        } catch (ignored: Exception) {
        } finally {
            try { retriever.release() } catch (ignored: Exception) { }
        }
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(context, uri, null)
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (!format.containsKey(MediaFormat.KEY_BIT_RATE)) continue
                val rate = format.getInteger(MediaFormat.KEY_BIT_RATE).toDouble()
                if (mime.startsWith("video/") && video <= 0.0) video = rate
                if (mime.startsWith("audio/") && audio <= 0.0) audio = rate
            }
        } catch (ignored: Exception) {
        } finally {
            extractor.release()
        }
        if (total <= 0.0 && info.size > 0 && info.duration > 0) total = info.size * 8000.0 / info.duration
        if (video <= 0.0 && total > 0.0) video = (total - audio).coerceAtLeast(0.0)
        return VideoMetaData(info.width, info.height, info.rotate, info.duration, info.size, video, audio)
    }

    private fun documentPath(context: Context, uri: Uri): String? {
        if (!DocumentsContract.isDocumentUri(context, uri)) return null
        if (uri.authority != "com.android.externalstorage.documents") return null
        val parts = DocumentsContract.getDocumentId(uri).split(":", limit = 2)
        if (parts.size < 2 || !parts[0].equals("primary", ignoreCase = true)) return null
        return File(Environment.getExternalStorageDirectory(), parts[1]).absolutePath
    }

    private fun dataColumn(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return@use null
            val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (index < 0) null else cursor.getString(index)?.takeIf { it.isNotEmpty() }
        }
}
