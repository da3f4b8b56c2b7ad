/*
 * One aspect ratio choice: label, key, width and height parts, and an original flag.
 */
package app.merge

data class RatioItem(
    val name: String,
    val ratio: String,
    val widthRatio: Int,
    val heightRatio: Int,
    val isOriginal: Boolean = false
)
