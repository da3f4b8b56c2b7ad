/*
 * Builds the picker palette by looking up color resources by name at runtime, with one group per
 * hue in a fixed order. Each call resolves every resource again, because nothing is cached.
 */
package app.dialog

import android.content.Context
import androidx.core.content.ContextCompat

object PaletteProvider {
    private val groupNames = listOf(
        "Red" to "md_red",
        "Pink" to "md_pink",
        "Purple" to "md_purple",
        "Deep Purple" to "md_deep_purple",
        "Indigo" to "md_indigo",
        "Blue" to "md_blue",
        "Light Blue" to "md_light_blue",
        "Cyan" to "md_cyan",
        "Teal" to "md_teal",
        "Green" to "md_green",
        "Light Green" to "md_light_green",
        "Lime" to "md_lime",
        "Yellow" to "md_yellow",
        "Amber" to "md_amber",
        "Orange" to "md_orange",
        "Deep Orange" to "md_deep_orange",
        "Brown" to "md_brown",
        "Grey" to "md_grey",
        "Blue Grey" to "md_blue_grey"
    )

    /**
     * Each group prefix and shade form a resource name, so md_red with 500 gives md_red_500, which
     * is labelled "Red 500".
     */
    private val shades = listOf(50, 100, 200, 300, 400, 500, 600, 700, 800, 900)

    fun groups(context: Context): List<MaterialColorGroup> {
        return groupNames.map { buildGroup(context, it.first, it.second) }
    }

    /**
     * Returns all colors as a flat list.
     */
    fun allColors(context: Context): List<MaterialColor> = groups(context).flatMap { it.colors }

    private fun buildGroup(context: Context, displayName: String, base: String): MaterialColorGroup {
        val colors = shades.mapNotNull { shade ->
            val resName = "${base}_${shade}"
            // getIdentifier returns 0 when no color resource has that name, and such shades are
            // skipped, so a group can have fewer than ten colors or none.
            val resId = context.resources.getIdentifier(resName, "color", context.packageName)
            if (resId != 0) {
                val colorInt = ContextCompat.getColor(context, resId)
                MaterialColor("$displayName $shade", colorInt)
            } else {
                null
            }
        }
        return MaterialColorGroup(displayName, colors)
    }
}
