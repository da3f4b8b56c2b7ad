/*
 * Shows a bottom-sheet color picker in which the palette grid supplies the RGB part and a slider
 * supplies an alpha percentage, and the two are recombined into one ARGB int. The companion
 * factory stores the start color and the slider flag before the sheet is shown, and onCreate reads
 * them while wiring the views, so they must be set first. Every grid or slider change recomputes
 * the preview. Only the done button passes the result to the listener, and then it dismisses.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import app.ui.binding.MaterialColorPickerBinding

class ColorPickerBottomSheetDialog(context: Context) : BaseBottomSheetDialog(context) {
    private lateinit var binding: MaterialColorPickerBinding

    private var colorListener: ((Int) -> Unit)? = null
    private var initialColor: Int? = null
    private var showAlphaSlider = true
    private var selectedColor = Color.BLACK
    private var alphaValue = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the sheet, which leaves close and done as the
        // only exits.
        setCancelable(false)

        binding = MaterialColorPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.layoutColorPreview.visibility = if (showAlphaSlider) View.VISIBLE else View.GONE

        binding.ivClose.setOnClickListener { dismiss() }
        binding.ivDone.setOnClickListener { notifyColorChanged(); dismiss() }

        binding.colorGridView.setOnColorSelectedListener { paletteColor ->
            selectedColor = paletteColor.color
            updatePreview()
            updateAlphaSliderColor()
        }

        binding.alphaSlider.setOnValueChangeListener { value ->
            alphaValue = value.toInt()
            updatePreview()
        }

        // The start color is split in two: its alpha becomes a percentage (for example, 128 gives
        // 50), and its RGB part becomes selectedColor.
        initialColor?.let { color ->
            alphaValue = ((Color.alpha(color) / 255f) * 100).toInt()
            selectedColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color))
            binding.colorGridView.setSelectedColor(color)
        }

        // These calls run last so the preview and slider show the start values, and the slider
        // value is pushed only here.
        updatePreview()
        updateAlphaSliderValue()
        updateAlphaSliderColor()
    }

    override fun getHeightRatio(): Float {
        return 0.62f
    }

    fun setColorListener(listener: (Int) -> Unit) {
        this.colorListener = listener
    }

    private fun computeColor(): Int {
        // The percentage is mapped back to 0..255 with truncation, so 50 gives 127. With the
        // slider hidden, the result is always opaque.
        val alpha = if (showAlphaSlider) ((alphaValue / 100f) * 255).toInt() else 255
        val red = Color.red(selectedColor)
        val green = Color.green(selectedColor)
        val blue = Color.blue(selectedColor)
        return Color.argb(alpha, red, green, blue)
    }

    private fun notifyColorChanged() {
        val color = computeColor()
        colorListener?.invoke(color)
    }

    private fun updateAlphaSliderColor() {
        binding.alphaSlider.setColor(selectedColor)
    }

    private fun updateAlphaSliderValue() {
        binding.alphaSlider.setValue(alphaValue)
    }

    private fun updatePreview() {
        val color = computeColor()
        binding.vColorPreview.setColor(color)
    }

    companion object {
        fun create(
            context: Context,
            @ColorInt initialColor: Int? = null,
            showAlphaSlider: Boolean = true
        ): ColorPickerBottomSheetDialog {
            return ColorPickerBottomSheetDialog(context).apply {
                this.initialColor = initialColor
                this.showAlphaSlider = showAlphaSlider
            }
        }
    }
}
