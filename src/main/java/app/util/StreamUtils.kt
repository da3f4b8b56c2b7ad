package app.util

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Stream copy, close and file-type sniffing from the first bytes of a file.
 */
object StreamUtils {
    /** Reads up to [size] bytes from the start of [input]; fewer when the stream is shorter, null on error or when empty. */
    @JvmStatic
    fun readHeader(input: InputStream, size: Int): ByteArray? {
        return try {
            val buffer = ByteArray(size)
            var read = 0
            while (read < size) {
                val n = input.read(buffer, read, size - read)
                if (n < 0) break
                read += n
            }
            if (read == 0) null else buffer.copyOf(read)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * File extension (without dot) told by the magic bytes of [header], or "" when unknown.
     * Covers the containers the app reads and writes: mp4/mov/3gp/m4a, mkv/webm, avi, wav, flv,
     * mp3, aac, flac, ogg, amr, jpg, png, gif, webp, bmp, heic.
     */
    @JvmStatic
    fun detectFileExtension(header: ByteArray): String {
        fun at(offset: Int, vararg bytes: Int): Boolean =
            header.size >= offset + bytes.size && bytes.indices.all { header[offset + it].toInt() and 0xFF == bytes[it] }
        fun ascii(offset: Int, text: String): Boolean = at(offset, *text.map { it.code }.toIntArray())

        return when {
            ascii(4, "ftyp") -> {
                val brand = if (header.size >= 12) String(header, 8, 4, Charsets.US_ASCII) else ""
                when {
                    brand.startsWith("qt") -> "mov"
                    brand.startsWith("3g") -> "3gp"
                    brand.startsWith("M4A") -> "m4a"
                    brand.startsWith("heic") || brand.startsWith("heix") || brand.startsWith("mif1") -> "heic"
                    else -> "mp4"
                }
            }
            at(0, 0x1A, 0x45, 0xDF, 0xA3) -> if (String(header, Charsets.ISO_8859_1).contains("webm")) "webm" else "mkv"
            ascii(0, "RIFF") && ascii(8, "AVI ") -> "avi"
            ascii(0, "RIFF") && ascii(8, "WAVE") -> "wav"
            ascii(0, "RIFF") && ascii(8, "WEBP") -> "webp"
            ascii(0, "FLV") -> "flv"
            ascii(0, "ID3") || at(0, 0xFF, 0xFB) || at(0, 0xFF, 0xF3) || at(0, 0xFF, 0xF2) -> "mp3"
            at(0, 0xFF, 0xF1) || at(0, 0xFF, 0xF9) -> "aac"
            ascii(0, "fLaC") -> "flac"
            ascii(0, "OggS") -> "ogg"
            ascii(0, "#!AMR") -> "amr"
            at(0, 0xFF, 0xD8, 0xFF) -> "jpg"
            at(0, 0x89, 0x50, 0x4E, 0x47) -> "png"
            ascii(0, "GIF8") -> "gif"
            ascii(0, "BM") -> "bmp"
            else -> ""
        }
    }

    /** Copies all of [input] to [output]; false when there is no input or the copy fails. Neither stream is closed. */
    @JvmStatic
    fun copyStream(input: InputStream?, output: OutputStream): Boolean {
        if (input == null) return false
        return try {
            input.copyTo(output)
            output.flush()
            true
        } catch (e: IOException) {
            false
        }
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }
}
