/*
 * Wraps View.performHapticFeedback with one fixed constant per method, plus a passthrough for any
 * constant. Two methods check the API level first and do nothing on older devices. The Boolean
 * returned by performHapticFeedback is discarded by every method.
 */
package app.util

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View

/**
 * 触觉反馈工具类
 */
object HapticUtils {
    
    /**
     * 长按反馈
     */
    fun performLongPress(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    }
    
    /**
     * 虚拟键盘点击反馈
     */
    fun performVirtualKey(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
    
    /**
     * 键盘轻触（无声）反馈
     */
    fun performKeyboardTap(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
    
    /**
     * 时钟滴答反馈
     */
    fun performClockTick(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
    
    /**
     * 文本手柄移动反馈（API 27+）
     */
    fun performReject(view: View) {
        // Below API 27 nothing happens and no fallback feedback is played.
        if (Build.VERSION.SDK_INT >= 27) {
            // HapticFeedbackConstants.TEXT_HANDLE_MOVE - API 27+
            view.performHapticFeedback(9)
        }
    }
    
    /**
     * 确认反馈（API 30+）
     */
    fun performConfirm(view: View) {
        // Below API 30 (R) nothing happens and no fallback feedback is played.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // HapticFeedbackConstants.CONFIRM - API 30+
            view.performHapticFeedback(16)
        }
    }
    
    /**
     * 自定义触觉反馈常量
     */
    fun performHapticConstant(view: View, hapticConstant: Int) {
        // The value is passed through unchecked, so the caller must supply a constant that the
        // device's API level supports.
        view.performHapticFeedback(hapticConstant)
    }
}
