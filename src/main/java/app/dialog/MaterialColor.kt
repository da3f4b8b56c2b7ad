/*
 * Pairs a display name such as "Red 500" with its ARGB color int.
 */
package app.dialog

data class MaterialColor(
    val name: String,
    val color: Int
)
