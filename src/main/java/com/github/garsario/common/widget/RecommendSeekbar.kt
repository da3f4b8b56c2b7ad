/*
 * Draws a horizontal slider with a tall area above its track. That area holds a triangle rising
 * from the left end to the right end, an optional recommended range, the filled progress part and
 * a round thumb. The recommended range is shown as a faint band under the slope plus a rounded,
 * labelled box. Values map linearly from valueFrom..valueTo onto the track between the horizontal
 * paddings, and onDraw, isTouchingThumb and setValueFromTouch each repeat that mapping. A drag
 * starts only on a touch near the thumb; each move then snaps the value to stepSize, clamps it,
 * checks it against ticks for a haptic tap and reports it to the listener. onMeasure keeps the
 * parent's width and computes a fixed height from the size fields.
 */
package com.github.garsario.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import com.lorretec.ThemeUtils
import com.github.garsario.R
import androidx.core.graphics.ColorUtils
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Only the value setters invalidate. Changing the sizes, ticks, stepSize or the recommend fields
 * directly neither redraws nor remeasures.
 */
class RecommendSeekbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    // 基础数值
    var valueFrom: Float = 0f
        set(value) {
            // Changing a bound does not re-clamp currentValue; only assigning currentValue clamps.
            field = value; invalidate()
        }
    var valueTo: Float = 100f
        set(value) {
            field = value; invalidate()
        }
    var currentValue: Float = 100f
        set(value) {
            // The value is clamped against the bounds in effect at assignment, and coerceIn throws
            // if valueFrom is greater than valueTo.
            field = value.coerceIn(valueFrom, valueTo); invalidate()
        }
    /**
     * Zero or a negative value turns off snapping in setValueFromTouch.
     */
    var stepSize: Float = 1f

    // 推荐信息
    var recommendStart: Float? = null
    var recommendEnd: Float? = null
    /**
     * Values that trigger a haptic tap when a drag lands within 0.5 of one of them.
     */
    var ticks: List<Float> = emptyList()

    // 尺寸参数
    var trackHeight: Float = dpToPx(4f)
    var thumbRadius: Float = dpToPx(10f)
    /**
     * This height is used three ways: as the area above the track, as the triangle's height and as
     * the height of the recommended box.
     */
    var bubbleHeight: Float = dpToPx(88f)
    var horizontalPadding: Float = dpToPx(16f)
    var bubbleCornerRadius: Float = dpToPx(8f)
    var topPadding: Float = dpToPx(8f)
    var bottomPadding: Float = dpToPx(8f)

    // 颜色配置
    private val accentColor = ThemeUtils.getColor(this, R.attr.colorAccent)
    private val recommendedText: String = context.getString(R.string.recommended)

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = accentColor
        style = Paint.Style.FILL
    }
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeUtils.getColor(this@RecommendSeekbar, R.attr.colorSurfaceVariant)
        style = Paint.Style.FILL
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = accentColor
        style = Paint.Style.FILL
    }
    private val trianglePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeUtils.getColor(this@RecommendSeekbar, R.attr.colorSurfaceContainerHighest)
        style = Paint.Style.FILL
    }
    private val recommendPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorUtils.setAlphaComponent(accentColor, 153) // 60% 透明度
        style = Paint.Style.FILL
    }
    private val recommendOverlapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorUtils.setAlphaComponent(accentColor, 25) // 10% 透明度
        style = Paint.Style.FILL
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeUtils.getColor(this@RecommendSeekbar, R.attr.colorOnAccent)
        textSize = dpToPx(12f)
        textAlign = Paint.Align.CENTER
    }

    /**
     * Both paths are reset and rebuilt on every draw, so onDraw allocates no Path. bubblePath is
     * reused twice per draw.
     */
    private val trianglePath = Path()
    private val bubblePath = Path()

    // 回调和状态
    private var onValueChangeListener: ((Float) -> Unit)? = null
    /**
     * Remembers the last tick the drag came near, so staying on the same tick does not buzz on
     * every move event.
     */
    private var recommendedValue: Float? = null
    /**
     * True only between a DOWN on the thumb and the UP or CANCEL that ends it.
     */
    private var isDragging: Boolean = false

    /* ---------------- 公共方法 ---------------- */
    fun setOnValueChangeListener(listener: (Float) -> Unit) {
        // Invoked only for touch-driven changes, not when currentValue is assigned in code.
        onValueChangeListener = listener
    }

    fun setRecommendColor(@ColorInt color: Int) {
        recommendPaint.color = color
        invalidate()
    }

    fun setRecommendOverlapColor(@ColorInt color: Int) {
        recommendOverlapPaint.color = color
        invalidate()
    }

    fun setTriangleColor(@ColorInt color: Int) {
        trianglePaint.color = color
        invalidate()
    }

    /**
     * A null on either side, or a start not below the end, hides the range in drawRecommendRange.
     */
    fun setRecommendRange(start: Float?, end: Float?) {
        recommendStart = start
        recommendEnd = end
        invalidate()
    }

    /* ---------------- 绘制相关 ---------------- */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The track runs from horizontalPadding to width minus horizontalPadding. For example,
        // width 400 with padding 48 gives a 304 px track.
        val paddingStart = horizontalPadding
        val paddingEnd = width - horizontalPadding
        val trackWidth = paddingEnd - paddingStart
        val bubbleTop = topPadding

        // 计算轨道位置
        val trackTop = bubbleTop + bubbleHeight
        val trackCenterY = trackTop + trackHeight / 2f

        // 绘制轨道
        drawTrack(canvas, paddingStart, paddingEnd, trackTop)

        // 绘制三角形区域
        drawBubbleTriangle(canvas, paddingStart, paddingEnd, trackTop, trackWidth)

        // 绘制推荐范围
        drawRecommendRange(canvas, paddingStart, paddingEnd, trackCenterY, trackWidth)

        // 绘制进度条
        drawProgress(canvas, paddingStart, paddingEnd, trackTop)

        // 绘制滑块
        drawThumb(canvas, paddingStart, trackWidth, trackTop)
    }

    /**
     * The track is centred vertically on trackTop with fully rounded ends.
     */
    private fun drawTrack(canvas: Canvas, paddingStart: Float, paddingEnd: Float, trackTop: Float) {
        // 绘制背景轨道
        canvas.drawRoundRect(
            paddingStart,
            trackTop - trackHeight / 2f,
            paddingEnd,
            trackTop + trackHeight / 2f,
            trackHeight / 2f, trackHeight / 2f,
            trackPaint
        )
    }

    private fun drawBubbleTriangle(
        canvas: Canvas,
        paddingStart: Float,
        paddingEnd: Float,
        trackTop: Float,
        trackWidth: Float
    ) {
        val denominator = valueTo - valueFrom
        // Nothing is drawn when valueTo is not above valueFrom.
        if (denominator <= 0f) return

        val triangleHeight = bubbleHeight
        val topY = trackTop - triangleHeight

        // 绘制三角形区域
        trianglePath.reset()
        // Drawn from the left end of the track to a vertical edge bubbleHeight tall at the right
        // end, so its height grows linearly with progress.
        trianglePath.moveTo(paddingStart, trackTop) // 起点
        trianglePath.lineTo(paddingEnd, trackTop) // 底边
        trianglePath.lineTo(paddingEnd, topY)     // 右侧边
        trianglePath.close()

        canvas.drawPath(trianglePath, trianglePaint)
    }

    private fun drawRecommendRange(
        canvas: Canvas,
        paddingStart: Float,
        paddingEnd: Float,
        trackCenterY: Float,
        trackWidth: Float
    ) {
        val start = recommendStart ?: return
        val end = recommendEnd ?: return
        if (start >= end) return

        val range = valueTo - valueFrom
        if (range <= 0f) return

        // --- 计算起点与终点的比例与位置 ---
        val startProgress = (start - valueFrom) / range
        val endProgress = (end - valueFrom) / range
        val startX = paddingStart + trackWidth * startProgress
        val endX = paddingStart + trackWidth * endProgress

        // --- 绘制梯形推荐区 ---
        val triangleHeight = bubbleHeight

        // The band's tops follow the triangle's slope. With bubbleHeight 264, it rises 52.8 px at
        // the start and 132 px at the end.
        val startTop = trackCenterY - (startProgress * triangleHeight)
        val endTop = trackCenterY - (endProgress * triangleHeight)

        bubblePath.reset()
        bubblePath.moveTo(startX, trackCenterY)   // 起点
        bubblePath.lineTo(endX, trackCenterY)     // 底边
        bubblePath.lineTo(endX, endTop)           // 右侧边
        bubblePath.lineTo(startX, startTop)       // 左侧边
        bubblePath.close()

        canvas.drawPath(bubblePath, recommendOverlapPaint)

        // --- 绘制顶部圆角的推荐矩形 ---
        val bubbleTop = trackCenterY - bubbleHeight
        bubblePath.reset()

        bubblePath.moveTo(startX, trackCenterY)                       // 左下角
        bubblePath.lineTo(endX, trackCenterY)                         // 右下角
        bubblePath.lineTo(endX, bubbleTop + bubbleCornerRadius)         // 右侧边
        // quadTo with the corner as control point approximates a rounded corner of
        // bubbleCornerRadius.
        bubblePath.quadTo(endX, bubbleTop, endX - bubbleCornerRadius, bubbleTop) // 右上角圆角
        bubblePath.lineTo(startX + bubbleCornerRadius, bubbleTop)       // 上边
        bubblePath.quadTo(startX, bubbleTop, startX, bubbleTop + bubbleCornerRadius) // 左上角圆角
        bubblePath.lineTo(startX, trackCenterY)                       // 左侧边
        bubblePath.close()

        canvas.drawPath(bubblePath, recommendPaint)

        // --- 绘制中间文字 ---
        val textWidth = textPaint.measureText(recommendedText)
        val centerX = (startX + endX) / 2f
        // The baseline sits 12 dp below the bottom of the rounded corners.
        val textY = bubbleTop + bubbleCornerRadius + dpToPx(12f)

        // 文字两侧需要留出边距，放不下时不绘制
        val textMargin = dpToPx(8f)
        // At density 3 the margins take 48 px, so a 90 px range shows the label only if it is
        // narrower than 42 px.
        if (textWidth < endX - startX - textMargin * 2f) {
            canvas.drawText(recommendedText, centerX, textY, textPaint)
        }
    }

    private fun drawProgress(canvas: Canvas, paddingStart: Float, paddingEnd: Float, trackTop: Float) {
        // Uses the same linear mapping as the thumb. For example, value 25 of 0..100 on a track
        // from 16 to 316 ends at x 91.
        val progressEnd =
            paddingStart + (paddingEnd - paddingStart) * ((currentValue - valueFrom) / (valueTo - valueFrom))
        canvas.drawRoundRect(
            paddingStart,
            trackTop - trackHeight / 2f,
            progressEnd,
            trackTop + trackHeight / 2f,
            trackHeight / 2f,
            trackHeight / 2f,
            progressPaint
        )
    }

    private fun drawThumb(canvas: Canvas, paddingStart: Float, trackWidth: Float, trackTop: Float) {
        val thumbX = paddingStart + trackWidth * ((currentValue - valueFrom) / (valueTo - valueFrom))
        // The thumb is centred on the track's centre line.
        canvas.drawCircle(thumbX, trackTop, thumbRadius, thumbPaint)
    }

    /* ---------------- 触摸事件处理 ---------------- */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The switch compares event.action, so multi-touch pointer actions, whose values carry a
        // pointer index, match none of these branches and go to super.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a DOWN near the thumb starts a drag. Returning false otherwise leaves the
                // rest of the gesture to other views.
                if (isTouchingThumb(event.x, event.y)) {
                    isDragging = true
                    // Keeps a scrolling parent from taking over the gesture while the thumb is
                    // dragged.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    setValueFromTouch(event.x)
                    true
                } else false
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    setValueFromTouch(event.x)
                    true
                } else false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                    // A CANCEL ends the drag without a final value update or click.
                    if (event.action == MotionEvent.ACTION_UP) {
                        setValueFromTouch(event.x)
                        // Lets click listeners and accessibility services see the completed drag.
                        performClick()
                    }
                    true
                } else false
            }

            else -> super.onTouchEvent(event)
        }
    }

    private fun isTouchingThumb(touchX: Float, touchY: Float): Boolean {
        val paddingStart = horizontalPadding
        val paddingEnd = width - horizontalPadding
        val trackWidth = paddingEnd - paddingStart
        // The same vertical position as in onDraw, so the hit test matches the drawn thumb.
        val trackTop = topPadding + bubbleHeight

        val thumbX = paddingStart + trackWidth * ((currentValue - valueFrom) / (valueTo - valueFrom))
        val thumbY = trackTop
        // With thumbRadius 30 px, a touch up to 60 px from the thumb centre counts.
        val touchRadius = thumbRadius * 2 // 扩大触摸区域
        val distance =
            sqrt((touchX - thumbX) * (touchX - thumbX) + (touchY - thumbY) * (touchY - thumbY))

        return distance <= touchRadius
    }

    private fun setValueFromTouch(x: Float) {
        val paddingStart = horizontalPadding
        val paddingEnd = width - horizontalPadding
        val trackWidth = paddingEnd - paddingStart

        // An x outside the track gives progress below 0 or above 1; the clamp below brings the
        // value back into range.
        val progress = (x - paddingStart) / trackWidth
        var newValue = valueFrom + (valueTo - valueFrom) * progress

        if (stepSize > 0f) {
            // For example, raw 37.6 with stepSize 5 gives 7.52, which rounds to 8, so the value
            // becomes 40. Snapping counts multiples from zero, not from valueFrom.
            newValue = roundHalfAwayFromZero(newValue / stepSize).toFloat() * stepSize
        }

        // Clamping comes after snapping, so a snapped value past a bound is pulled back to it.
        newValue = newValue.coerceIn(valueFrom, valueTo)

        // 检查是否接近刻度值并触发震动
        updateRecommendedValue(newValue)

        currentValue = newValue
        onValueChangeListener?.invoke(currentValue)
        invalidate()
    }

    private fun updateRecommendedValue(value: Float) {
        if (ticks.isEmpty()) return

        // The threshold is in value units and does not depend on stepSize. With stepSize 1 and
        // integer ticks, only an exact tick matches.
        val tickThreshold = 0.5f // 阈值
        // When ticks lie close together, the first match in list order wins.
        val newRecommendedValue = ticks.firstOrNull { tick ->
            abs(value - tick) < tickThreshold
        }

        if (newRecommendedValue != null) {
            if (recommendedValue != newRecommendedValue) {
                recommendedValue = newRecommendedValue
                performTickHaptic()
            }
        } else {
            // Moving away from all ticks clears the memory, so returning to the same tick buzzes
            // again.
            recommendedValue = null
        }
    }

    private fun performTickHaptic() {
        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored. At density 3 the height is 24 + 264 + 30 + 24 = 342 px, and
        // the width takes the spec size as given.
        val height = (topPadding + bubbleHeight + thumbRadius + bottomPadding).toInt()
        setMeasuredDimension(width, height)
    }

    /* ---------------- 工具方法 ---------------- */
    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    // 四舍五入，.5 时远离零取整
    private fun roundHalfAwayFromZero(value: Float): Int {
        // toInt truncates toward zero, so shifting by 0.5 first rounds halves away from zero: 2.5
        // gives 3, -2.5 gives -3 and 2.4 gives 2.
        return (if (value >= 0f) value + 0.5f else value - 0.5f).toInt()
    }
}
