/*
 * Lays out a horizontal label and value pair from an inflated layout holding two TextViews. The
 * init block inflates that layout and finds both views. When XML attributes are present, it
 * applies text, size, color, text appearance, padding, gravity and weights through the same public
 * setters callers can use later. Every setter touches only one of the two views, so each side is
 * styled on its own.
 */
package com.github.garsario.video.widget

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.github.garsario.R

/**
 * 键值显示视图类
 * 该视图由两个TextView组成，分别用于显示键和值
 */
class KeyValueDisplayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // 键标签的TextView
    private val leftTextView: TextView
    // 值文本的TextView
    private val rightTextView: TextView

    /**
     * 设置左侧边距
     * @param start 起始边距（像素）
     * @param end 结束边距（像素）
     */
    fun setLeftPadding(start: Int, end: Int) {
        // Sets only horizontal padding; top and bottom are forced to 0, replacing any vertical
        // padding the view had.
        leftTextView.setPadding(start, 0, end, 0)
    }

    /**
     * 设置左侧文本内容
     * @param text 要设置的文本
     */
    fun setLeftText(text: String) {
        leftTextView.setText(text)
    }

    /**
     * 设置左侧文本外观样式
     * @param resId 样式资源ID
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun setLeftTextAppearance(resId: Int) {
        // TextView.setTextAppearance(int) needs API 23. An appearance can carry its own size and
        // color, so whichever of it and the direct setters runs last decides.
        leftTextView.setTextAppearance(resId)
    }

    /**
     * 设置左侧文本颜色
     * @param color 颜色值
     */
    fun setLeftTextColor(color: Int) {
        leftTextView.setTextColor(color)
    }

    /**
     * 设置左侧文本对齐方式
     * @param gravity 对齐方式（1：起始，3：末尾，其他：居中）
     */
    fun setLeftTextGravity(gravity: Int) {
        // Codes 1 and 3 mean start and end with vertical centering; any other value, 2 included,
        // centers both ways. An unknown code here centers the text, whereas attribute parsing in
        // init leaves gravity unchanged.
        leftTextView.setGravity(
            when (gravity) {
                1 -> {
                    Gravity.CENTER_VERTICAL or Gravity.START
                }

                3 -> {
                    Gravity.CENTER_VERTICAL or Gravity.END
                }

                else -> {
                    Gravity.CENTER
                }
            }
        )
    }

    /**
     * 设置左侧文本大小
     * @param size 文本大小（像素）
     */
    fun setLeftTextSize(size: Float) {
        // Size is taken in raw pixels, matching values from getDimension; a plain sp number would
        // be read as px and look smaller on dense screens.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * 设置右侧边距
     * @param start 起始边距（像素）
     * @param end 结束边距（像素）
     */
    fun setRightPadding(start: Int, end: Int) {
        rightTextView.setPadding(start, 0, end, 0)
    }

    /**
     * 设置右侧文本内容
     * @param text 要设置的文本
     */
    fun setRightText(text: String) {
        rightTextView.setText(text)
    }

    /**
     * 设置右侧文本外观样式
     * @param resId 样式资源ID
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun setRightTextAppearance(resId: Int) {
        rightTextView.setTextAppearance(resId)
    }

    /**
     * 设置右侧文本颜色
     * @param color 颜色值
     */
    fun setRightTextColor(color: Int) {
        rightTextView.setTextColor(color)
    }

    /**
     * 设置右侧文本对齐方式
     * @param gravity 对齐方式（1：起始，3：末尾，其他：居中）
     */
    fun setRightTextGravity(gravity: Int) {
        rightTextView.setGravity(
            when (gravity) {
                1 -> {
                    Gravity.CENTER_VERTICAL or Gravity.START
                }

                3 -> {
                    Gravity.CENTER_VERTICAL or Gravity.END
                }

                else -> {
                    Gravity.CENTER
                }
            }
        )
    }

    /**
     * 设置右侧文本大小
     * @param size 文本大小（像素）
     */
    fun setRightTextSize(size: Float) {
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * 设置左右区域的权重比例
     * @param leftWeight 左侧区域权重
     * @param rightWeight 右侧区域权重
     */
    fun setWeights(leftWeight: Float, rightWeight: Float) {
        // Both views get fresh LinearLayout params with zero width, so width comes only from
        // weight, and any margins they had are dropped. Example: weights 2 and 5 give the left
        // view 2/7 and the right view 5/7 of the row's free width.
        leftTextView.setLayoutParams(LayoutParams(0, LayoutParams.WRAP_CONTENT, leftWeight))
        rightTextView.setLayoutParams(LayoutParams(0, LayoutParams.WRAP_CONTENT, rightWeight))
    }

    /**
     * 构造函数
     * @param context Context对象
     * @param attrs AttributeSet对象，用于获取自定义属性
     * @param defStyleAttr 默认样式属性资源ID
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Attaching to this view lets the findViewById calls below find the two TextViews; the
        // orientation and gravity above apply to this row.
        LayoutInflater.from(context).inflate(R.layout.view_key_value_display, this, true)

        // 获取TextView引用
        leftTextView = findViewById(R.id.leftTextView)
        rightTextView = findViewById(R.id.rightTextView)

        // Without attributes, as when built in code, none of the setters run, so text, size,
        // colors and weights stay as the layout defines them.
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.KeyValueDisplayView)

            // 使用键值字符串
            val key = typedArray.getString(R.styleable.KeyValueDisplayView_leftText)
            // A missing text attribute clears any layout text, because null becomes an empty
            // string.
            setLeftText(key ?: "")

            val keyValue = typedArray.getString(R.styleable.KeyValueDisplayView_rightText)
            setRightText(keyValue ?: "")

            // 左侧标签自定义样式
            var leftTextSize = typedArray.getDimension(
                R.styleable.KeyValueDisplayView_leftTextSize, leftTextView.getTextSize()
            )
            // The size read above defaults to the view's current px size, so an absent attribute
            // re-applies the same size.
            setLeftTextSize(leftTextSize)

            // An absent color attribute falls back to black, replacing the layout's color.
            val leftTextColor = typedArray.getColor(
                R.styleable.KeyValueDisplayView_leftTextColor, Color.BLACK
            )
            setLeftTextColor(leftTextColor)

            // 检查leftTextStyle是否存在，如果存在则应用
            val leftTextStyle = typedArray.getResourceId(
                R.styleable.KeyValueDisplayView_leftTextAppearance, -1
            )
            // -1 marks an absent appearance. It is applied after size and color, so any size or
            // color it defines replaces the values set just above.
            if (leftTextStyle != -1) {
                setLeftTextAppearance(leftTextStyle)
            }

            // 应用左侧内边距
            val leftPaddingStart = typedArray.getDimensionPixelSize(
                R.styleable.KeyValueDisplayView_leftPaddingStart, 0
            )
            val leftPaddingEnd = typedArray.getDimensionPixelSize(
                R.styleable.KeyValueDisplayView_leftPaddingEnd, 0
            )
            setLeftPadding(leftPaddingStart, leftPaddingEnd)

            // 应用左侧对齐方式，未知取值时保持不变
            var leftTextAlignment =
                typedArray.getInt(R.styleable.KeyValueDisplayView_leftTextGravity, 2)
            // The default of 2 from getInt centers the text when the attribute is absent.
            when (leftTextAlignment) {
                1 -> leftTextView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                2 -> leftTextView.gravity = Gravity.CENTER
                3 -> leftTextView.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            }

            // 右侧值自定义样式
            val rightTextSize = typedArray.getDimension(
                R.styleable.KeyValueDisplayView_rightTextSize, rightTextView.getTextSize()
            )
            setRightTextSize(rightTextSize)

            val rightTextColor = typedArray.getColor(
                R.styleable.KeyValueDisplayView_rightTextColor, Color.BLACK
            )
            setRightTextColor(rightTextColor)

            // 检查rightTextStyle是否存在，如果存在则应用
            val rightTextStyle = typedArray.getResourceId(
                R.styleable.KeyValueDisplayView_rightTextAppearance, -1
            )
            if (rightTextStyle != -1) {
                setRightTextAppearance(rightTextStyle)
            }

            // 应用右侧内边距
            val rightPaddingStart = typedArray.getDimensionPixelSize(
                R.styleable.KeyValueDisplayView_rightPaddingStart, 0
            )
            val rightPaddingEnd = typedArray.getDimensionPixelSize(
                R.styleable.KeyValueDisplayView_rightPaddingEnd, 0
            )
            setRightPadding(rightPaddingStart, rightPaddingEnd)

            // 应用右侧对齐方式，未知取值时保持不变
            val rightTextAlignment =
                typedArray.getInt(R.styleable.KeyValueDisplayView_rightTextGravity, 2)
            when (rightTextAlignment) {
                1 -> rightTextView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                2 -> rightTextView.gravity = Gravity.CENTER
                3 -> rightTextView.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            }

            // 设置区域权重
            val leftWeight = typedArray.getFloat(R.styleable.KeyValueDisplayView_leftWeight, 2f)
            val rightWeight = typedArray.getFloat(R.styleable.KeyValueDisplayView_rightWeight, 5f)

            // Absent weights default to 2 and 5, and setWeights runs on every attribute-built
            // instance, so the row splits 2:5 unless the attributes override it.
            setWeights(leftWeight, rightWeight)

            // recycle must come after the last attribute read, since the TypedArray can be reused
            // afterwards.
            typedArray.recycle()
        }
    }
}
