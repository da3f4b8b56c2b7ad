/*
 * A selectable color value with an optional name that defaults to empty.
 */
package app.picker

data class ColorOption(
    val color: Int,
    val name: String = ""
)
