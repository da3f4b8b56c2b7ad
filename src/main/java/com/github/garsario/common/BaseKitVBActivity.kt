package com.github.garsario.common

import android.view.MenuItem
import androidx.viewbinding.ViewBinding
import com.lorretec.AndroidUtils
import com.github.daldeno.base.BaseVBActivity
import app.ui.InsetsPaddingHelper

/**
 * Base class for Activities using View Binding.
 * Adjusts the status bar icon colour to the current theme.
 */
abstract class BaseKitVBActivity<VB : ViewBinding> : BaseVBActivity<VB>() {
    /**
     * The icon style is applied after the base setup so that it is not overridden by the base
     * call.
     */
    override fun enableEdgeToEdge() {
        super.enableEdgeToEdge()
        applyStatusBarStyle()
    }

    /**
     * 辅助方法：判断当前是否为深色主题
     */
    fun isDarkTheme(): Boolean = AndroidUtils.isDarkMode(this)

    /**
     * 核心实现：根据深色模式动态切换状态栏图标颜色
     */
    private fun applyStatusBarStyle() {
        // Light status bars, which use dark icons, are requested only when the theme is not dark.
        InsetsPaddingHelper.postLightStatusBars(
            this,
            !isDarkTheme()
        )
    }

    /**
     * Handle ActionBar Back Button
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The ActionBar Up arrow goes through the back dispatcher, so registered back callbacks
        // handle it too.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
