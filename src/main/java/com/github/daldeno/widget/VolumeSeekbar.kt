/*
 * Draws a horizontal scale slider for a value between minValue and maxValue that always snaps to
 * stepSize. updateTicks precomputes one ScalePosition per step, and it marks a tick long if it is
 * an end or a multiple of tickStepSize from minValue. onDraw draws all ticks with labels under the
 * long ones, optionally highlights the ticks up to the value, and then draws the thumb with its
 * formatted value above it. Drags turn the touch x into a snapped value, write currentValue, give
 * haptic feedback on long ticks and report to one SeekListener. The range and step setters rebuild
 * the tick list before invalidating.
 */
package com.github.daldeno.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import com.github.daldeno.R
import com.google.android.material.color.MaterialColors
import kotlin.math.abs
import kotlin.math.roundToInt

class VolumeSeekbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * ratio is the tick's position from 0 at minValue to 1 at maxValue; label is formatted once
     * when the list is built.
     */
    data class ScalePosition(
        val value: Float, val ratio: Float, val isLongLine: Boolean, val label: String
    )

    // 尺寸配置
    private val longLineHeight = context.resources.getDimensionPixelSize(R.dimen.volume_seekbar_long_line_height)
    private val shortLineHeight = context.resources.getDimensionPixelSize(R.dimen.volume_seekbar_short_line_height)
    private val bottomTextSize = context.resources.getDimensionPixelSize(R.dimen.volume_seekbar_bottom_text_size).toFloat()
    private val thumbTextSize = context.resources.getDimensionPixelSize(R.dimen.volume_seekbar_thumb_text_size).toFloat()
    private val textLineSpacing = context.resources.getDimensionPixelSize(R.dimen.volume_seekbar_text_line_spacing)
    private val thumbSize = context.resources.getDimensionPixelSize(R.dimen.volume_seekbar_thumb_size).toFloat()
    private val thumbTextSpacing = context.resources.getDimensionPixelSize(R.dimen.volume_seekbar_thumb_text_spacing).toFloat()
    private val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.volume_seekbar_horizontal_padding).toFloat()
    /**
     * These sizes are in dp, converted to pixels by multiplying by the screen density.
     */
    private val verticalPadding = 4f * context.resources.displayMetrics.density
    private val longLineWidth = 2f * context.resources.displayMetrics.density
    private val shortLineWidth = 1f * context.resources.displayMetrics.density
    private val valueLabelSpacing = 16f * context.resources.displayMetrics.density

    private val tickLabelSpacing = 8f * context.resources.displayMetrics.density

    // 颜色配置
    private var activeColor = MaterialColors.getColor(this, R.attr.colorAccent)
    private var longLineColor = MaterialColors.getColor(this, R.attr.colorOnSurfaceVariant)
    private var shortLineColor = MaterialColors.getColor(this, R.attr.colorOutline)
    private var thumbTextColor = MaterialColors.getColor(this, R.attr.colorAccent)
    private var tickTextColor = MaterialColors.getColor(this, R.attr.colorOutline)

    // 绘制工具
    private val linePaint = Paint().apply {
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }
    private val textPaint = Paint().apply {
        isAntiAlias = true
        textSize = bottomTextSize
        textAlign = Paint.Align.CENTER
    }
    private val textBounds = Rect()
    private var touchValue: Float? = null  // 触摸时临时值
    private var ticks: List<ScalePosition> = emptyList()

    /**
     * 最小值
     */
    var minValue = 0.5f
        set(value) {
            field = value
            // The ratios and long-line flags depend on the range, so the tick list is rebuilt.
            // currentValue is not re-clamped here.
            updateTicks()
            invalidate()
        }

    /**
     * 最大值
     */
    var maxValue = 2.0f
        set(value) {
            field = value
            updateTicks()
            invalidate()
        }

    // 当前值的存储，滑动时直接写入
    private var currentValue = 1.0f

    /**
     * 当前值
     */
    var value: Float
        get() = currentValue
        set(newValue) {
            // 确保值在范围内
            val clampedValue = newValue.coerceIn(minValue, maxValue)
            // 计算最接近的步进值
            val steps = ((clampedValue - minValue) / stepSize).roundToInt()
            // Example: min 0.5, step 0.1, input 1.23 gives (0.73/0.1) = 7.3, which rounds to 7, so
            // the value is 1.2. The final coerceIn keeps float error from passing max. This setter
            // does not notify the listener.
            val steppedValue = minValue + steps * stepSize
            currentValue = steppedValue.coerceIn(minValue, maxValue)
            invalidate()
        }

    /**
     * 步进值 (滑动时的最小调整单位)
     */
    var stepSize = 0.1f
        set(value) {
            field = value
            updateTicks()
            invalidate()
        }

    /**
     * 显示刻度步进 (决定了哪些刻度是长线)
     */
    var tickStepSize = 0.5f
        set(value) {
            field = value
            updateTicks()
            invalidate()
        }

    /**
     * 值格式化回调
     */
    var valueFormatter: ((Float) -> String)? = null

    /**
     * 是否在操作时显示高亮进度条
     */
    var showActiveProgress: Boolean = false

    // 控制是否触发震动反馈
    var enableTickVibration: Boolean = true

    // 滑动监听器
    private var listener: SeekListener? = null

    /**
     * When null, drawThumb draws a filled circle in activeColor instead.
     */
    var thumbDrawable: Drawable? = null

    interface SeekListener {
        /**
         * 滑动开始时回调
         * @param seekBar 滑动条控件
         */
        fun onSeekStart(seekBar: VolumeSeekbar)

        /**
         * 滑动过程中持续回调
         * @param seekBar 滑动条控件
         * @param progress 进度值(0-1000)
         * @param fromUser 是否由用户触发
         */
        fun onSeekProgress(seekBar: VolumeSeekbar, progress: Int, fromUser: Boolean)

        /**
         * 滑动结束时回调
         * @param seekBar 滑动条控件
         */
        fun onSeekEnd(seekBar: VolumeSeekbar)
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.VolumeSeekbar)
        activeColor = ta.getColor(
            R.styleable.VolumeSeekbar_vsb_activeColor,
            activeColor
        )
        longLineColor = ta.getColor(
            R.styleable.VolumeSeekbar_vsb_longLineColor,
            longLineColor
        )
        shortLineColor = ta.getColor(
            R.styleable.VolumeSeekbar_vsb_shortLineColor,
            shortLineColor
        )
        thumbTextColor = ta.getColor(
            R.styleable.VolumeSeekbar_vsb_thumbTextColor,
            thumbTextColor
        )
        tickTextColor = ta.getColor(
            R.styleable.VolumeSeekbar_vsb_tickTextColor,
            tickTextColor
        )
        ta.recycle()
        // Builds the first tick list from the default range and steps, after the colours are
        // resolved.
        updateTicks()
    }

    private fun updateTicks() {
        val ticksList = mutableListOf<ScalePosition>()
        val range = maxValue - minValue
        // With the defaults, (2.0-0.5)/0.1 = 15 steps gives 16 ticks, i from 0 to 15.
        val steps = (range / stepSize).roundToInt()

        for (i in 0..steps) {
            // The last tick is set to maxValue exactly, so float build-up cannot leave it short.
            // If the range is not a whole number of steps, the rounded count decides where this
            // final tick falls.
            val v = if (i == steps) {
                maxValue
            } else {
                (minValue + i * stepSize).coerceIn(minValue, maxValue)
            }
            val isLongLine = isTickValue(v)
            val ratio = (v - minValue) / range
            // Tick labels reflect the valueFormatter in place when the list was last rebuilt. The
            // thumb text, by contrast, is formatted on every draw.
            val label = formatValue(v)
            ticksList.add(
                ScalePosition(
                    value = v,
                    ratio = ratio,
                    isLongLine = isLongLine,
                    label = label,
                )
            )
        }
        ticks = ticksList
    }

    // 检查是否需要触发震动
    private fun performTickFeedback(value: Float) {
        // Only long-tick values (the ends or tickStepSize multiples) vibrate.
        val isTick = isTickValue(value)
        if (isTick) {
            vibrate()
        }
    }

    private fun drawActiveTicks(canvas: Canvas, trackStart: Int, trackWidth: Int, trackY: Float) {
        ticks.forEach { tick ->
            // 只处理小于等于当前值的刻度
            if (tick.value <= value) {
                val lineX = trackStart + tick.ratio * trackWidth
                val lineHeight = if (tick.isLongLine) longLineHeight else shortLineHeight
                val lineWidth = if (tick.isLongLine) longLineWidth else shortLineWidth

                // 绘制高亮刻度（与普通刻度不同的样式）
                linePaint.style = Paint.Style.FILL
                linePaint.color = activeColor

                val halfWidth = lineWidth / 2
                val halfHeight = lineHeight / 2
                val rect = RectF(
                    lineX - halfWidth,
                    trackY - halfHeight,
                    lineX + halfWidth,
                    trackY + halfHeight
                )
                // A corner radius of half the line width gives each tick rounded ends.
                canvas.drawRoundRect(rect, halfWidth, halfWidth, linePaint)

                // 恢复描边样式
                linePaint.style = Paint.Style.STROKE
            }
        }
    }

    private fun drawTicksAndLabels(
        canvas: Canvas,
        trackStart: Int,
        trackWidth: Int,
        trackY: Float,
        height: Int
    ) {
        ticks.forEach { tick ->
            val lineX = trackStart + tick.ratio * trackWidth
            val lineHeight = if (tick.isLongLine) longLineHeight else shortLineHeight
            val lineWidth = if (tick.isLongLine) longLineWidth else shortLineWidth
            val lineColor = if (tick.isLongLine) longLineColor else shortLineColor

            // 绘制刻度线
            linePaint.style = Paint.Style.FILL
            linePaint.color = lineColor
            val halfWidth = lineWidth / 2
            val halfHeight = lineHeight / 2
            val tickRect = RectF(
                lineX - halfWidth, trackY - halfHeight, lineX + halfWidth, trackY + halfHeight
            )
            canvas.drawRoundRect(tickRect, halfWidth, halfWidth, linePaint)
            // The paints are shared across all draw methods, so each step sets style and colour
            // before it draws.
            linePaint.style = Paint.Style.STROKE

            // 绘制文本
            if (tick.isLongLine) {
                textPaint.color = tickTextColor
                textPaint.getTextBounds(tick.label, 0, tick.label.length, textBounds)
                // textBounds.top is negative, since it lies above the baseline. Subtracting it
                // places the label's top edge tickLabelSpacing below the bottom of the tick line.
                val textY = trackY + lineHeight / 2f + tickLabelSpacing - textBounds.top
                canvas.drawText(tick.label, lineX, textY, textPaint)
            }
        }
    }

    private fun drawThumb(canvas: Canvas, trackStart: Int, trackWidth: Int, trackY: Float) {
        val displayValue = value  // 使用当前值
        // This maps the value linearly onto the track: at 1.0 in the 0.5 to 2.0 range, the thumb
        // sits one third of trackWidth from trackStart.
        val thumbX =
            trackStart + (displayValue - minValue) / (maxValue - minValue) * trackWidth

        // 绘制滑块
        thumbDrawable?.let {
            // The drawable gets a square of thumbSize centred on the track point. Integer
            // truncation can shift it by a pixel.
            val halfSize = (thumbSize / 2).toInt()
            it.setBounds(
                (thumbX - halfSize).toInt(),
                (trackY - halfSize).toInt(),
                (thumbX + halfSize).toInt(),
                (trackY + halfSize).toInt()
            )
            it.draw(canvas)
        } ?: run {
            // 如果没有提供 drawable，使用默认绘制
            linePaint.color = activeColor
            linePaint.style = Paint.Style.FILL
            canvas.drawCircle(thumbX, trackY, thumbSize / 2, linePaint)
        }

        // 绘制滑块值文本（放在刻度文字上方）
        val thumbText = formatValue(displayValue)
        textPaint.color = thumbTextColor
        textPaint.textSize = thumbTextSize
        textPaint.typeface = Typeface.DEFAULT_BOLD

        textPaint.getTextBounds(thumbText, 0, thumbText.length, textBounds)

        // The text baseline is raised so that its bottom sits valueLabelSpacing above the top of a
        // long tick line.
        val textY = trackY - longLineHeight / 2f - valueLabelSpacing - textBounds.bottom
        canvas.drawText(thumbText, thumbX, textY, textPaint)

        // 恢复样式
        linePaint.style = Paint.Style.STROKE
        // This restores the tick label style, because drawTicksAndLabels sets only the colour and
        // relies on this size and typeface.
        textPaint.color = tickTextColor
        textPaint.textSize = bottomTextSize
        textPaint.typeface = Typeface.DEFAULT
    }

    private fun formatValue(value: Float): String {
        // Without a formatter, values print with one decimal and an x suffix; for example, 1.5
        // prints as 1.5x.
        return valueFormatter?.invoke(value) ?: "%.1fx".format(value)
    }

    private fun isTickValue(value: Float): Boolean {
        // 检查是否为最小值或最大值
        if (abs(value - minValue) < 0.001f || abs(value - maxValue) < 0.001f) {
            return true
        }

        // 检查是否符合刻度步进
        val steps = (value - minValue) / tickStepSize
        // Example with min 0.5 and tickStepSize 0.5: 1.5 gives 2.0 steps, so it is long; 1.2 gives
        // 1.4, so it is short. The 0.01 tolerance absorbs float error.
        return abs(steps - steps.roundToInt()) < 0.01f
    }

    private fun vibrate() {
        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 计算有效区域（考虑内边距）
        val width = width
        val height = height
        // 使用固定水平内边距
        val effectivePadding = horizontalPadding.toInt()
        val trackStart = paddingLeft + effectivePadding
        val trackWidth = width - trackStart - paddingRight - effectivePadding

        // 计算轨道位置（底部预留文字空间）
        val bottomTextHeight = bottomTextSize.toInt()

        // 计算滑块位置（值文本和滑块在一起）
        val trackY = height - verticalPadding - bottomTextHeight - tickLabelSpacing - longLineHeight / 2f

        // 绘制刻度和文本
        drawTicksAndLabels(canvas, trackStart, trackWidth, trackY, height)

        // 如果启用了高亮进度条，绘制已选中的部分
        if (showActiveProgress) {
            drawActiveTicks(canvas, trackStart, trackWidth, trackY)
        }

        // 绘制滑块
        drawThumb(canvas, trackStart, trackWidth, trackY)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 高度需要容纳滑块+文字
        val desiredWidth = measuredWidth
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val bottomTextHeight = bottomTextSize.toInt()
        val thumbTextHeight = thumbTextSize.toInt()

        // 计算所需高度：刻度文字 + 刻度 + 滑块值文本 + 滑块高度 + 内边距
        val desiredHeight = (thumbTextHeight + valueLabelSpacing + longLineHeight +
                tickLabelSpacing + bottomTextHeight +
                verticalPadding * 2 + paddingTop + paddingBottom).toInt()

        val finalHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            // Under AT_MOST, the view takes its desired height unless the parent allows less.
            MeasureSpec.AT_MOST -> minOf(desiredHeight, heightSize)
            else -> desiredHeight
        }

        setMeasuredDimension(desiredWidth, finalHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view consumes no events.
        if (!isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // DOWN only starts the seek and claims the gesture. The value changes only on
                // MOVE, so a tap without dragging leaves it unchanged.
                listener?.onSeekStart(this)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val trackWidth = width - paddingLeft - paddingRight - 2 * horizontalPadding.toInt()
                val x = event.x - paddingLeft - horizontalPadding.toInt()
                val clampedX = x.coerceIn(0f, trackWidth.toFloat())
                // Example: width 1000 with no padding, touch x 250, gives ratio 0.25 and newValue
                // 0.875, which snaps to 0.9.
                val ratio = clampedX / trackWidth

                // 计算新值（考虑当前步进设置）
                val newValue = minValue + (maxValue - minValue) * ratio
                val steps = ((newValue - minValue) / stepSize).roundToInt()
                val steppedValue = minValue + steps * stepSize
                val clampedValue = steppedValue.coerceIn(minValue, maxValue)

                // 只在值显著变化且（如果启用）特殊值时反馈
                if (abs(value - clampedValue) > 0.001f) {
                    currentValue = clampedValue
                    if (enableTickVibration) performTickFeedback(clampedValue)
                    // 使用归一化的进度值（0-1000）
                    val progress = (ratio * 1000).roundToInt()
                    listener?.onSeekProgress(this, progress, true)
                    invalidate()
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                touchValue = null
                listener?.onSeekEnd(this)
                // A completed drag also counts as a click, so click handlers and accessibility
                // services see it.
                performClick()
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                // Cancel ends the seek like UP does, but without a click.
                touchValue = null
                listener?.onSeekEnd(this)
                return true
            }

        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    // 设置监听器的方法
    fun setOnSeekBarChangeListener(listener: SeekListener) {
        // Only one listener is held; setting another replaces the previous one.
        this.listener = listener
    }
}
