/*
 * A platform ProgressBar in the Material horizontal style, with its maximum set to 100 on creation
 * so progress reads as a percent.
 */
package com.github.garsario.features.processing

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** 水平进度条，progress 取 0..100 */
class HorizontalProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs, 0, android.R.style.Widget_Material_ProgressBar_Horizontal) {
    init {
        max = 100
    }
}
