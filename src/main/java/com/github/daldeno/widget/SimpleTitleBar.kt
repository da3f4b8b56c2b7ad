/*
 * Builds a Material app bar holding a back button, a title and an action button, inflated through
 * a view binding. Init first applies XML attributes through the public setters, then attaches
 * click handlers that forward to two optional lambdas, so a tap does nothing until the matching
 * setter is called. Attribute values of 0 and absent strings are skipped and leave the layout's
 * own values. The exceptions are the navigation icon, which always receives a drawable, and the
 * back button's visibility, which is always set.
 */
package com.github.daldeno.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import app.ui.binding.SimpleTitleBarBinding
import com.github.daldeno.R
import com.google.android.material.appbar.AppBarLayout

/**
 * 简易标题栏
 * 
 * XML 属性：
 * - titleText: 标题文本
 * - titleTextAppearance: 标题文本样式外观
 * - navigationIcon: 返回按钮图标（默认 @drawable/rounded_arrow_back_24）
 * - navigationIconTint: 返回按钮图标颜色
 * - showNavigationIcon: 是否显示返回按钮（默认 true）
 * - buttonText: 按钮文本（显示为 Material Button）
 * - buttonIcon: 按钮图标（显示为 Material Button）
 * - buttonIconTint: 按钮图标颜色
 * - buttonTextAppearance: 按钮文本样式外观
 */
class SimpleTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppBarLayout(context, attrs, defStyleAttr) {

    // 使用 ViewBinding
    private val binding: SimpleTitleBarBinding =
        SimpleTitleBarBinding.inflate(LayoutInflater.from(context), this, true)

    // 事件回调
    private var onBackClickListener: (() -> Unit)? = null
    /**
     * Null until set, and the action button's click handler then does nothing; the setters take
     * non-null lambdas, so a handler can be replaced but not removed through them.
     */
    private var onActionClickListener: (() -> Unit)? = null

    /**
     * applyAttributes must run after the binding initializer above, which Kotlin guarantees by
     * running initializers and init blocks in declaration order.
     */
    init {
        // 从 XML 属性读取配置
        applyAttributes(attrs, defStyleAttr)

        // 绑定点击事件
        bindClickListeners()
    }

