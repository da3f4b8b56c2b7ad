/*
 * Draws a rounded rectangle, filled or stroked, that keeps a ratioWidth:ratioHeight proportion
 * inside whatever box the view is given, with an optional icon centred over it. The init block
 * reads the styled attributes once and copies color, style and stroke width into one shared Paint.
 * After that, the color and filled setters keep that Paint in step. onMeasure turns the ratio and
 * the parent's MeasureSpecs into a size, and onDraw fits the largest ratio-correct rectangle into
 * that size and centres it. Outside init, setRatio is the only way to change the ratio, and it
 * requests a new layout as well as a redraw.
 */
package com.github.garsario.common.widget

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.github.garsario.R
import androidx.core.graphics.drawable.DrawableCompat

/**
 * 支持自定义比例、图标、形状与填充样式的展示视图。
 *
 * 该视图会根据 [setRatio] 设置的宽高比在可用空间内自动适配宽高，
 * 并可在中心绘制 [iconDrawable] 以增强表达。
 */
class RatioDisplayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    /** 宽高比的宽项。 */
    var ratioWidth = 1
        /**
         * Outside init this is written only by setRatio, which keeps it at 1 or more.
         */
        private set

    /** 宽高比的高项。 */
    var ratioHeight = 1
        private set

    /** 视图允许的最小尺寸（像素）。 */
    private val minimumSizePx: Int = (12 * resources.displayMetrics.density).toInt()

    /** 宽度未受确切约束时使用的默认宽度（像素）。 */
    private val defaultSizePx: Int = (20 * resources.displayMetrics.density).toInt()

    /**
     * Shared by the border drawing; its color, style and stroke width follow the color and filled
     * setters and are set once more at the end of init.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Reused on every onDraw so drawing allocates no new rectangle.
     */
    private val bounds = RectF()

    private fun resolveAccentColor(context: Context): Int {
        val typedValue = TypedValue()
        // With resolveRefs true, typedValue.data holds the resolved colorAccent value, which
        // becomes the default for rdvColor.
        context.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
        return typedValue.data
    }

    /** 绘制边框（填充或描边）的画笔颜色。 */
    var color: Int = 0
        set(value) {
            // The equality guard skips a redraw when the color is unchanged.
            if (field != value) {
                field = value
                paint.color = value
                invalidate()
            }
        }

    var filled: Boolean = false
        get() {
            return field
        }
        set(value) {
            if (field != value) {
                field = value
                paint.style = if (value) Paint.Style.FILL else Paint.Style.STROKE
                // A stroke is centred on its path, so onDraw insets the rectangle by half this
                // width to keep the line inside the view.
                paint.strokeWidth = if (value) 0f else 2f * resources.displayMetrics.density
                invalidate()
            }
        }

    /** 边框的圆角半径（像素）。 */
    var cornerRadius: Float = 0f
        get() {
            return field
        }
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    /** 在中心绘制的可选图标 Drawable。 */
    var iconDrawable: Drawable? = null
        set(value) {
            // mutate() gives this view its own drawable state, so the tint applied in onDraw does
            // not spread to other users of the same resource.
            field = value?.mutate()
            invalidate()
        }

    /** 应用于 [iconDrawable] 的着色，为 0 时不着色。 */
    @ColorInt
    var iconTint: Int = Color.TRANSPARENT
        set(value) {
            if (field != value) {
                // onDraw only ever sets a tint, so switching to TRANSPARENT is the step that
                // removes a tint applied earlier.
                if (value == Color.TRANSPARENT) iconDrawable?.let { DrawableCompat.setTintList(it, null) }
                field = value
                invalidate()
            }
        }

    /** 图标尺寸（像素）。 */
    var iconSize: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * The setters run during init with their guards. Because filled starts false and color starts
     * 0, reading those same values from XML skips the setter bodies, which is why the paint is
     * configured again explicitly below.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioDisplayView)
        filled = typedArray.getBoolean(R.styleable.RatioDisplayView_rdvFilled, false)
        color =
            typedArray.getColor(R.styleable.RatioDisplayView_rdvColor, resolveAccentColor(context))
        cornerRadius = typedArray.getDimension(R.styleable.RatioDisplayView_rdvCornerRadius, 2f * resources.displayMetrics.density)
        // A resource id of 0 means the attribute is absent, so the icon stays null.
        typedArray.getResourceId(R.styleable.RatioDisplayView_rdvIcon, 0).takeIf { it != 0 }?.let {
            iconDrawable = ContextCompat.getDrawable(context, it)
        }
        iconTint = typedArray.getColor(R.styleable.RatioDisplayView_rdvIconTint, Color.TRANSPARENT)
        iconSize =
            typedArray.getDimensionPixelSize(R.styleable.RatioDisplayView_rdvIconSize, (24 * resources.displayMetrics.density).toInt())
        ratioWidth = typedArray.getInt(R.styleable.RatioDisplayView_rdvRatioWidth, 1)
        ratioHeight = typedArray.getInt(R.styleable.RatioDisplayView_rdvRatioHeight, 1)
        // Recycled only after the last attribute read, since the TypedArray must not be used
        // afterwards.
        typedArray.recycle()
        paint.color = color
        paint.style = if (filled) Paint.Style.FILL else Paint.Style.STROKE
        paint.strokeWidth = if (filled) 0f else 2f * resources.displayMetrics.density
        // Reported to the framework as the suggested minimum size on both axes.
        minimumWidth = minimumSizePx
        minimumHeight = minimumSizePx
    }

    /** 以设置的宽高比在当前边界内绘制形状与图标。 */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val availableWidth = width.toFloat()
        val availableHeight = height.toFloat()
        // Nothing is drawn until layout has given the view a positive size.
        if (availableWidth <= 0f || availableHeight <= 0f) return
        val targetRatio = ratioWidth.toFloat() / ratioHeight.toFloat()
        val availableRatio = availableWidth / availableHeight
        val rectWidth: Float
        val rectHeight: Float
        // When the target ratio is wider than the box, width is the limiting side. For example,
        // 16:9 (1.78) in a 300x300 box (1.0) gives 300x168.75, while 1:2 in the same box gives
        // 150x300.
        if (targetRatio > availableRatio) {
            rectWidth = availableWidth
            rectHeight = rectWidth / targetRatio
        } else {
            rectHeight = availableHeight
            rectWidth = rectHeight * targetRatio
        }
        // The leftover space is split evenly, so the 300x168.75 rectangle starts at top 65.625.
        val left = (availableWidth - rectWidth) / 2f
        val top = (availableHeight - rectHeight) / 2f
        val right = left + rectWidth
        val bottom = top + rectHeight
        // A half-stroke inset keeps a stroked border fully inside the view; a fill needs none.
        val inset = if (filled) 0f else paint.strokeWidth / 2f
        bounds.set(left + inset, top + inset, right - inset, bottom - inset)
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
        // The icon is centred on the whole view, not on the ratio rectangle, and is not clipped to
        // it.
        iconDrawable?.run {
            // iconSize / 2 is integer division, so an odd size such as 25 yields bounds about 24
            // px wide.
            setBounds(
                (availableWidth / 2 - iconSize / 2).toInt(),
                (availableHeight / 2 - iconSize / 2).toInt(),
                (availableWidth / 2 + iconSize / 2).toInt(),
                (availableHeight / 2 + iconSize / 2).toInt()
            )
            // TRANSPARENT means no tint is applied here.
            if (iconTint != Color.TRANSPARENT) {
                DrawableCompat.setTint(this, iconTint)
            }
            draw(canvas)
        }
    }

    /** 基于已设置的比例以及父级约束测量视图。 */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        var width = widthSpecSize
        var height = heightSpecSize
        // The same ratio as in onDraw, for example 16:9 gives 1.78.
        val ratio = ratioWidth.toFloat() / ratioHeight.toFloat()

        when (widthSpecMode) {
            MeasureSpec.EXACTLY -> {
                when (heightSpecMode) {
                    // When both sides are fixed by the parent, the ratio plays no part in
                    // measuring, and onDraw fits the shape inside.
                    MeasureSpec.EXACTLY -> Unit

                    else -> {
                        // Height is derived from the fixed width. For example, width 300 at 16:9
                        // gives 168; the result is floored at the minimum size, then capped by an
                        // AT_MOST limit.
                        val fitterHeight = (width / ratio).toInt().coerceAtLeast(minimumSizePx)
                        if (heightSpecMode == MeasureSpec.AT_MOST) {
                            height = fitterHeight.coerceAtMost(height)
                        } else {
                            height = fitterHeight
                        }
                    }
                }
            }

            MeasureSpec.AT_MOST -> {
                when (heightSpecMode) {
                    MeasureSpec.EXACTLY -> {
                        // Width is derived from the fixed height, floored, then capped by the
                        // width limit. For example, height 90 at ratio 2 gives 180.
                        width = (height * ratio).toInt().coerceAtLeast(minimumSizePx).coerceAtMost(width)
                    }

                    else -> {
                        // When neither side is fixed, the default width (capped by the limit) is
                        // used and the height is derived from it.
                        val fitterWidth = minOf(defaultSizePx, width)
                        val fitterHeight = (fitterWidth / ratio).toInt().coerceAtLeast(minimumSizePx)
                        // If the derived height exceeds an AT_MOST height, the height limit is
                        // kept and the width is shrunk instead. At density 3 with 1:4, width
                        // AT_MOST 500 and height AT_MOST 100, fitterHeight 240 exceeds 100, so the
                        // width becomes 25, floored to 36.
                        if (heightSpecMode == MeasureSpec.AT_MOST && fitterHeight > height) {
                            width = (height * ratio).toInt().coerceAtLeast(minimumSizePx).coerceAtMost(width)
                        } else {
                            // Otherwise, including when the height is UNSPECIFIED, the
                            // default-based pair is used.
                            width = fitterWidth
                            height = fitterHeight
                        }
                    }
                }
            }

            else -> {
                when (heightSpecMode) {
                    MeasureSpec.EXACTLY -> {
                        // No width cap applies because the width spec is UNSPECIFIED.
                        width = (height * ratio).toInt().coerceAtLeast(minimumSizePx)
                    }

                    else -> {
                        width = defaultSizePx
                        height = (width / ratio).toInt().coerceAtLeast(minimumSizePx)
                    }
                }
            }
        }
        setMeasuredDimension(width, height)
    }

    /** 使用一个新的 drawable 资源 ID 替换当前图标，为 0 时清除图标。 */
    fun setIcon(@DrawableRes iconResId: Int) {
        // Assigning through the iconDrawable setter means the drawable is mutated and a redraw
        // follows.
        iconDrawable = iconResId.takeIf { it != 0 }?.let {
            ContextCompat.getDrawable(context, it)
        }
    }

    /** 设置宽高比的宽项和高项并触发重新布局。 */
    fun setRatio(ratioWidth: Int, ratioHeight: Int) {
        if (this.ratioWidth == ratioWidth && this.ratioHeight == ratioHeight) return
        // Terms below 1 become 1, so a zero or negative term never reaches the divisions in
        // onMeasure and onDraw.
        this.ratioWidth = ratioWidth.coerceAtLeast(1)
        this.ratioHeight = ratioHeight.coerceAtLeast(1)
        // The measured size depends on the ratio, so a layout pass is needed, not only a redraw.
        requestLayout()
        invalidate()
    }
}
