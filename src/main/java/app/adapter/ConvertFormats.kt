/*
 * Exposes the audio and video conversion format enums as lists and turns a mime type into a short
 * subtype label for display.
 */
package app.adapter

import mime.MimeTypes
import com.github.garsario.ffmpeg.data.AudioConvertFormat
import com.github.garsario.ffmpeg.data.VideoConvertFormat

object ConvertFormats {
    val audioFormats: List<AudioConvertFormat> get() = AudioConvertFormat.entries
    val videoFormats: List<VideoConvertFormat> get() = VideoConvertFormat.entries

    val audioConvertFormats: List<AudioConvertFormat> get() = AudioConvertFormat.entries

    // Known extension for the mime type, else the part after the last '/'
    fun getMimeSubtype(mimeType: String): String =
        MimeTypes.getExtensionFromMimeType(mimeType).run {
            // An empty extension falls back to the text after the last '/': "video/x-matroska"
            // gives "x-matroska", while "video/" or a string with no slash gives "".
            if (this.length > 0) {
                this
            } else {
                val separatorIndex = mimeType.lastIndexOf("/")
                if (separatorIndex != -1 && separatorIndex + 1 < mimeType.length) {
                    mimeType.substring(separatorIndex + 1)
                } else {
                    ""
                }
            }
        }
}
