/*
 * Turns system-bar insets into padding by installing OnApplyWindowInsetsListener callbacks on a
 * root view, with extra helpers for edge-to-edge drawing and status-bar icon colour. Each public
 * apply or set method replaces whatever listener the root view already had, so only the last one
 * installed stays active. On every dispatch, the private handler reads the systemBars insets.
 * applyPadding adds them to paddings captured at install time, while every other handler writes
 * the inset values as the padding itself. setFitsSystemWindows lets content draw behind the bars,
 * which is what gives these listeners nonzero insets to pad for.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.insets.EdgeInsetsConfig
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView

/**
 * 描述: 容器加边距的工具
 *
 */
object InsetsPaddingHelper {

    /**
     * Without topView or bottomView, both edges fall back to rootView. Left and right padding are
     * always rewritten with their current values.
     */
    fun applyPadding(
        rootView: View,
        topView: View? = null,
        bottomView: View? = null,
        config: EdgeInsetsConfig = EdgeInsetsConfig()
    ) {
        // 记录初始内边距
        val topPadding = (topView ?: rootView).paddingTop
        // Paddings are read once, when the listener is installed. Every dispatch then adds bars.top
        // or bars.bottom to these starting values rather than to the last result. If the starting top
        // padding is 8 and bars.top is 24, the result stays 32.
        val bottomPadding = (bottomView ?: rootView).paddingBottom

        // 设置根视图的 OnApplyWindowInsetsListener
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            applyInsetsPadding(
                config,
                topView,
                rootView,
                topPadding,
                bottomView,
                bottomPadding,
                v,
                insets
            )
        }

    }

    /**
     * 描述：应用窗口内边距
     * @param config 配置
     * @param topView 顶部视图
     * @param rootView 根视图
     * @param topPadding 顶部内边距
     * @param bottomView 底部视图
     * @param bottomPadding 底部内边距
     * @param v 当前视图
     * @param insets 原始窗口内边距
     */
    private fun applyInsetsPadding(
        config: EdgeInsetsConfig,
        topView: View?,
        rootView: View,
        topPadding: Int,
        bottomView: View?,
        bottomPadding: Int,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // systemBars() covers the status, navigation and caption bars but not the keyboard, which
        // is a separate ime type.
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // 顶部内边距
        if (config.applyTop) {
            (topView ?: rootView).setPadding(
                (topView ?: rootView).paddingLeft,
                topPadding + bars.top,
                (topView ?: rootView).paddingRight,
                (topView ?: rootView).paddingBottom
            )
        }

        // 底部内边距
        if (config.applyBottom) {
            (bottomView ?: rootView).setPadding(
                (bottomView ?: rootView).paddingLeft,
                (bottomView ?: rootView).paddingTop,
                (bottomView ?: rootView).paddingRight,
                bottomPadding + bars.bottom
            )
        }

        // 设置剩余的 insets
        return if (config.consumeInsets) {
            // Child views then see consumed insets, so their own listeners get nothing to apply.
            WindowInsetsCompat.CONSUMED
        } else {
            // Passing the insets on lets child views apply them as well.
            insets
        }
    }

    /**
     * 描述：添加根据工具栏高度自适应的事件，适配顶部控件
     */
    fun applyAppBarInsets(layoutRoot: View, appBar: AppBarLayout) {
        // 设置根视图的 OnApplyWindowInsetsListener
        ViewCompat.setOnApplyWindowInsetsListener(layoutRoot) { v, insets ->
            applyAppBarLayoutInsets(
                appBar,
                v,
                insets
            )
        }
    }

    /**
     * 描述：AppBarTopInsets事件
     */
    private fun applyAppBarLayoutInsets(
        layout: AppBarLayout,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // 表示外部(底部导航栏、键盘等等)
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // 1、设置外部侧边距
        v.setPadding(bars.left, 0, bars.right, bars.bottom)

        // 2、内部顶部内容高度适配
        layout.setPadding(0, bars.top, 0, 0)
        // The root takes left, right and bottom, and the app bar takes only top, so each edge of
        // the bars is padded on exactly one of the two views. The app bar's own horizontal padding
        // is reset to 0.
        return insets
    }

    /**
     * 描述：添加顶部根据控件高度自适应事件，适配底部控件
     */
    fun applyCardBottomInsets(layoutRoot: View, bottomView: View) {
        // 设置根视图的 OnApplyWindowInsetsListener
        ViewCompat.setOnApplyWindowInsetsListener(layoutRoot) { v, insets ->
            applyCardInsets(bottomView, v, insets)
        }
    }

    /**
     * 顶部从根视图的内边距应用
     * 底部从内部应用，需要适配键盘等等变化
     */
    private fun applyCardInsets(
        bottomView: View,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The root gets left, top and right with zero bottom, and the bottom inset goes to
        // bottomView. The keyboard is not part of systemBars, so it does not change this padding.
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // 1、设置外部侧边距
        v.setPadding(bars.left, bars.top, bars.right, 0)

        // 2、内部底部内容高度适配
        return if (bottomView is MaterialCardView) {
            // CardView ignores setPadding, so a card's bottom inset goes into its content padding
            // instead.
            bottomView.setContentPadding(
                bottomView.contentPaddingLeft,
                bottomView.contentPaddingTop,
                bottomView.contentPaddingRight,
                bars.bottom,   // 底部填充
            )
            insets
        } else {
            // The view's bottom padding is replaced by the inset, not added to it, so any padding
            // from layout files is lost after the first dispatch.
            bottomView.setPadding(
                bottomView.paddingLeft, bottomView.paddingTop,
                bottomView.paddingRight, bars.bottom
            )
            insets
        }
    }

    /**
     * 描述：设置固定的底部间距，适配底部导航栏内容高度改变
     *
     * @param bottomPadding 固定高度，小于 0 时默认根据底部导航栏
     */
    fun setBottomPadding(
        layoutRoot: View,
        bottomPadding: Int = -1,
    ) {
        // 设置根视图的 OnApplyWindowInsetsListener
        ViewCompat.setOnApplyWindowInsetsListener(layoutRoot) { v, insets ->
            applyFixedBottomInsets(bottomPadding, v, insets)
        }
    }

    /**
     * 描述：应用固定的底部间距，适配底部导航栏内容高度改变
     */
    private fun applyFixedBottomInsets(
        bottomPadding: Int,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // A bottomPadding of 0 is a fixed value, so only negative values follow bars.bottom.
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Every dispatch rewrites all four sides. For example, with bars of 24 at the top and 48
        // at the bottom, the default -1 gives padding 24 and 48, while bottomPadding = 16 gives 16
        // whatever the bar height.
        v.setPadding(
            // 左侧边距自适应
            bars.left,
            // 顶部边距自适应
            bars.top,
            // 右侧边距自适应
            bars.right,
            // 底部边距：小于 0 时自适应，否则使用固定值
            if (bottomPadding < 0) bars.bottom else bottomPadding
        )
        return insets
    }

    /**
     * 描述：添加工具栏加高度事件，适配内容控件
     */
    fun applyToolbarInsets(layoutRoot: View, toolbar: Toolbar) {
        // 设置根视图的 OnApplyWindowInsetsListener
        ViewCompat.setOnApplyWindowInsetsListener(layoutRoot) { v, insets ->
            applyToolbarInsetsListener(toolbar, v, insets)
        }
    }

    /**
     * 加边距，设置高度
     */
    private fun applyToolbarInsetsListener(
        toolbar: Toolbar,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The root gets zero top padding, and the toolbar's top padding is replaced by bars.top,
        // so a top padding set on the toolbar beforehand does not survive.
        val bars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
        )
        // 设置根视图的内边距，非工具栏，适配键盘、底部导航栏
        v.setPadding(bars.left, 0, bars.right, bars.bottom)
        // 工具栏加状态栏高度
        toolbar.setPadding(
            toolbar.paddingLeft, bars.top, toolbar.paddingRight,
            toolbar.paddingBottom
        )
        return insets
    }

    /**
     * 描述：添加顶部和底部自适应控件事件
     */
    fun applyTopBottomPadding(
        layoutRoot: View, topView: View,
        bottomView: View
    ) {
        // 设置根视图的 OnApplyWindowInsetsListener
        ViewCompat.setOnApplyWindowInsetsListener(layoutRoot) { v, insets ->
            applyTopBottomInsetsListener(topView, bottomView, v, insets)
        }
    }

    /**
     * 顶部从自身应用
     * 底部从自身内边距应用
     */
    private fun applyTopBottomInsetsListener(
        topView: View,
        bottomView: View,
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // The root keeps only the side insets. Top goes to topView and bottom to bottomView, each
        // replacing that view's padding on that edge.
        val bars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
        )
        // 根布局
        v.setPadding(bars.left, 0, bars.right, 0)
        // 顶部内容
        topView.setPadding(
            topView.paddingLeft, bars.top, topView.paddingRight,
            topView.paddingBottom
        )

        // 底部内容高度适配
        return if (bottomView is MaterialCardView) {
            bottomView.setContentPadding(
                bottomView.contentPaddingLeft,
                bottomView.contentPaddingTop,
                bottomView.contentPaddingRight,
                bars.bottom,   // 底部填充
            )
            insets
        } else {
            bottomView.setPadding(
                bottomView.paddingLeft, bottomView.paddingTop,
                bottomView.paddingRight, bars.bottom
            )
            insets
        }
    }

    /**
     * 禁用窗口的 decorFitsSystemWindows，自行管理 Insets 状态
     */
    fun setFitsSystemWindows(window: Window?) {
        // A null window does nothing.
        window?.let {
            WindowCompat.setDecorFitsSystemWindows(it, false)
        }
    }

    /**
     * 在窗口视图上延后设置亮色状态图标
     */
    fun postLightStatusBars(activity: Activity?, isLight: Boolean) {
        activity?.let {
            val window = activity.window
            // The change runs later on the UI thread through the decor view's message queue, not
            // during this call.
            window.decorView.post {
                setLightStatusBars(window, isLight)
            }
        }
    }

    /**
     * 描述：设置亮色状态图标
     */
    private fun setLightStatusBars(window: Window, isLight: Boolean) {
        // true asks for dark status-bar icons suited to a light background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight
    }
}
