/*
 * Holds one named hue with its colors, ordered by shade number as they were built.
 */
package app.dialog

data class MaterialColorGroup(
    val name: String,
    val colors: List<MaterialColor>
)
