/*
 * Turns a media URI into an input string FFmpeg can open. On Android Q and later getFilePath
 * always returns a SAF parameter; on older versions it first tries a real file path from a file
 * URI, the MediaStore DATA column or a document ID, and falls back to the SAF parameter when that
 * gives null. The query helpers return null on any exception, missing row or missing column.
 */
package media.ffmpeg2

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import com.arthenica.ffmpegkit.FFmpegKitConfig

object PathResolver {
    /**
     * Reads the DATA column of the first matching row; selection and selectionArgs narrow the
     * query, as resolveDocumentPath does with _id.
     */
    fun queryDataColumn(context: Context, uri: Uri, selection: String? = null, selectionArgs: Array<String>? = null): String? {
        return try {
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            val cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)

                    it.getString(columnIndex)
                } else {
                    null
                }
            }
        } catch (_: Exception) {
            null
        }
    }

    fun resolveDocumentPath(context: Context, uri: Uri): String? {
        val docId = DocumentsContract.getDocumentId(uri)
        val authority = uri.authority
        
        return when (authority) {
            "com.android.externalstorage.documents" -> {
                // The limit keeps colons inside the path, so primary:Movies/a.mp4 resolves to the
                // external storage root plus /Movies/a.mp4; other volumes give null.
                val split = docId.split(":", limit = 2)

                if (split.size >= 2) {
                    val type = split[0]
                    val path = split[1]

                    if ("primary".equals(type, true)) {
                        @Suppress("DEPRECATION")
                        "${Environment.getExternalStorageDirectory().path}/$path"
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            "com.android.providers.media.documents" -> {
                val split = docId.split(":")
                if (split.size >= 2) {
                    val type = split[0]
                    val id = split[1]
                    // For video:42 this queries the video table with _id 42; an unknown type makes
                    // the whole function return null.
                    val contentUri = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }

                    queryDataColumn(context, contentUri, "_id=?", arrayOf(id))
                } else {
                    null
                }
            }
            "com.android.providers.downloads.documents" -> {
                // The document ID is appended to the public downloads URI and that URI's DATA
                // column is read.
                val contentUri = Uri.parse("content://downloads/public_downloads").buildUpon().appendPath(docId).build()

                queryDataColumn(context, contentUri)
            }
            else -> null
        }
    }

    fun resolveUriPath(context: Context, uri: Uri): String? {
        return when {
            // File URIs use their path directly; schemes other than file and content give null.
            uri.scheme == ContentResolver.SCHEME_FILE -> uri.path
            uri.scheme == ContentResolver.SCHEME_CONTENT -> {
                // The media authority is checked before isDocumentUri, and any other content URI
                // is queried for its own DATA column.
                when {
                    isMediaAuthority(uri) -> queryDataPath(context, uri)
                    DocumentsContract.isDocumentUri(context, uri) -> resolveDocumentPath(context, uri)
                    else -> queryDataColumn(context, uri)
                }
            }
            else -> null
        }
    }

    fun getFilePath(context: Context, uri: Uri): String {
        // From API 29 on, no file path is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return FFmpegKitConfig.getSafParameterForRead(context, uri)
        }

        val path = resolveUriPath(context, uri)

        if (path != null) {
            return path
        }

        return FFmpegKitConfig.getSafParameterForRead(context, uri)
    }

    /**
     * Same lookup as queryDataColumn with no selection; resolveUriPath uses it for URIs whose
     * authority is media.
     */
    fun queryDataPath(context: Context, uri: Uri): String? {
        return try {
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)

                    it.getString(columnIndex)
                } else {
                    null
                }
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun isMediaAuthority(uri: Uri): Boolean {
        return uri.authority == "media"
    }
}
