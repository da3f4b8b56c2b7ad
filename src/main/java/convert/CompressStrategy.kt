package convert

/** Picks a JPEG quality from a source image's size in bytes. */
interface CompressStrategy {
    fun estimateQuality(bytes: Long): Int
}
