/*
 * A named output resolution given as width and height.
 */
package app.merge

data class ResolutionItem(
    val name: String,
    val width: Int,
    val height: Int
)
