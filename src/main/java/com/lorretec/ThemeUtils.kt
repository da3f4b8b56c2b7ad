package com.lorretec

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.color.MaterialColors

/**
 * Colors and drawables looked up in the current theme.
 */
object ThemeUtils {
    /** The color the theme gives [attr], or [defaultColor] when the theme does not set it. */
    @JvmStatic
    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attr: Int, @ColorInt defaultColor: Int): Int =
        MaterialColors.getColor(context, attr, defaultColor)

    /** The color the view's theme gives [attr]; throws when the theme does not set it. */
    @JvmStatic
    @ColorInt
    fun getColor(view: View, @AttrRes attr: Int): Int = MaterialColors.getColor(view, attr)

    /**
     * android:textColorSecondary when [secondary], else android:textColorPrimary, in the default
     * state; [defaultColor] when the theme has neither.
     */
    @JvmStatic
    @ColorInt
    fun resolveTextColor(context: Context, @ColorInt defaultColor: Int, secondary: Boolean): Int {
        val attr = if (secondary) android.R.attr.textColorSecondary else android.R.attr.textColorPrimary
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return defaultColor
        return if (value.resourceId != 0) {
            context.getColorStateList(value.resourceId).defaultColor
        } else if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            value.data
        } else {
            defaultColor
        }
    }

    /** Drawable resource id of ?attr/selectableItemBackground (the ripple rows use), 0 if unset. */
    @JvmStatic
    fun getSelectableBackground(context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        return value.resourceId
    }

    /** A tinted copy of [drawable]; the original, which may be shared, is left as it was. */
    @JvmStatic
    fun tintDrawable(drawable: Drawable, @ColorInt color: Int): Drawable {
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }
}
