package app.pelrolin

import convert.CompressStrategy

/** Larger sources get a lower JPEG quality so the embedded cover stays small. */
class BitrateEstimator : CompressStrategy {
    override fun estimateQuality(bytes: Long): Int = when {
        bytes > 4_000_000L -> 70
        bytes > 1_000_000L -> 80
        else -> 90
    }
}
