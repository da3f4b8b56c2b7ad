/*
 * A horizontal banner placeholder that shows an icon, a title, a description and an action button.
 * It is filled from XML attributes at construction, or later through setBannerItem and the
 * individual setters. The init block inflates the layout, binds the child views, applies the
 * attributes and then wires the clicks. Clicks on the whole view and on the button follow the same
 * path: they do nothing until setBannerItem has stored an item. After that they call the
 * registered listener if there is one, and otherwise open the Play Store page for the item's
 * package name.
 */
package com.github.daldeno.ads.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.banner.BannerPlaceHolderItem
import com.github.daldeno.R

/**
 * 横幅占位符组件
 * - 水平排列图标、标题、描述和按钮
 * - 点击时优先回调外部监听器，未设置时跳转应用商店
 */
class BannerPlaceHolderView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : LinearLayout(context, attrs, defStyleAttr) {
        companion object {
            private const val HIDDEN_VISIBILITY = GONE
        }

        internal lateinit var iconView: ImageView
        internal lateinit var titleView: TextView
        internal lateinit var descView: TextView
        internal lateinit var actionButton: Button
        // Assigned only by setBannerItem; while it is null, both kinds of click are ignored, even
        // if text was set through XML or the single setters.
        internal var bannerItem: BannerPlaceHolderItem? = null

        // When set, this replaces the store fallback for both the root view and the button.
        private var bannerClickListener: ((BannerPlaceHolderItem) -> Unit)? = null // 横幅点击回调

        // 设置点击监听器，供外部注册使用
        fun setOnBannerClickListener(listener: (BannerPlaceHolderItem) -> Unit) {
            bannerClickListener = listener
        }

        // Order matters here: applyAttributes and bindClickListeners use the lateinit views, which
        // are assigned only in bindViews, so calling them earlier would throw
        // UninitializedPropertyAccessException.
        init {
            // 水平方向布局，加载子视图后读取 XML 属性并绑定点击事件
            orientation = HORIZONTAL
            LayoutInflater.from(context).inflate(R.layout.view_banner_placeholder, this, true)
            bindViews()
            applyAttributes(attrs)
            bindClickListeners()
        }

        // 设置标题
        fun setTitle(title: String) {
            titleView.text = title
        }

        // 设置按钮文字
        fun setActionText(action: String) {
            actionButton.text = action
        }

        /**
         * 绑定数据到横幅视图
         * 设置横幅的图标、标题、描述和按钮文本
         *
         * @param item 横幅占位符项数据
         */
        fun setBannerItem(item: BannerPlaceHolderItem) {
            bannerItem = item
            // Title and description are shown as given, even when empty; only the action text and
            // the icon have fallbacks.
            titleView.text = item.titleAlt
            descView.text = item.descAlt

            // 设置按钮文字，若未设置则使用默认文本
            val actionText =
                if (item.actionTextAlt.isEmpty()) {
                    // 未设置行动文本时使用默认文本
                    context.getString(R.string.banner_placeholder_install)
                } else {
                    item.actionTextAlt
                }
            actionButton.text = actionText

            // 检查是否需要显示图标
            if (item.iconResAlt != 0) {
                iconView.setImageResource(item.iconResAlt)
                iconView.visibility = View.VISIBLE
            } else {
                // 不设置图标时隐藏ImageView
                iconView.visibility = HIDDEN_VISIBILITY
            }
        }

        /**
         * 设置横幅显示描述
         */
        fun setDescription(desc: String) {
            descView.text = desc
        }

        /**
         * 设置横幅占位符的图标资源
         * - 根据传入的资源ID自动显示或隐藏图标视图
         *
         * @param resId 图标资源ID，传入0表示不显示图标
         */
        fun setIcon(
            resId: Int,
        ) {
            if (resId != 0) {
                iconView.setImageResource(resId)
                iconView.visibility = VISIBLE
            } else {
                iconView.visibility = HIDDEN_VISIBILITY
            }
        }

