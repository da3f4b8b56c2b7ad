/*
 * Sample rates offered for output, shown and parsed as text such as "44100Hz".
 */
package com.github.garsario.audio.toaudio.data

enum class AudioFrequency(val hz: Int) {
    HZ_8000(8000), HZ_16000(16000), HZ_22050(22050), HZ_32000(32000), HZ_44100(44100), HZ_48000(48000);

    override fun toString(): String = "${hz}Hz"

    companion object {
        /**
         * Text that matches no entry, such as "44.1kHz", falls back to HZ_44100 rather than
         * failing.
         */
        fun fromString(text: String): AudioFrequency = entries.firstOrNull { it.toString() == text } ?: HZ_44100
    }
}
