/*
 * Sets an activity's requested orientation from its smallest screen width. At 600dp or more the
 * system decides; below that the activity is locked to portrait.
 */
package app.ui

import android.app.Activity
import android.content.pm.ActivityInfo

/**
 * Activity全局屏幕方向控制工具
 * 提供宽度适配的屏幕方向（手机/平板）和自动旋转功能
 */
object ScreenOrientation {

    // 平板判定的最小宽度
    const val TABLET_MIN_WIDTH_DP = 600

    /**
     * 根据屏幕宽度应用全局屏幕方向
     * 手机：竖屏，平板：自动旋转
     *
     * @param activity 需要设置的目标Activity
     */
    fun applyOrientationByWidth(activity: Activity) {
        val orientation =
            if (activity.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP)
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Any exception is printed and swallowed.
        try {
            activity.requestedOrientation = orientation
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
