package com.github.daldeno.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.slider.Slider

/**
 * Opacity slider from 0 to 100 %, its track tinted with the colour being picked.
 */
class AlphaSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Slider(context, attrs) {

    init {
        valueFrom = 0f
        valueTo = 100f
        stepSize = 1f
    }

    fun setOnValueChangeListener(listener: (Float) -> Unit) {
        addOnChangeListener { _, value, _ -> listener(value) }
    }

    fun setValue(percent: Int) {
        value = percent.coerceIn(0, 100).toFloat()
    }

    fun setColor(color: Int) {
        trackActiveTintList = ColorStateList.valueOf(color)
        thumbTintList = ColorStateList.valueOf(color)
    }
}
