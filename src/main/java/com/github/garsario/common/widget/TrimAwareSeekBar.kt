/*
 * A seek bar whose own change listener holds a user's drag inside the kept range, forwards the
 * position as a percent and reports when the drag ends. The range is stored as fractions and
 * turned into progress units against max at each change, so it stays right if max changes later.
 * onDraw shades the track outside the range after the normal bar is drawn.
 */
package com.github.garsario.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A seek bar over a clip's full length that shades the parts outside the kept range and keeps the
 * thumb inside that range when the user drags it.
 */
class TrimAwareSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

    interface OnSeekStateListener {
        fun onProgressChanged(percent: Int)
        fun onSeekFinished()
    }

    private var trimStart = 0f
    private var trimEnd = 1f
    private var seekStateListener: OnSeekStateListener? = null
    private val shadePaint = Paint().apply { color = Color.argb(96, 0, 0, 0) }

    init {
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // Example: max 1000 and a range of 0.2..0.6 turn a drag to 900 into 600, which is
                // reported as 60.
                val clamped = progress.coerceIn((trimStart * max).toInt(), (trimEnd * max).toInt())
                // Setting the progress from code calls this listener again with fromUser false,
                // which the first check ignores.
                if (clamped != progress) setProgress(clamped)
                // coerceAtLeast(1) keeps a max of 0 from dividing by zero.
                seekStateListener?.onProgressChanged(clamped * 100 / max.coerceAtLeast(1))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekStateListener?.onSeekFinished()
            }
        })
    }

    /** The kept range as fractions 0..1 of the full length. */
    fun setTrimRange(start: Float, end: Float) {
        trimStart = start.coerceIn(0f, 1f)
        // The end is clamped so that it never lies before the start.
        trimEnd = end.coerceIn(trimStart, 1f)
        invalidate()
    }

    fun setOnSeekStateListener(listener: OnSeekStateListener?) {
        seekStateListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val trackWidth = width - paddingLeft - paddingRight
        val left = paddingLeft + trackWidth * trimStart
        val right = paddingLeft + trackWidth * trimEnd
        canvas.drawRect(paddingLeft.toFloat(), 0f, left, height.toFloat(), shadePaint)
        canvas.drawRect(right, 0f, (width - paddingRight).toFloat(), height.toFloat(), shadePaint)
    }
}
