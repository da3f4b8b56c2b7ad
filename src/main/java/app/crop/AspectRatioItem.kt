package app.crop

/**
 * Pairs an aspect ratio with an optional icon resource; null hides the image.
 */
data class AspectRatioItem(
    val aspectRatio: AspectRatio,
    val icon: Int? = null,
)
