/*
 * An ImageView that plays a short shake-and-grow animation at intervals while it is attached to a
 * window. Attaching schedules the first pulse after 2 seconds. PulseRunnable then runs startPulse
 * and reposts itself every 6 seconds for as long as isScheduled is true and the view stays
 * attached. Detaching clears the flag, removes every post on the handler and cancels the running
 * AnimatorSet, so the loop starts again from scratch on the next attach.
 */
package com.github.daldeno.ads.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * 带动画的 ImageView
 * - 附加到窗口后启动定时动画（首次延迟 2 秒，之后每 6 秒摇一次）
 * - 摇摆 + 放大缩小复合动画
 */
class AdAnimImageView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : AppCompatImageView(context, attrs, defStyleAttr) {
        // Bound to the main looper so each pulse runs on the UI thread; cancelPulse clears
        // everything posted here with removeCallbacksAndMessages(null).
        private val handler = Handler(Looper.getMainLooper())
        private var animatorSet: AnimatorSet? = null
        // Stops repeated attach calls from starting a second loop, and run checks it so a post
        // that fires after cancelling does nothing.
        private var isScheduled = false
        private val pulseRunnable = PulseRunnable()

        private inner class PulseRunnable : Runnable {
            override fun run() {
                if (isScheduled && isAttachedToWindow) {
                    startPulse()
                    // The runnable reposts itself, so pulses start 6 s apart and the 600 ms
                    // animation ends well before the next one.
                    handler.postDelayed(this, 6000L)
                }
            }
        }

        private fun startPulse() {
            // Rotation keyframes in degrees swing to -8 and 8, then -5 and 5, and come back to 0,
            // all within the shared 600 ms duration.
            val rotate =
                ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -8f, 8f, -5f, 5f, 0f)

            val scaleX =
                ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 1.08f, 1f)

            val scaleY =
                ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 1.08f, 1f)

            // Each pulse overwrites this reference, so cancelPulse cancels only the most recent
            // set.
            animatorSet =
                AnimatorSet().apply {
                    playTogether(rotate, scaleX, scaleY)
                    duration = 600
                    interpolator = AccelerateDecelerateInterpolator()
                    start()
                }
        }

        private fun schedulePulse() {
            if (isScheduled) return
            isScheduled = true
            // 首次延迟 2 秒触发
            handler.postDelayed(pulseRunnable, 2_000L)
        }

        private fun cancelPulse() {
            isScheduled = false
            handler.removeCallbacksAndMessages(null)
            animatorSet?.cancel()
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            schedulePulse()
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            cancelPulse()
        }
    }
