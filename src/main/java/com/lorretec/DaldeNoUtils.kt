package com.lorretec

import androidx.core.graphics.ColorUtils

object DaldeNoUtils {
    /** True for colours light enough to need dark text and icons on them. */
    fun isLightColor(color: Int): Boolean = ColorUtils.calculateLuminance(color) > 0.5
}
