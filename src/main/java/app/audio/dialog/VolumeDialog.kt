/*
 * Edits a volume percentage with a slider and minus/plus buttons, showing the value as "N%" plus a
 * tip for mute or for levels above 200. The slider starts at the given volume, and each change,
 * whether by drag or by button, updates the texts through the change listener. Confirm passes the
 * truncated integer to onVolumeChanged and closes the dialog.
 */
package app.audio.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.github.garsario.R
import com.google.android.material.color.MaterialColors
import com.google.android.material.slider.Slider
import ui.dialog.BaseDialog

class VolumeDialog(
    context: Context, val volume: Int,
    val onVolumeChanged: (Int) -> Unit
) : BaseDialog(context, R.layout.dialog_mk_edit_audio_volume, 0.4f, cancelable = false) {

    /**
     * Truncates before testing, so 0.9 counts as 0 and shows the mute tip, and 200.5 shows "200%"
     * with no warning. Any value from 1 to 200 clears the tip.
     */
    fun updateVolumeText(value: Float, tvVolumePercent: TextView, tvTip: TextView) {
        val v = value.toInt()
        tvVolumePercent.text = "$v%"

        if (v == 0) {
            tvTip.text = getString(R.string.mute)
            tvTip.setTextColor(Color.GRAY)
        } else if (v > 200) {
            tvTip.text = getString(R.string.warning_volume_above_200_will_reduce_the_audio_quality)
            tvTip.setTextColor(
                MaterialColors.getColor(
                    context,
                    R.attr.colorError, Color.RED
                )
            )
        } else tvTip.text = ""

    }

    override fun onContentViewCreated(rootView: View) {
        val tvVolumePercent = rootView.findViewById<TextView>(R.id.tv_volume_percent)
        val slider = rootView.findViewById<Slider>(R.id.slider_volume)
        val tvTip = rootView.findViewById<TextView>(R.id.tv_volume_tip)
        val btnDecrease = rootView.findViewById<ImageButton>(R.id.btn_decrease)
        val btnIncrease = rootView.findViewById<ImageButton>(R.id.btn_increase)


        // Unlike FadeDialog, this value is not clamped, so the volume must already lie within the
        // slider range set by the layout.
        slider.value = volume.toFloat()

        // Called directly because the change listener is attached only afterwards.
        updateVolumeText(slider.value, tvVolumePercent, tvTip)

        slider.addOnChangeListener { _, newValue, _ ->
            updateVolumeText(newValue, tvVolumePercent, tvTip)
        }

        // Decrease button logic
        btnDecrease.setOnClickListener {
            // Steps by 1 only while inside the range, so pressing at either end does nothing.
            if (slider.value > slider.valueFrom) {
                slider.value -= 1
            }
        }

        // Increase button logic
        btnIncrease.setOnClickListener {
            if (slider.value < slider.valueTo) {
                slider.value += 1
            }
        }

        getConfirmView().setOnClickListener {
            val finalVolume = slider.value.toInt()
            onVolumeChanged(finalVolume)
            dismiss()
        }
    }
}
