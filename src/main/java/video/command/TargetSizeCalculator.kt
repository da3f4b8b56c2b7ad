package video.command

/**
 * Keeps 5% of a target file size free for the container and the encoder's rate overshoot.
 */
object TargetSizeCalculator {
    fun adjustTargetSize(sizeBytes: Long): Long = sizeBytes * 95 / 100
}
