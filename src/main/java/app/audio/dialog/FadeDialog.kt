/*
 * Shows two sliders for fade-in and fade-out lengths in seconds and keeps a label beside each one
 * showing its current value. The labels start from the constructor values, and the sliders start
 * from those values clamped to 0..10. On confirm, the callback gets the sliders' own values, not
 * the constructor arguments, so an argument of 12f arrives as 10f and -1f arrives as 0f.
 */
package app.audio.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.github.garsario.R
import com.google.android.material.slider.Slider
import ui.dialog.BaseDialog
import app.ui.FormatUtils

class FadeDialog(
    context: Context,
    val fadeInSeconds: Float = 0f,
    val fadeOutSeconds: Float = 0f,
    val onFadeChanged: (Float, Float) -> Unit
) : BaseDialog(context, R.layout.dialog_mk_edit_audio_fade, 0.4f, cancelable = false) {

    /**
     * `with(FormatUtils)` brings its member extension into scope, and the result gets an "s"
     * suffix for every label in this dialog.
     */
    private fun formatSeconds(v: Float): String {
        // 格式化为秒数文本
        return with(FormatUtils) { v.formatFloatMax1() } + "s"
    }

    override fun onContentViewCreated(rootView: View) {
        val sliderFadeIn = rootView.findViewById<Slider>(R.id.sliderFadeIn)
        val sliderFadeOut = rootView.findViewById<Slider>(R.id.sliderFadeOut)
        val tvFadeInValue = rootView.findViewById<TextView>(R.id.tvFadeInValue)
        val tvFadeOutValue = rootView.findViewById<TextView>(R.id.tvFadeOutValue)

        // 初始化显示
        tvFadeInValue.text = formatSeconds(fadeInSeconds)
        tvFadeOutValue.text = formatSeconds(fadeOutSeconds)

        sliderFadeIn.addOnChangeListener { _, value, _ ->
            tvFadeInValue.text = formatSeconds(value)
        }

        sliderFadeOut.addOnChangeListener { _, value, _ ->
            tvFadeOutValue.text = formatSeconds(value)
        }

        // 以秒为单位的初始值，限制在 0..10
        sliderFadeIn.value = fadeInSeconds.coerceIn(0f, 10f)
        sliderFadeOut.value = fadeOutSeconds.coerceIn(0f, 10f)

        // Reads the sliders rather than fadeInSeconds and fadeOutSeconds, so the values passed on
        // are always the clamped, user-adjusted ones.
        getConfirmView().setOnClickListener {
            onFadeChanged(sliderFadeIn.value, sliderFadeOut.value)
            dismiss()
        }
    }
}
