/*
 * Immutable value for one menu entry: an id and a title, plus an optional drawable icon and an
 * optional tint color.
 */
package com.github.garsario.common.widget

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class MaterialMenuItem(
    val id: Int,
    val title: CharSequence,
    @DrawableRes val iconRes: Int? = null,
    @ColorInt val iconTint: Int? = null
)
