/*
 * Offers the same palette-plus-alpha picker as a DialogFragment inside a Material alert dialog.
 * The start color and slider flag travel in the fragment arguments and are read in onCreateDialog.
 * The listener is held only in a field, which setColorListener must fill before the fragment is
 * created. Grid and slider callbacks update selectedColor and alphaValue and refresh the preview,
 * and the done button sends computeColor's result to the listener and dismisses.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import app.ui.binding.MaterialColorPickerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ColorPickerDialogFragment : DialogFragment() {
    private var _binding: MaterialColorPickerBinding? = null
    /**
     * This is non-null only between onCreateDialog and onDestroyView, and reading it outside that
     * span throws.
     */
    private val binding get() = _binding!!

    private var colorListener: ((Int) -> Unit)? = null
    private var initialColor: Int? = null
    private var showAlphaSlider: Boolean = true
    private var selectedColor: Int = Color.BLACK
    private var alphaValue: Int = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A picker rebuilt after a restart has lost its listener, so it closes instead of dropping
        // the chosen color.
        if (colorListener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getInt never yields null here, and newInstance stores black when no start color is
        // given, so in that case the picker starts from opaque black with the slider at 100.
        initialColor = arguments?.getInt(INITIAL_COLOR_KEY)
        showAlphaSlider = arguments?.getBoolean(SHOW_ALPHA_SLIDER_KEY, true) ?: true

        _binding = MaterialColorPickerBinding.inflate(layoutInflater)

        // Configure alpha slider visibility
        binding.layoutColorPreview.visibility = if (showAlphaSlider) View.VISIBLE else View.GONE

        binding.ivClose.setOnClickListener { dismiss() }
        binding.ivDone.setOnClickListener { notifyColorChanged(); dismiss() }

        binding.colorGridView.setOnColorSelectedListener { paletteColor ->
            selectedColor = paletteColor.color
            updatePreview()
            updateAlphaSliderColor()
        }

        // Listen to alpha changes
        binding.alphaSlider.setOnValueChangeListener { value ->
            alphaValue = value.toInt()
            updatePreview()
        }
        // An alpha of 255 maps to 100 percent and 64 maps to 25, because the fraction is
        // truncated.
        initialColor?.let { color ->
            // Set initial alpha
            alphaValue = ((Color.alpha(color) / 255f) * 100).toInt()
            // Set initial color without alpha
            selectedColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color))
            binding.colorGridView.setSelectedColor(color)
        }

        updatePreview()
        updateAlphaSliderValue()
        updateAlphaSliderColor()

        // The dialog wraps only the inflated view and has no builder buttons, so closing goes
        // through the close and done icons.
        return MaterialAlertDialogBuilder(requireContext())
            .setView(binding.root)
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the binding getter from reaching a destroyed view.
        _binding = null
    }

    fun setColorListener(listener: (Int) -> Unit) {
        this.colorListener = listener
    }

    private fun computeColor(): Int {
        // The percentage is mapped back to 0..255 with truncation, so 100 gives 255 and 25 gives
        // 63.
        val alpha = if (showAlphaSlider) {
            ((alphaValue / 100f) * 255).toInt()
        } else {
            255 // Full alpha when slider is hidden
        }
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
        private const val INITIAL_COLOR_KEY = "initial_color"
        private const val SHOW_ALPHA_SLIDER_KEY = "show_alpha_slider"

        fun newInstance(
            @ColorInt initialColor: Int? = null,
            showAlphaSlider: Boolean = true
        ): ColorPickerDialogFragment {
            return ColorPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    // A null start color is stored as black because a Bundle int cannot hold null.
                    putInt(INITIAL_COLOR_KEY, initialColor ?: Color.BLACK)
                    putBoolean(SHOW_ALPHA_SLIDER_KEY, showAlphaSlider)
                }
            }
        }
    }
}
