package com.github.daldeno.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A swatch of the picked colour over a grey checkerboard, so its transparency shows.
 */
class ColorPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val cell = 8 * resources.displayMetrics.density
    private val checker = Paint().apply { color = Color.LTGRAY }
    private val fill = Paint().apply { color = Color.BLACK }

    fun setColor(color: Int) {
        fill.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        var y = 0
        while (y * cell < height) {
            var x = y % 2
            while (x * cell < width) {
                canvas.drawRect(x * cell, y * cell, (x + 1) * cell, (y + 1) * cell, checker)
                x += 2
            }
            y++
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fill)
    }
}
