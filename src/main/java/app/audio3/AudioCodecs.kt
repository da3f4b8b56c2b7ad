/*
 * Groups nullable audio stream properties in a nested data class; each property is also exposed
 * through an Alt getter.
 */
package app.audio3

class AudioCodecs {
    data class AudioCodecInfo(
        val bitrate: Int?,
        val sampleRate: Int?,
        val channelCount: Int?,
        val duration: Long?,
        val mimeType: String?
    ) {
        fun getMimeTypeAlt() = mimeType

        fun getBitrateAlt() = bitrate

        fun getSampleRateAlt() = sampleRate

        fun getChannelCountAlt() = channelCount


        fun getDurationAlt() = duration

    }
}
