package com.github.lorlezo

import android.content.Context
import android.os.Parcelable
import com.google.android.material.color.MaterialColors
import kotlinx.parcelize.Parcelize

/**
 * The options a picker is started with (extra "data_options") and the picker's default style.
 */
object ImageSelector {

    /**
     * mimeTypes: the first one picks the mode (video, audio, gif, else image); a wildcard subtype stands for
     * the whole collection. Columns of 1 or less mean single pick; maxCount limits a multi pick.
     */
    @Parcelize
    data class Options(
        val mimeTypes: ArrayList<String>? = null,
        val filterMimeTypes: ArrayList<String>? = null,
        val isShowImageOnly: Boolean = false,
        val maxCount: Int = 1,
        val style: SelectStyle? = null,
        val imageColumns: Int = 1,
        val videoColumns: Int = 1,
        val isShowBottomBanner: Boolean = false,
    ) : Parcelable

    /** Colours from the activity's theme. */
    fun defaultStyle(context: Context, showIndicator: Boolean): SelectStyle {
        val surface = MaterialColors.getColor(context, com.google.android.material.R.attr.colorSurface, 0)
        val onSurface = MaterialColors.getColor(context, com.google.android.material.R.attr.colorOnSurface, 0)
        val primary = MaterialColors.getColor(context, androidx.appcompat.R.attr.colorPrimary, 0)
        return SelectStyle(
            backgroundColor = surface,
            titleColor = onSurface,
            descColor = MaterialColors.getColor(context, com.google.android.material.R.attr.colorOnSurfaceVariant, onSurface),
            dividerColor = primary,
            showIndicator = showIndicator,
            topBackgroundColor = surface,
            indicatorColor = primary,
            buttonColor = primary,
            folderBackgroundColor = surface,
        )
    }

    /** Fills every colour of [style] left at 0 from [defaults]. */
    fun applyDefaults(defaults: SelectStyle, style: SelectStyle) {
        if (style.backgroundColor == 0) style.backgroundColor = defaults.backgroundColor
        if (style.titleColor == 0) style.titleColor = defaults.titleColor
        if (style.descColor == 0) style.descColor = defaults.descColor
        if (style.dividerColor == 0) style.dividerColor = defaults.dividerColor
        if (style.topBackgroundColor == 0) style.topBackgroundColor = defaults.topBackgroundColor
        if (style.indicatorColor == 0) style.indicatorColor = defaults.indicatorColor
        if (style.buttonColor == 0) style.buttonColor = defaults.buttonColor
        if (style.folderBackgroundColor == 0) style.folderBackgroundColor = defaults.folderBackgroundColor
    }
}
