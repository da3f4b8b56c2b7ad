package mime

import android.webkit.MimeTypeMap
import java.util.Locale

/**
 * MIME types of the media the app reads and writes, and the file extensions that go with them.
 * The app's own table comes first, so answers do not depend on the device's MimeTypeMap; the
 * system map is asked only for types the table lacks.
 */
object MimeTypes {
    /** Extension to MIME type; where one type has several extensions, the first one listed is its usual extension. */
    private val TABLE: List<Pair<String, String>> = listOf(
        "mp4" to "video/mp4", "m4v" to "video/mp4", "mkv" to "video/x-matroska", "webm" to "video/webm",
        "3gp" to "video/3gpp", "3g2" to "video/3gpp2", "mov" to "video/quicktime", "avi" to "video/x-msvideo",
        "flv" to "video/x-flv", "wmv" to "video/x-ms-wmv", "ts" to "video/mp2t", "mpg" to "video/mpeg",
        "mpeg" to "video/mpeg",
        "mp3" to "audio/mpeg", "m4a" to "audio/mp4", "aac" to "audio/aac", "wav" to "audio/x-wav",
        "wav" to "audio/wav", "flac" to "audio/flac", "ogg" to "audio/ogg", "oga" to "audio/ogg",
        "opus" to "audio/opus", "amr" to "audio/amr", "wma" to "audio/x-ms-wma", "ac3" to "audio/ac3",
        "mka" to "audio/x-matroska", "m4a" to "audio/x-m4a", "aac" to "audio/aac-adts",
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
        "webp" to "image/webp", "bmp" to "image/bmp", "heic" to "image/heic", "heif" to "image/heif",
        "txt" to "text/plain"
    )

    @JvmStatic
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/", ignoreCase = true) == true

    @JvmStatic
    fun isAudio(mimeType: String?): Boolean = mimeType?.startsWith("audio/", ignoreCase = true) == true

    @JvmStatic
    fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image/", ignoreCase = true) == true

    /** "mp3" or ".MP3" gives "audio/mpeg"; "" when the extension is unknown. */
    @JvmStatic
    fun getMimeTypeFromExtension(extension: String?): String {
        val ext = extension?.trim()?.removePrefix(".")?.lowercase(Locale.ROOT)
        if (ext.isNullOrEmpty()) return ""
        TABLE.firstOrNull { it.first == ext }?.let { return it.second }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: ""
    }

    /** MIME type told by a file name's extension: "clip.MKV" gives "video/x-matroska"; "" when unknown. */
    @JvmStatic
    fun getMimeType(fileName: String?): String {
        val name = fileName?.substringAfterLast('/') ?: return ""
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else getMimeTypeFromExtension(name.substring(dot + 1))
    }

    /** "video/mp4" gives "mp4", "audio/mpeg" gives "mp3"; "" when unknown or a family wildcard. */
    @JvmStatic
    fun getExtensionFromMimeType(mimeType: String?): String {
        val mime = mimeType?.substringBefore(';')?.trim()?.lowercase(Locale.ROOT)
        if (mime.isNullOrEmpty() || mime.endsWith("/*")) return ""
        TABLE.firstOrNull { it.second == mime }?.let { return it.first }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: ""
    }

    /** Short format name for display: the usual extension ("mp3"), else the MIME subtype ("x-foo"), else "". */
    @JvmStatic
    fun getFormatName(mimeType: String?): String =
        getExtensionFromMimeType(mimeType).ifEmpty { mimeType?.substringAfter('/', "")?.substringBefore(';') ?: "" }
}

fun String?.isVideoMimeType(): Boolean = MimeTypes.isVideo(this)

fun String?.isAudioMimeType(): Boolean = MimeTypes.isAudio(this)

fun String?.isImageMimeType(): Boolean = MimeTypes.isImage(this)
