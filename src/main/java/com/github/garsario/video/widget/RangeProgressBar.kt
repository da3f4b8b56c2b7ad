/*
 * Draws a read-only horizontal bar on a 0-100 scale: a gray track across the padded width, a
 * colored segment from rangeStart to rangeEnd on top of it, and a round thumb at progress. Colors
 * and sizes start from dp defaults, and init may replace them with XML attributes and then colors
 * the three paints. setThumbSizeDp and setTrackHeightDp change sizes later and trigger both a new
 * layout and a redraw. onMeasure reserves height for the taller of track and thumb, and onDraw
 * maps each value linearly onto the content width. Touches are consumed without changing anything,
 * so only code moves the values.
 */
package com.github.garsario.video.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.garsario.R
import kotlin.jvm.JvmOverloads
import kotlin.math.max
import kotlin.math.min

class RangeProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 当前进度值（0-100）
    var progress: Int = 0
        set(value) {
            // Out-of-range input is stored at the nearest bound, so 150 becomes 100 and -5 becomes
            // 0.
            val newValue = value.coerceIn(0, 100) // 限制范围
            // An unchanged value skips invalidate, so repeated identical updates cause no redraw.
            if (newValue != field) {
                field = newValue
                invalidate()
            }
        }

    // 指示范围（0-100）
    var rangeStart: Int = 0
    /**
     * Assigning these directly stores the value as given and does not redraw; setRange clamps both
     * ends, orders them and invalidates.
     */
    var rangeEnd: Int = 100

    // 配置参数
    private var rangeColor = Color.GREEN
    private var normalColor = Color.GRAY
    private var thumbColor = Color.WHITE
    /**
     * Defaults are converted with dpToPx, and init may replace them with XML values.
     */
    private var thumbSize = dpToPx(12)
    /**
     * No XML attribute is read for trackHeight, so only setTrackHeightDp changes it.
     */
    private var trackHeight = dpToPx(4)
    private var cornerSize = dpToPx(4)

    // 绘图工具
    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // 加载XML属性
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RangeProgressBar)

        rangeColor = typedArray.getColor(
            R.styleable.RangeProgressBar_rpbRangeColor, rangeColor
        )
        normalColor = typedArray.getColor(
            R.styleable.RangeProgressBar_rpbNormalColor, normalColor
        )
        thumbColor = typedArray.getColor(
            R.styleable.RangeProgressBar_rpbThumbColor, thumbColor
        )
        // getDimension already returns pixels, so XML sizes skip dpToPx; a missing attribute keeps
        // the converted default.
        thumbSize = typedArray.getDimension(
            R.styleable.RangeProgressBar_rpbThumbSize, thumbSize
        )
        cornerSize = typedArray.getDimension(
            R.styleable.RangeProgressBar_rpbCornerSize, cornerSize
        )

        // The TypedArray must not be read after recycle, so every attribute is read above.
        typedArray.recycle()

        // 初始化画笔样式
        normalPaint.color = normalColor
        // Paint colors are assigned only here, so colors are fixed once the view is constructed.
        rangePaint.color = rangeColor
        thumbPaint.color = thumbColor
    }

    // 转换dp到px
    private fun dpToPx(dp: Int): Float {
        // Example: 12 dp at density 2.0 gives 24f px.
        return dp * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        val paddingLeft = paddingLeft.toFloat()
        val paddingRight = paddingRight.toFloat()
        val paddingTop = paddingTop.toFloat()
        val paddingBottom = paddingBottom.toFloat()

        // 有效绘制区域
        val contentWidth = max(0f, width - paddingRight - paddingLeft)
        val contentHeight = height - paddingTop - paddingBottom

        // 轨道位置计算
        val trackStart = paddingLeft
        val trackEnd = width - paddingRight
        // Centers the track vertically in the padded area: height 40, no padding and track 8 give
        // top 16 and bottom 24.
        val trackTop = paddingTop + (contentHeight - trackHeight) / 2
        val trackBottom = trackTop + trackHeight

        // 拇指位置计算
        val thumbRadius = thumbSize / 2
        // Same vertical center as the track, so thumb and track share one axis.
        val thumbCenterY = paddingTop + (height - paddingTop - paddingBottom) / 2

        // 1. 绘制普通轨道（带圆角）
        val normalRect = RectF(trackStart, trackTop, trackEnd, trackBottom)
        // Drawn first so the range segment and thumb paint over it.
        canvas.drawRoundRect(normalRect, cornerSize, cornerSize, normalPaint)

        // 2. 绘制范围轨道
        val rangeStartX = trackStart + (rangeStart / 100f) * contentWidth
        // Linear mapping: with contentWidth 200, range 25..75 spans trackStart+50 to
        // trackStart+150.
        val rangeEndX = trackStart + (rangeEnd / 100f) * contentWidth

        val rangeRect = RectF(rangeStartX, trackTop, rangeEndX, trackBottom)
        canvas.drawRoundRect(rangeRect, cornerSize, cornerSize, rangePaint)

        // 3. 绘制拇指
        val thumbCenterX = trackStart + (progress / 100f) * contentWidth

        // 限制拇指在轨道范围内
        val cx = thumbCenterX.coerceIn(
            trackStart + thumbRadius, max(trackStart + thumbRadius, trackEnd - thumbRadius)
        )

        // cx is pulled in by the radius so the circle stays within the track ends: width 200, no
        // padding and radius 12 put progress 0 at 12 and 100 at 188. When the track is narrower
        // than the thumb, max makes both bounds trackStart+radius.
        canvas.drawCircle(cx, thumbCenterY, thumbRadius, thumbPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Thumb 24px, track 8px and padding 4+4 give 32; toInt drops any fraction.
        val minHeight = (paddingTop + paddingBottom + max(trackHeight, thumbSize)).toInt()

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val finalWidth: Int
        val finalHeight: Int

        // 处理宽度测量
        when (widthMode) {
            MeasureSpec.EXACTLY -> finalWidth = widthSize
            // AT_MOST takes the whole offered width, so a wrap_content width fills the space the
            // parent allows.
            MeasureSpec.AT_MOST -> finalWidth = widthSize
            else -> finalWidth = dpToPx(200).toInt() // 默认宽度
        }

        // 处理高度测量
        when (heightMode) {
            MeasureSpec.EXACTLY -> finalHeight = heightSize
            // Height is the minimum unless the parent offers less: minHeight 32 with a limit of 20
            // gives 20.
            MeasureSpec.AT_MOST -> finalHeight = min(minHeight, heightSize)
            else -> finalHeight = minHeight
        }

        setMeasuredDimension(finalWidth, finalHeight)
    }

    // API方法：设置范围（0-100）
    fun setRange(start: Int, end: Int) {
        // Clamping comes before ordering, so setRange(80, 20) stores 20..80 and setRange(-10, 120)
        // stores 0..100.
        val newStart = start.coerceIn(0, 100)
        val newEnd = end.coerceIn(0, 100)

        val correctedStart = min(newStart, newEnd)
        val correctedEnd = max(newStart, newEnd)

        // Redraws only when either end actually changes.
        if (correctedStart != rangeStart || correctedEnd != rangeEnd) {
            rangeStart = correctedStart
            rangeEnd = correctedEnd
            invalidate()
        }
    }

    // API方法：设置拇指大小（dp）
    fun setThumbSizeDp(dp: Int) {
        thumbSize = dpToPx(dp)
        // A new layout is needed because minHeight in onMeasure depends on thumbSize.
        requestLayout() // 尺寸变化需要重新布局
        invalidate()
    }

    // API方法：设置轨道高度（dp）
    fun setTrackHeightDp(dp: Int) {
        trackHeight = dpToPx(dp)
        // trackHeight feeds both minHeight and the track rectangle, so it needs a layout and a
        // redraw.
        requestLayout()
        invalidate()
    }

    // 禁用用户触摸交互
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 返回true表示消耗事件
        return true
    }
}