        /**
         * 处理横幅项点击事件的方法
         * 如果没有设置自定义点击监听器，则使用默认的应用商店跳转逻辑
         * 包名为空时不跳转
         *
         * 使用时调用：
         * setOnBannerClickListener { item ->
         *   // 自定义点击逻辑
         * }
         */
        private fun onItemClick(
            v: BannerPlaceHolderView,
            view: View,
        ) {
            // Uses the view passed in rather than this; bindClickListeners always passes this
            // view.
            val item = v.bannerItem ?: return
            if (v.bannerClickListener != null) {
                v.bannerClickListener?.invoke(item)
            } else {
                v.openStorePage(item)
            }
        }

        private fun openStorePage(item: BannerPlaceHolderItem) {
            // An empty package name opens nothing, and the click has no visible effect.
            if (item.packageNameAlt.isNotEmpty()) {
                try {
                    // Google Play Store
                    val intent =
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("market://details?id=${item.packageNameAlt}")
                        }
                    // If no app handles the market scheme, startActivity throws, and the catch
                    // retries with the Play web URL in a browser.
                    context.startActivity(intent)
                } catch (_: Exception) {
                    // 如果Google Play不可用，尝试浏览器打开Google Play网页版
                    val intent =
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("https://play.google.com/store/apps/details?id=${item.packageNameAlt}")
                        }
                    context.startActivity(intent)
                }
            }
        }

        /**
         * 处理行动按钮点击事件的方法
         * 使用时调用：
         * setOnBannerClickListener { item ->
         *   // 自定义点击逻辑
         * }
         */
        private fun onButtonClick(
            v: BannerPlaceHolderView,
            view: View,
        ) {
            // This is the same logic as onItemClick, so button taps and background taps behave the
            // same.
            val item = v.bannerItem ?: return
            if (v.bannerClickListener != null) {
                v.bannerClickListener?.invoke(item)
            } else {
                v.openStorePage(item)
            }
        }

        private fun bindViews() {
            iconView = findViewById(R.id.iv_icon)
            titleView = findViewById(R.id.tv_title)
            descView = findViewById(R.id.tv_desc)
            actionButton = findViewById(R.id.btn_action)
        }

        /**
         * 从XML属性中读取自定义配置并应用到视图组件上
         * 此方法在View初始化时被调用，用于处理通过XML布局文件设置的属性值
         *
         * @param attrs XML属性集，包含在布局文件中定义的自定义属性
         */
        private fun applyAttributes(attrs: AttributeSet?) {
            // 检查属性集是否存在，若存在则处理自定义属性
            attrs?.let {
                // 获取BannerPlaceHolderView的自定义样式属性
                val a = context.obtainStyledAttributes(it, R.styleable.BannerPlaceHolderView)

                // 读取标题文本属性，如果未设置则使用空字符串
                val titleText = a.getString(R.styleable.BannerPlaceHolderView_banner_title)
                // A missing title or description attribute clears the text to an empty string.
                titleView.text = titleText ?: ""

                // 读取描述文本属性，如果未设置则使用空字符串
                val descText = a.getString(R.styleable.BannerPlaceHolderView_banner_desc)
                descView.text = descText ?: ""

                // 读取行动文本属性，如果未设置则使用默认值
                val actionText = a.getString(R.styleable.BannerPlaceHolderView_banner_action)
                // Unlike the title and description, a missing action attribute falls back to the
                // install string.
                actionButton.text = actionText ?: context.getString(R.string.banner_placeholder_install)

                // 读取图标资源属性，如果未设置则默认为0
                val iconResId = a.getResourceId(R.styleable.BannerPlaceHolderView_banner_icon, 0)
                // Without the attribute, the icon keeps whatever visibility the inflated layout
                // gives it, unlike setIcon, which hides it.
                if (iconResId != 0) {
                    iconView.setImageResource(iconResId)
                    iconView.visibility = VISIBLE
                }

                // 释放TypedArray资源，避免内存泄漏
                a.recycle()
            }
        }

        // The button has its own listener, so its taps go to onButtonClick rather than to the
        // root's listener.
        private fun bindClickListeners() {
            // 设置整个根布局的点击监听器，处理横幅项点击事件
            setOnClickListener { v -> onItemClick(this, v) }

            // 设置操作按钮的点击监听器，处理行动按钮点击事件
            actionButton.setOnClickListener { v -> onButtonClick(this, v) }
        }
    }
