/*
 * A bottom ad container that inflates a layout holding a divider and a FrameLayout banner slot. It
 * implements AdBannerContainer by switching the visibility of the container, the divider and the
 * banner. showAd makes all three visible. hideAd hides the banner and the divider but leaves the
 * container visible, while hideContainer hides only the container. Because hideContainer leaves
 * the children untouched, they keep their own visibility until the next call changes them.
 */
package com.github.daldeno.ads.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.github.daldeno.R
import ads.AdBannerContainer

/**
 * 底部广告容器的实现
 */
class AdContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AdBannerContainer {

    companion object {
        /**
         * GONE rather than INVISIBLE, so hidden parts give up their layout space.
         */
        private const val HIDDEN_VISIBILITY = GONE
    }

    private val dividerView: View
    private val bannerLayout: FrameLayout

    /** 构造函数 */
    init {
        orientation = VERTICAL
        // 使用带 root 的方式 inflate
        LayoutInflater.from(context).inflate(R.layout.ad_container_bottom, this, true)
        // The layout was inflated with attachToRoot true, so these IDs are looked up among the
        // children just added to this LinearLayout.
        bannerLayout = findViewById<FrameLayout>(R.id.ad_banner)
        dividerView = findViewById<View>(R.id.ad_divider)
    }

    /** 显示广告 */
    override fun showAd() {
        // 确保整个广告布局显示
        this.visibility = VISIBLE
        // 显示分割线
        dividerView.visibility = VISIBLE
        // 显示广告
        bannerLayout.visibility = VISIBLE
    }

    /** 隐藏广告 */
    override fun hideAd() {
        // The container itself stays visible, so any other content it holds still takes up space.
        hideBanner()
        hideDivider()
    }

    /** 隐藏分割线 */
    override fun hideDivider() {
        dividerView.visibility = HIDDEN_VISIBILITY
    }

    /** 隐藏广告 */
    override fun hideBanner() {
        bannerLayout.visibility = HIDDEN_VISIBILITY
    }

    /** 隐藏整个容器 */
    override fun hideContainer() {
        // 隐藏整个container布局（附带 divider）
        this.visibility = HIDDEN_VISIBILITY
    }

    /**
     * 供外部添加广告视图的载体
     */
    override val banner: FrameLayout
        get() = bannerLayout
}
