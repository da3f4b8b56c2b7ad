/*
 * Shows a rounded card with a left icon, a centre text and a right icon separated by two dividers,
 * all reached through a generated view binding. Construction sets the card's colour and pill
 * shape, applies optional XML attributes through the same public setters callers use later, then
 * wires taps and long presses on the icons and text. Each event goes to a registered listener if
 * there is one, and otherwise to an open hook that a subclass can override.
 */
package com.github.daldeno.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.ui.binding.NumberUpdateBinding
import com.github.daldeno.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * 数值更新小部件
 */
open class NumberUpdateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialCardViewElevatedStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block because Kotlin runs property initializers and init blocks in
     * declaration order, and init calls setters that read this binding.
     */
    private val binding: NumberUpdateBinding =
        NumberUpdateBinding.inflate(LayoutInflater.from(context), this)

    // 回调接口
    private var iconClickListener: IconClickListener? = null
    /**
     * Null means the matching open hook handles the event; passing null to a setter brings that
     * fallback back.
     */
    private var iconLongClickListener: IconLongClickListener? = null
    private var textClickListener: TextClickListener? = null

    interface IconClickListener {
        fun onLeftClick()
        fun onRightClick()
    }

    interface IconLongClickListener {
        fun onLeftLongClick(): Boolean
        fun onRightLongClick(): Boolean
    }

    interface TextClickListener {
        fun onClick()
    }

    init {
        // 基础属性
        isClickable = false
        // The card as a whole is not a tap or focus target, so taps are handled only by the child
        // views wired in setupListeners.
        isFocusable = false
        setCardBackgroundColor(MaterialColors.getColor(this, R.attr.colorSurfaceContainerHigh))
        
        // 设置圆角为 50%
        shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(RelativeCornerSize(0.5f))
            .build()

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberUpdateView)

            try {
                val leftIconRes =
                    typedArray.getResourceId(R.styleable.NumberUpdateView_leftIcon, 0)
                val rightIconRes =
                    typedArray.getResourceId(R.styleable.NumberUpdateView_rightIcon, 0)
                val showDivider =
                    typedArray.getBoolean(R.styleable.NumberUpdateView_showDivider, true)
                val dividerColor =
                    typedArray.getColor(R.styleable.NumberUpdateView_dividerColor, 0)
                // Defaults to 1 pixel, and setDividerWidth below runs unconditionally, so any view
                // built with attributes gets 1-pixel-wide dividers unless dividerWidth is given.
                val dividerWidth =
                    typedArray.getDimensionPixelSize(R.styleable.NumberUpdateView_dividerWidth, 1)
                val dividerHeight =
                    typedArray.getDimensionPixelSize(R.styleable.NumberUpdateView_dividerHeight, -1)

                if (leftIconRes != 0) {
                    setLeftIcon(leftIconRes)
                }
                if (rightIconRes != 0) {
                    setRightIcon(rightIconRes)
                }
                setShowDivider(showDivider)
                // 0 doubles as the not-set value, so a colour whose int value is 0 is never
                // applied from XML and the layout's colour stays.
                if (dividerColor != 0) {
                    setDividerColor(dividerColor)
                }
                setDividerWidth(dividerWidth)
                // -1 is the not-set marker; only another value replaces the height from the
                // layout.
                if (dividerHeight != -1) {
                    setDividerHeight(dividerHeight)
                }
            } finally {
                typedArray.recycle()
            }
        }

        setupListeners()
    }

    /**
     * 设置左侧图标
     */
    fun setLeftIcon(@DrawableRes iconRes: Int) {
        binding.ivLeftIcon.setImageResource(iconRes)
    }

    /**
     * 设置右侧图标
     */
    fun setRightIcon(@DrawableRes iconRes: Int) {
        binding.ivRightIcon.setImageResource(iconRes)
    }

    /**
     * 设置中间文本
     */
    fun setText(text: CharSequence) {
        binding.tvText.text = text
    }

    /**
     * Takes a string resource ID, not a number to display: setText(42) looks up resource 42 rather
     * than showing the text "42".
     */
    fun setText(textRes: Int) {
        binding.tvText.setText(textRes)
    }

    /**
     * 获取中间文本
     */
    fun getText(): CharSequence = binding.tvText.text

    /**
     * 设置分割线颜色
     */
    fun setDividerColor(@ColorInt color: Int) {
        binding.dividerLeft.setBackgroundColor(color)
        binding.dividerRight.setBackgroundColor(color)
    }

    /**
     * 设置分割线宽度
     */
    fun setDividerWidth(widthPx: Int) {
        // Width is written to both dividers whatever their LayoutParams type; reassigning
        // layoutParams is what requests a new layout pass.
        val leftParams = binding.dividerLeft.layoutParams
        leftParams.width = widthPx
        binding.dividerLeft.layoutParams = leftParams
        val rightParams = binding.dividerRight.layoutParams
        rightParams.width = widthPx
        binding.dividerRight.layoutParams = rightParams
    }

    /**
     * 设置分割线高度
     */
    fun setDividerHeight(heightPx: Int) {
        (binding.dividerLeft.layoutParams as? FrameLayout.LayoutParams)?.let {
            // The height changes only when the divider's params are FrameLayout.LayoutParams; with
            // any other params type that divider is left untouched, unlike setDividerWidth, which
            // accepts any type.
            it.height = heightPx
            binding.dividerLeft.layoutParams = it
        }
        (binding.dividerRight.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.height = heightPx
            binding.dividerRight.layoutParams = it
        }
    }

    /**
     * 设置是否显示分割线
     */
    fun setShowDivider(show: Boolean) {
        val visibility = if (show) VISIBLE else GONE
        binding.dividerLeft.visibility = visibility
        binding.dividerRight.visibility = visibility
    }

    /**
     * 设置图标点击监听器
     */
    fun setOnIconClickListener(listener: IconClickListener?) {
        this.iconClickListener = listener
    }

    /**
     * 设置图标长按监听器
     */
    fun setOnIconLongClickListener(listener: IconLongClickListener?) {
        this.iconLongClickListener = listener
    }

    /**
     * 设置文本点击监听器
     */
    fun setOnTextClickListener(listener: TextClickListener?) {
        this.textClickListener = listener
    }

    /**
     * 获取左图标视图
     */
    fun getLeftIconView(): View = binding.ivLeftIcon

    /**
     * 获取右图标视图
     */
    fun getRightIconView(): View = binding.ivRightIcon

    /**
     * 获取中间文本视图
     */
    fun getTextView(): View = binding.tvText

    /**
     * Each handler calls the registered listener and falls back to the open hook only when that
     * listener is null; because the listener methods return non-null values, a registered listener
     * fully replaces the hook rather than running before it.
     */
    private fun setupListeners() {
        binding.ivLeftIcon.setOnClickListener {
            iconClickListener?.onLeftClick() ?: onLeftIconClick()
        }

        binding.ivRightIcon.setOnClickListener {
            iconClickListener?.onRightClick() ?: onRightIconClick()
        }

        binding.ivLeftIcon.setOnLongClickListener {
            // The long-click result comes from the listener or the hook; the default hooks return
            // false, so without overrides the press is reported as not consumed.
            iconLongClickListener?.onLeftLongClick() ?: onLeftIconLongClick()
        }

        binding.ivRightIcon.setOnLongClickListener {
            iconLongClickListener?.onRightLongClick() ?: onRightIconLongClick()
        }

        binding.tvText.setOnClickListener {
            textClickListener?.onClick() ?: onTextClick()
        }
    }

    /**
     * 左图标点击事件
     */
    open fun onLeftIconClick() {
        // 空实现，子类可重写
    }

    /**
     * 右图标点击事件
     */
    open fun onRightIconClick() {
        // 空实现，子类可重写
    }

    /**
     * 左图标长按事件
     * @return true 表示事件已消费，false 表示未消费
     */
    open fun onLeftIconLongClick(): Boolean {
        // 空实现，子类可重写
        return false
    }

    /**
     * 右图标长按事件
     * @return true 表示事件已消费，false 表示未消费
     */
    open fun onRightIconLongClick(): Boolean {
        // 空实现，子类可重写
        return false
    }

    /**
     * 文本点击事件
     */
    open fun onTextClick() {
        // 空实现，子类可重写
    }
}
