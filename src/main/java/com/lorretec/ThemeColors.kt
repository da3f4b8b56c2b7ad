package com.lorretec

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.google.android.material.color.MaterialColors

/**
 * Colours taken from the current theme.
 */
object ThemeColors {

    /** The colour of the theme attribute, or defaultColor when the theme lacks it. */
    @JvmStatic
    @ColorInt
    fun resolveColor(context: Context, @AttrRes attr: Int, @ColorInt defaultColor: Int): Int =
        MaterialColors.getColor(context, attr, defaultColor)
}
