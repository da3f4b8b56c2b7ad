/*
 * Builds a horizontal settings row from a layout holding an icon, a title and a description. The
 * row is at least 56dp tall, has 16dp padding on every side and uses a theme-supplied selectable
 * background. Init inflates the layout and looks up the three children, then passes the XML title,
 * desc and icon through the same setters callers use, which hide the icon or description when it
 * is empty.
 */
package com.github.daldeno.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorretec.ThemeUtils
import com.github.daldeno.R
import app.util.DensityUtils

/**
 * 带图标、标题和描述的设置项小组件
 */
class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val titleView: TextView
    private val descView: TextView

    init {
        orientation = HORIZONTAL

        // 设置最小高度
        minimumHeight = DensityUtils.dpToPx(context, 56f)

        // 设置内边距
        val padding = DensityUtils.dpToPx(context, 16f)
        setPadding(padding, padding, padding, padding)

        // 设置背景
        setBackgroundResource(ThemeUtils.getSelectableBackground(context))
        // 确保整个条目可点击
        isClickable = true

        // 填充布局
        View.inflate(context, R.layout.ui_view_setting_item, this)

        // These lookups must follow the inflate call above, and the setters below depend on them.
        iconView = findViewById(R.id.ivIcon)
        titleView = findViewById(R.id.tvTitle)
        descView = findViewById(R.id.tvDesc)

        // 读取自定义属性
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SettingItemView,
            0,
            0
        )

        // Read even when attrs is null; all three are then absent, leaving an empty title, a
        // hidden description and a hidden icon.
        val title = typedArray.getString(R.styleable.SettingItemView_title)
        val desc = typedArray.getString(R.styleable.SettingItemView_desc)
        val iconResId = typedArray.getResourceId(R.styleable.SettingItemView_icon, 0)

        // 将解析出的属性设置到视图上
        setTitle(title)
        setDesc(desc)
        setIcon(iconResId)

        // 释放 TypedArray
        typedArray.recycle()
    }

    /**
     * 设置图标
     * @param resId 图标资源 ID，如果为 0 则隐藏图标
     */
    fun setIcon(resId: Int) {
        // A resource ID of 0 hides the icon with GONE, so the row closes the gap it would take.
        if (resId != 0) {
            iconView.visibility = VISIBLE
            iconView.setImageResource(resId)
        } else {
            iconView.visibility = GONE
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String?) {
        titleView.text = title
    }

    /**
     * 设置描述
     * @param desc 描述文本，如果为 null 或空则隐藏
     */
    fun setDesc(desc: String?) {
        if (desc.isNullOrEmpty()) {
            descView.visibility = GONE
        } else {
            descView.visibility = VISIBLE
            descView.text = desc
        }
    }
}
