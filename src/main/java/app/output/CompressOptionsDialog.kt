/*
 * A confirm dialog that gathers an output base name, an overwrite flag, a quality and a speed
 * preset, and passes them to its Callback when the positive button is pressed. show() creates the
 * dialog, fills its plain fields, then shows it. onCreateDialog reads those fields to set up the
 * views. Because the fields live only in this instance, a dialog the system rebuilds without
 * show() has no callback and closes itself.
 */
package app.output

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.binding2.DialogCompressConfirm2Binding
import com.video.compress.R
import com.video.compress.model.constants.Preset
import com.video.compress.model.constants.SimpleQuality

/**
 * Last step before compressing: output base name (or keep the original names), quality and speed
 * preset. Target-size modes hide the quality choice and report it as null.
 */
class CompressOptionsDialog : DialogFragment() {

    interface Callback {
        /**
         * overwrite is the state of the original-name checkbox; preset is the Preset at the
         * slider's position.
         */
        fun onConfirm(baseName: String, overwrite: Boolean, quality: SimpleQuality?, preset: Preset)
    }

    companion object {
        @JvmStatic
        fun show(fm: FragmentManager, defaultName: String, isTargetSize: Boolean, callback: Callback) {
            val dialog = CompressOptionsDialog()
            dialog.defaultName = defaultName
            dialog.isTargetSize = isTargetSize
            dialog.callback = callback
            // The fields are set before show(), because onCreateDialog reads them only when the
            // fragment transaction runs.
            dialog.show(fm, "CompressOptions")
        }
    }

    private var defaultName = ""
    private var isTargetSize = false
    /**
     * Stays null only when the system creates the fragment without going through show().
     */
    private var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog rebuilt after a restart has lost its name, mode and callback, so it closes.
        if (callback == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogCompressConfirm2Binding.inflate(layoutInflater)
        val presets = Preset.values()
        binding.filenameEdit.setText(defaultName)
        // Checking the box only disables the name fields; the typed name is still read and passed
        // on confirm.
        binding.originalNameCheckBox.setOnCheckedChangeListener { _, checked -> binding.filenameLayout.isEnabled = !checked; binding.filenameEdit.isEnabled = !checked }
        binding.configCard.visibility = if (isTargetSize) android.view.View.GONE else android.view.View.VISIBLE
        binding.toggleGroup.check(R.id.bt_quality_medium)
        binding.speedSlider.valueFrom = 0f
        // One slider stop per Preset, starting at 0, so a value such as 2f indexes presets[2].
        binding.speedSlider.valueTo = (presets.size - 1).toFloat()
        binding.speedSlider.stepSize = 1f
        // Preset.values() lists constants in ordinal order, so FASTER's ordinal is also its index
        // in presets.
        binding.speedSlider.value = Preset.FASTER.ordinal.toFloat()
        binding.speedText.text = Preset.FASTER.label(requireContext())
        binding.speedSlider.addOnChangeListener { _, value, _ -> binding.speedText.text = presets[value.toInt()].label(requireContext()) }
        binding.closeIcon.setOnClickListener { dismiss() }
        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setPositiveButton(R.string.cl_confirm) { _, _ ->
                val quality = if (isTargetSize) null else when (binding.toggleGroup.checkedButtonId) {
                    // Low and high map directly; any other id, including no button checked, falls
                    // through to MEDIUM.
                    R.id.bt_quality_low -> SimpleQuality.LOW
                    R.id.bt_quality_high -> SimpleQuality.HIGH
                    else -> SimpleQuality.MEDIUM
                }
                // A null, empty or blank entry falls back to defaultName: "  " trims to "" and is
                // then replaced.
                val name = binding.filenameEdit.text?.toString()?.trim().orEmpty().ifEmpty { defaultName }
                // toInt() is exact here because stepSize 1 keeps the slider value whole.
                callback?.onConfirm(name, binding.originalNameCheckBox.isChecked, quality, presets[binding.speedSlider.value.toInt()])
            }
            .create()
    }
}
