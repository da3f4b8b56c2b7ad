/*
 * Helpers for theme colors and for loading drawables. The color getters resolve Material theme
 * attributes on the given view through MaterialColors. loadDrawable picks a loader from the URI
 * scheme, and getResourceUri builds an android.resource URI whose numeric last segment
 * loadDrawable's resource branch can read back.
 */
package ui.fragment

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.github.daldeno.R
import com.google.android.material.color.MaterialColors
import androidx.annotation.AnyRes

object ResourceHelper {

    fun getAccentColor(view: View): Int {
        return MaterialColors.getColor(view, R.attr.colorAccent)
    }

    fun getOnSurfaceColor(view: View, variant: Boolean = false): Int {
        return MaterialColors.getColor(
            view,
            if (variant) R.attr.colorOnSurfaceVariant else R.attr.colorOnSurface
        )
    }

    fun getOutlineColor(view: View, variant: Boolean = false): Int {
        return MaterialColors.getColor(
            view,
            if (variant) R.attr.colorOutlineVariant else R.attr.colorOutline
        )
    }

    fun loadDrawable(context: Context, uri: Uri): Drawable? {
        return try {
            when (uri.scheme) {

                // A null stream from the resolver yields null without throwing.
                ContentResolver.SCHEME_CONTENT -> context.contentResolver.openInputStream(uri)?.use {
                    Drawable.createFromStream(it, uri.toString())
                }

                ContentResolver.SCHEME_FILE -> Drawable.createFromPath(uri.path)

                ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                    val resourceId = uri.lastPathSegment?.toIntOrNull()
                    if (resourceId == null) {
                        null
                    } else {
                        context.getDrawable(resourceId)
                    }
                }

                "assets" -> {
                    val assetPath = uri.path?.removePrefix("/") ?: return null
                    context.assets.open(assetPath).use {
                        Drawable.createFromStream(it, uri.toString())
                    }
                }

                else -> context.contentResolver.openInputStream(uri)?.use {
                    Drawable.createFromStream(it, uri.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getResourceUri(context: Context, @AnyRes resourceId: Int): Uri {
        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resourceId")
    }

}
