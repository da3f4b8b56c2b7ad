/*
 * Draws a horizontal track split into colored segments, one for each item with a positive trimmed
 * length, each as wide as its share of the summed duration. A round thumb marks the playback
 * position. setItems fixes the total and setProgress moves the thumb. Dragging turns the touch x
 * into a position in the same units, which is reported through the seek, seek-start and seek-stop
 * callbacks. Every state change calls invalidate, so onDraw repaints from the stored fields.
 */
package com.github.garsario.features.audio.merge

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.util.DensityUtils
import com.github.garsario.R
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.min
import ui.fragment.ResourceHelper

class AudioMergeProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var items: List<AudioMergeItem> = emptyList()
    /**
     * Sum of positive trimmed lengths; when it is zero the view draws an empty gray track and
     * touch seeking does nothing.
     */
    private var totalDuration: Long = 0L
    private var progress: Long = 0L
    private var currentIndex: Int = -1
    /**
     * Track thickness in pixels; it also sets the corner radius and the measured height.
     */
    private var progressWidth: Float = 8f
    /**
     * Pixels cut from the right end of each segment so that neighbors are visibly separated.
     */
    private var segmentGap: Float = 1f

    private val itemPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    private val emptyPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, android.R.color.darker_gray)
        alpha = 60
    }
    private val thumbPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ResourceHelper.getAccentColor(this@AudioMergeProgressView)
        setShadowLayer(8f, 0f, 2f, 0x40000000)
    }

    private val trackRect = RectF()

    private var onSeekListener: ((Long) -> Unit)? = null
    private var onSeekStartListener: (() -> Unit)? = null
    private var onSeekStopListener: ((Long) -> Unit)? = null
    private var isDragging = false
    private var touchStartX = 0f

    private var thumbRadius = 12F

    init {
        // Styled attributes override the default 4dp thickness and 1dp gap; the typed array is
        // recycled even if reading fails.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.AudioMergeProgressView, defStyleAttr, 0)
        try {
            progressWidth = a.getDimension(R.styleable.AudioMergeProgressView_progressWidth, DensityUtils.dpToPx(context, 4f).toFloat())
            segmentGap = a.getDimension(R.styleable.AudioMergeProgressView_segmentGap, DensityUtils.dpToPx(context, 1f).toFloat())
        } finally {
            a.recycle()
        }
        thumbRadius = DensityUtils.dpToPx(context, 8f).toFloat()
        // Software rendering lets the thumb paint's shadow layer show on a circle, which hardware
        // acceleration does not draw on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setItems(items: List<AudioMergeItem>) {
        this.items = items
        // The total is the sum of positive trimmed lengths, e.g. 3000 + 2000 = 5000.
        this.totalDuration = items.sumOf { it.segmentDuration.coerceAtLeast(0L) }
        invalidate()
    }

    fun setProgress(progress: Long, index: Int) {
        this.progress = progress
        this.currentIndex = index
        invalidate()
    }

    fun setOnSeekListener(listener: (Long) -> Unit) {
        onSeekListener = listener
    }

    fun setOnSeekStartListener(listener: () -> Unit) {
        onSeekStartListener = listener
    }

    fun setOnSeekStopListener(listener: (Long) -> Unit) {
        onSeekStopListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (width == 0 || height == 0) return

        val totalW = width.toFloat()
        val totalH = height.toFloat()
        val trackY = totalH / 2f
        val trackTop = trackY - progressWidth / 2f
        val trackBottom = trackY + progressWidth / 2f

        // With nothing to show, a single translucent gray bar fills the width and the thumb sits
        // at the left edge.
        if (items.isEmpty() || totalDuration == 0L) {
            trackRect.set(0f, trackTop, totalW, trackBottom)
            canvas.drawRoundRect(trackRect, progressWidth / 2f, progressWidth / 2f, emptyPaint)
            drawThumb(canvas, totalW, trackY)
            return
        }

        var currentX = 0f

        for (item in items) {
            // Skipped items add nothing to totalDuration either, so the remaining widths still sum
            // to the full track.
            if (item.segmentDuration <= 0) continue

            // For example, a 3000 segment of a 5000 total on a 500-pixel view is 300 wide and is
            // drawn from 0 to 299 with the 1-pixel gap.
            val itemW = (item.segmentDuration.toFloat() / totalDuration.toFloat()) * totalW
            val left = max(0f, currentX)
            val right = min(totalW, currentX + itemW - segmentGap)

            trackRect.set(left, trackTop, right, trackBottom)
            itemPaint.color = item.color

            canvas.drawRoundRect(trackRect, progressWidth / 2f, progressWidth / 2f, itemPaint)
            // Advancing by the unshortened width keeps the gaps from accumulating, so each segment
            // starts at its exact proportional offset.
            currentX += itemW
        }

        drawThumb(canvas, totalW, trackY)
    }

    private fun drawThumb(canvas: Canvas, totalW: Float, trackY: Float) {

        // Without a total duration the thumb rests at the start of the track
        if (totalDuration == 0L) {
            canvas.drawCircle(thumbRadius, trackY, thumbRadius, thumbPaint)
            return
        }

        // For example, progress 2500 of 5000 on 500 pixels puts the thumb center at 250.
        val progressRatio = progress.toFloat() / totalDuration.toFloat()

        val thumbX = progressRatio * totalW

        val minX = thumbRadius
        val maxX = totalW - thumbRadius
        // Clamping keeps the whole circle inside the view, so positions near either end pin the
        // center one radius from the edge.
        val clampedX = thumbX.coerceIn(minX, maxX)
        val finalThumbY = trackY
        canvas.drawCircle(clampedX, finalThumbY, thumbRadius, thumbPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Requests three times the track thickness to leave room for the thumb; the width is taken
        // from the spec in every mode.
        val desiredHeight = (progressWidth * 3).toInt()
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val finalHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> desiredHeight.coerceAtMost(heightSize)
            else -> desiredHeight
        }

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(widthSize, finalHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // A press seeks at once, so onSeekListener fires before onSeekStartListener.
            MotionEvent.ACTION_DOWN -> {
                isDragging = true
                touchStartX = event.x
                updateProgressFromX(event.x, false)
                onSeekStartListener?.invoke()
                true
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) updateProgressFromX(event.x, false)
                true
            }

            // Release or cancel reports the final position only through the stop listener, and
            // only if a drag began with a press on this view.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    updateProgressFromX(event.x, true)
                }
                true
            }

            else -> super.onTouchEvent(event)
        }
    }

    private fun updateProgressFromX(x: Float, isStop: Boolean) {
        if (width == 0 || totalDuration == 0L) return
        // The full view width maps linearly onto the total and ignores the thumb inset. For
        // example, x 125 of 500 with a total of 5000 gives 1250. Touches outside the view clamp to
        // 0 or to the total.
        val progressRatio = x / width.toFloat()
        val clampedRatio = progressRatio.coerceIn(0f, 1f)
        val newProgress = (totalDuration * clampedRatio).toLong()
        progress = newProgress
        if (isStop) {
            onSeekStopListener?.invoke(newProgress)
        } else {
            onSeekListener?.invoke(newProgress)
        }
        invalidate()
    }
}
