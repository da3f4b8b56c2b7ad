/*
 * Draws audio peaks as bars, painting each bar whose left edge lies at or before the progress
 * fraction as played and the rest with a second paint. A touch or a drag sets the progress from
 * the finger's x position and reports the clamped fraction to the listener. setProgress called
 * from code only redraws and does not call the listener.
 */
package com.github.garsario.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Waveform bars of an audio track with a played part; a touch reports the fraction 0..1. */
class AudioPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var waveform = FloatArray(0)
    private var progress = 0f
    private var listener: ((Float) -> Unit)? = null
    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x3F, 0x51, 0xB5) }
    private val restPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }

    fun setWaveformData(data: FloatArray) {
        // Keeps the caller's array rather than a copy, so later changes to it appear at the next
        // redraw.
        waveform = data
        invalidate()
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    fun setOnProgressChangeListener(l: (Float) -> Unit) {
        listener = l
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        setProgress(event.x / width)
        listener?.invoke(progress)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        if (waveform.isEmpty()) return
        val step = width.toFloat() / waveform.size
        val mid = height / 2f
        waveform.forEachIndexed { i, peak ->
            val x = i * step
            val half = (peak.coerceIn(0f, 1f) * mid).coerceAtLeast(1f)
            // Compares the bar's left edge: with 100 bars at progress 0.5, bars 0 to 50 count as
            // played, since bar 50 starts at exactly 0.5.
            val paint = if (x / width <= progress) playedPaint else restPaint
            canvas.drawRect(x, mid - half, x + step * 2 / 3, mid + half, paint)
        }
    }
}
