/*
 * Checks a MIME type against fixed sets for video, audio and images. The check lowercases the
 * type, then looks for an exact match in that family's set.
 */
package mime

/** MIME types the app's own preview screens can play or show. */
object MimeTypeChecker {
    private val VIDEO = setOf("video/mp4", "video/3gpp", "video/webm", "video/x-matroska")
    /**
     * "audio/amr" is not in this set, although MimeTypes knows it as an audio type.
     */
    private val AUDIO = setOf("audio/mpeg", "audio/mp4", "audio/aac", "audio/ogg", "audio/wav", "audio/flac", "audio/x-wav")
    private val IMAGE = setOf("image/jpeg", "image/png", "image/webp", "image/gif", "image/bmp")

    fun isVideoSupported(mimeType: String): Boolean = mimeType.lowercase() in VIDEO

    fun isAudioSupported(mimeType: String): Boolean = mimeType.lowercase() in AUDIO

    fun isImageSupported(mimeType: String): Boolean = mimeType.lowercase() in IMAGE
}
