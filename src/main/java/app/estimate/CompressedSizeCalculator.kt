package app.estimate

/**
 * Estimated size of a compressed video from its total bit rate.
 */
object CompressedSizeCalculator {
    /**
     * Bytes that [durationMs] of media takes at [bitrate] bits per second: 2,000,000 b/s for
     * 10,000 ms gives 2,500,000 bytes.
     */
    fun calculate(bitrate: Double, durationMs: Long): Long = (bitrate * durationMs / 8000.0).toLong()
}
