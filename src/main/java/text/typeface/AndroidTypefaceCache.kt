/*
 * Loads a Typeface for a font object and memoizes it in a SieveCache under a string key taken from
 * the font. loadTypeface builds the key first, returns any cached hit, and otherwise loads by font
 * subtype and stores the result. Font subtypes that neither branch handles throw
 * IllegalArgumentException.
 */
package text.typeface

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import androidx.collection.SieveCache
import androidx.compose.ui.text.font.d_2
import androidx.compose.ui.text.font.j1_2
import androidx.compose.ui.text.font.j_2
import androidx.compose.ui.text.font.u_2

@Deprecated(message = "Duplicate cache")
object AndroidTypefaceCache {
    private val typefaceCache: SieveCache<String, Typeface> = SieveCache(16, 16)

    /**
     * Resource fonts key as "res:" plus the string of the resource's TypedValue, and j_2 fonts use
     * g(). Any other type throws here, before loadTypeface reaches its own when.
     */
    private fun <T : u_2> T.toCacheKey(context: Context): String? {
        return when (val resolvedFont = this) {
            is j1_2 -> {
                val value = TypedValue()
                context.resources.getValue(resolvedFont.i(), value, true)
                "res:${value.string?.toString()!!}"
            }

            is j_2 -> resolvedFont.g()

            else -> throw IllegalArgumentException("Unknown font type: $resolvedFont")
        }
    }

    fun <T : u_2> loadTypeface(context: Context, resolvedFont: T): Typeface {
        val key = resolvedFont.toCacheKey(context)
        // A null key skips both the lookup and the later insert, so such a font is loaded again on
        // every call.
        val cachedFont = key?.let { typefaceCache.v(it) }
        if (cachedFont != null) return cachedFont

        var newFont: Typeface? = when (resolvedFont) {
            is j1_2 -> {
                // API 26 and later load through ResourceFontLoader, while older versions use
                // c3.i_2.j and throw a NullPointerException if it returns null.
                if (Build.VERSION.SDK_INT >= 26) {
                    ResourceFontLoader.create(context, resolvedFont.i())
                } else {
                    c3.i_2.j(context, resolvedFont.i())!!
                }
            }

            is d_2 -> resolvedFont.a().b(context, resolvedFont)

            else -> throw IllegalArgumentException("Unknown font type: $resolvedFont")
        }

        // A null load becomes an IllegalArgumentException that names the font, so a null is never
        // cached.
        if (newFont == null) {
            throw IllegalArgumentException("Unable to load font $resolvedFont")
        }

        if (key != null) {
            typefaceCache.Z(key, newFont)
        }

        return requireNotNull(newFont)
    }
}
