package app.crop

/**
 * A crop ratio width:height; (-1, -1) is the free crop.
 */
data class AspectRatio(val width: Int, val height: Int) {
    val value: Float get() = width.toFloat() / height
}