    /**
     * 应用 XML 属性
     */
    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // The constructor's defStyleAttr is passed through, so a style named by that theme
        // attribute can supply defaults, and inline XML attributes override them.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SimpleTitleBar,
            defStyleAttr,
            0
        )

        try {
            // 标题文本
            typedArray.getString(R.styleable.SimpleTitleBar_titleText)?.let {
                setTitle(it)
            }

            // 标题文本样式外观
            val titleTextAppearance = typedArray.getResourceId(
                R.styleable.SimpleTitleBar_titleTextAppearance,
                0
            )
            if (titleTextAppearance != 0) {
                setTitleTextAppearance(titleTextAppearance)
            }

            // 返回按钮图标
            val navigationIconRes = typedArray.getResourceId(
                R.styleable.SimpleTitleBar_navigationIcon,
                R.drawable.rounded_arrow_back_24
            )
            // Always called: without a navigationIcon attribute the back button gets
            // rounded_arrow_back_24, replacing any image set in the layout.
            setNavigationIcon(navigationIconRes)

            // 返回按钮图标颜色
            val navigationIconTint = typedArray.getColor(
                R.styleable.SimpleTitleBar_navigationIconTint,
                0
            )
            // 0 doubles as not set, so a colour whose int value is 0 is never applied from XML;
            // the same holds for buttonIconTint below.
            if (navigationIconTint != 0) {
                setNavigationIconTint(navigationIconTint)
            }

            // 按钮文本
            typedArray.getString(R.styleable.SimpleTitleBar_buttonText)?.let {
                // setButtonText also makes the action button visible, so giving buttonText in XML
                // is enough to show it.
                setButtonText(it)
            }

            // 按钮图标
            val buttonIconRes = typedArray.getResourceId(
                R.styleable.SimpleTitleBar_buttonIcon,
                0
            )
            if (buttonIconRes != 0) {
                // Setting an icon alone does not change the button's visibility; only
                // setButtonText and setButtonVisible do.
                setButtonIcon(buttonIconRes)
            }

            // 按钮图标颜色
            val buttonIconTint = typedArray.getColor(
                R.styleable.SimpleTitleBar_buttonIconTint,
                0
            )
            if (buttonIconTint != 0) {
                setButtonIconTint(buttonIconTint)
            }

            // 按钮文本样式外观
            val buttonTextAppearance = typedArray.getResourceId(
                R.styleable.SimpleTitleBar_buttonTextAppearance,
                0
            )
            if (buttonTextAppearance != 0) {
                setButtonTextAppearance(buttonTextAppearance)
            }

            // 是否显示返回按钮
            val showNavigationIcon = typedArray.getBoolean(
                R.styleable.SimpleTitleBar_showNavigationIcon,
                true
            )
            // Applied last and always, defaulting to visible when the attribute is absent.
            setShowNavigationIcon(showNavigationIcon)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        binding.btnBack.setOnClickListener {
            onBackClickListener?.invoke()
        }

        binding.btnAction.setOnClickListener {
            onActionClickListener?.invoke()
        }
    }

    /**
     * 获取标题文本视图
     */
    fun getTitleTextView(): View {
        return binding.tvTitle
    }

    /**
     * 获取标题文本
     */
    fun getTitle(): CharSequence {
        return binding.tvTitle.text
    }

    /**
     * 设置标题文本
     */
    fun setTitle(title: CharSequence) {
        binding.tvTitle.text = title
    }

    /**
     * 设置标题文本样式外观
     */
    fun setTitleTextAppearance(@StyleRes textAppearanceRes: Int) {
        binding.tvTitle.setTextAppearance(textAppearanceRes)
    }

    /**
     * 获取返回按钮
     */
    fun getBackButton(): View {
        return binding.btnBack
    }

    /**
     * 设置返回按钮图标
     */
    fun setNavigationIcon(@DrawableRes iconRes: Int) {
        binding.btnBack.setImageResource(iconRes)
    }

    /**
     * 设置返回按钮图标颜色
     */
    fun setNavigationIconTint(@ColorInt color: Int) {
        // The tint is a single-colour ColorStateList, so every state, pressed or disabled
        // included, shows the same colour.
        binding.btnBack.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * 设置返回按钮点击事件
     */
    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClickListener = listener
    }

    /**
     * 设置功能按钮点击事件
     */
    fun setOnActionClickListener(listener: () -> Unit) {
        onActionClickListener = listener
    }

    /**
     * 获取功能按钮
     */
    fun getActionButton(): View {
        return binding.btnAction
    }

    /**
     * 获取按钮文本
     */
    fun getButtonText(): CharSequence {
        return binding.btnAction.text
    }

    /**
     * 设置按钮文本
     */
    fun setButtonText(text: CharSequence) {
        binding.btnAction.text = text
        // Any text, an empty string included, shows the button; hiding it again takes
        // setButtonVisible(false).
        binding.btnAction.visibility = VISIBLE
    }

    /**
     * 设置按钮文本样式外观
     */
    fun setButtonTextAppearance(@StyleRes textAppearanceRes: Int) {
        binding.btnAction.setTextAppearance(textAppearanceRes)
    }

    /**
     * 设置按钮图标
     */
    fun setButtonIcon(@DrawableRes iconRes: Int) {
        binding.btnAction.setIconResource(iconRes)
    }

    /**
     * 设置按钮图标颜色
     */
    fun setButtonIconTint(@ColorInt color: Int) {
        binding.btnAction.iconTint = ColorStateList.valueOf(color)
    }

    /**
     * 设置功能按钮可见性
     */
    fun setButtonVisible(visible: Boolean) {
        binding.btnAction.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 设置是否显示返回按钮
     * @param show true 显示，false 隐藏
     */
    fun setShowNavigationIcon(show: Boolean) {
        // GONE removes the back button from the layout rather than leaving an empty slot.
        binding.btnBack.visibility = if (show) VISIBLE else GONE
    }
}
