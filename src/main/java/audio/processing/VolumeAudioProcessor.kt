/*
 * Scales PCM samples by a settable gain and passes the audio format through unchanged. queueInput
 * writes each input buffer into one reused direct scratch buffer: it multiplies and clamps 16-bit
 * and float samples, and copies other encodings as they are. getOutput hands that buffer over
 * once. The processor ends only after queueEndOfStream and after the last output is taken. flush
 * drops pending output, and reset also restores gain 1 and unset formats.
 */
package audio.processing

import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import app.ui.Logger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.nio.ShortBuffer

class VolumeAudioProcessor : AudioProcessor {

    /**
     * Gain factor, with no range check: 1 leaves samples unchanged and 0 silences 16-bit and float
     * audio.
     */
    private var volume = 1f
    private var inputFormat = AudioProcessor.AudioFormat.NOT_SET
    private var outputFormat = AudioProcessor.AudioFormat.NOT_SET
    /**
     * Reused for every input. The caller must take the output before queueing more data, because
     * the next queueInput overwrites this buffer.
     */
    private var scratchBuffer: ByteBuffer = ByteBuffer.allocateDirect(0)
    private var outputBuffer: ByteBuffer = ByteBuffer.allocateDirect(0)
    private var inputEnded = false

    /**
     * Gets the output audio format.
     *
     * @return The output audio format.
     */
    fun getOutputFormat(): AudioProcessor.AudioFormat {
        return outputFormat
    }

    /**
     * Returns true.
     */
    override fun isActive(): Boolean {
        return true
    }

    override fun isEnded(): Boolean {
        return inputEnded && !outputBuffer.hasRemaining()
    }

    override fun getOutput(): ByteBuffer {
        val output = outputBuffer
        // Swapping in the empty buffer stops the same data being returned twice and lets isEnded
        // report true.
        outputBuffer = AudioProcessor.EMPTY_BUFFER
        return output
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        if (!inputBuffer.hasRemaining()) {
            return
        }

        val remaining: Int = inputBuffer.remaining()
        // Grows only when the input is larger than the current capacity, to exactly that size, in
        // native byte order.
        if (scratchBuffer.capacity() < remaining) {
            scratchBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else {
            scratchBuffer.clear()
        }
        Logger.d("audio encoding type: ${inputFormat.encoding}")
        when (inputFormat.encoding) {
            C.ENCODING_PCM_16BIT -> {
                val nowBuffer: ShortBuffer = inputBuffer.asShortBuffer()
                val targetBuffer: ShortBuffer = scratchBuffer.asShortBuffer()
                targetBuffer.clear()
                while (nowBuffer.hasRemaining()) {
                    val now: Short = nowBuffer.get()
                    // Truncates toward zero and then clamps: 20000 at gain 2 gives 32767, and 3 at
                    // gain 0.5 gives 1.
                    val target = (now * volume).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
                    targetBuffer.put(target)
                }
                // Writes through the view do not move scratchBuffer, so the limit comes from the
                // samples written and the position stays at 0. For example, 512 samples give a
                // limit of 1024 bytes.
                scratchBuffer.limit(targetBuffer.position() * Short.SIZE_BYTES)
            }
            C.ENCODING_PCM_FLOAT -> {
                val nowBuffer: FloatBuffer = inputBuffer.asFloatBuffer()
                val targetBuffer: FloatBuffer = scratchBuffer.asFloatBuffer()
                targetBuffer.clear()
                while (nowBuffer.hasRemaining()) {
                    val now: Float = nowBuffer.get()
                    val target = (now * volume).coerceIn(-1.0f, 1.0f)
                    targetBuffer.put(target)
                }
                scratchBuffer.limit(targetBuffer.position() * Float.SIZE_BYTES)
            }
            else -> {
                // Other encodings skip the gain. flip sets the limit to the bytes copied and the
                // position back to 0.
                while (inputBuffer.hasRemaining()) {
                    val now: Byte = inputBuffer.get()
                    scratchBuffer.put(now)
                }
                scratchBuffer.flip()
            }
        }
        // The short and float views read without advancing inputBuffer, so the whole input is
        // marked consumed here.
        inputBuffer.position(inputBuffer.limit())
        outputBuffer = scratchBuffer
    }

    override fun queueEndOfStream() {
        inputEnded = true
    }

    override fun flush() {
        scratchBuffer.clear()
        outputBuffer = AudioProcessor.EMPTY_BUFFER
        inputEnded = false
    }

    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        inputFormat = inputAudioFormat
        outputFormat = inputAudioFormat
        return inputAudioFormat
    }

    /**
     * Sets the volume during playback
     * @param volume The volume to set (via ratio)
     */
    fun setVolume(volume: Float) {
        // Takes effect from the next queueInput; output already produced keeps the old gain.
        this.volume = volume
    }

    override fun reset() {
        flush()
        volume = 1f
        inputFormat = AudioProcessor.AudioFormat.NOT_SET
        outputFormat = AudioProcessor.AudioFormat.NOT_SET
    }
}
