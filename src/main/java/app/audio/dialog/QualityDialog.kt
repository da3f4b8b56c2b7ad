/*
 * Lets the user pick a sample rate from a dropdown of every AudioFrequency value and a mono or
 * stereo channel from a toggle group. The values passed in are shown as the current choices. On
 * confirm, the dropdown text is turned back into an AudioFrequency and the checked button into an
 * AudioChannel, and both go to onSelected before the dialog closes.
 */
package app.audio.dialog

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import com.github.garsario.R
import com.github.garsario.audio.toaudio.data.AudioFrequency
import com.github.garsario.data.audio.AudioChannel
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import ui.dialog.BaseDialog

class QualityDialog(
    context: Context,
    val frequency: AudioFrequency,
    val channel: AudioChannel,
    val onSelected: (AudioFrequency, AudioChannel) -> Unit
) : BaseDialog(context, R.layout.dialog_mk_edit_audio_quality, 0.4f, cancelable = false) {

    override fun onContentViewCreated(rootView: View) {
        val autoFrequency = rootView.findViewById<MaterialAutoCompleteTextView>(R.id.auto_complete_frequency)
        val channelGroup = rootView.findViewById<MaterialButtonToggleGroup>(R.id.btn_group_channel)

        // The options are the enum's toString texts, which fromString must parse back when the
        // user confirms.
        val frequencies: List<String> = AudioFrequency.values().map { it.toString() }


        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, frequencies)
        autoFrequency.setAdapter(adapter)

        // 显示当前选中的 UI
        autoFrequency.setText(frequency.toString(), false)

        when (channel) {
            AudioChannel.Mono -> channelGroup.check(R.id.btn_mono)
            AudioChannel.Stereo -> channelGroup.check(R.id.btn_stereo)
        }

        getConfirmView().setOnClickListener {
            val selectedFreqStr = autoFrequency.text.toString()
            // Whatever text the field holds at confirm time is parsed, so it must match an
            // AudioFrequency toString result for the round trip to work.
            val selectedFreq = AudioFrequency.fromString(selectedFreqStr)

            val checkedId = channelGroup.checkedButtonId
            // checkedButtonId is View.NO_ID when no button is checked, and that case, like any
            // other unknown id, falls back to Stereo.
            val selectedChannel = if (checkedId == R.id.btn_mono) {
                AudioChannel.Mono
            } else if (checkedId == R.id.btn_stereo) {
                AudioChannel.Stereo
            } else AudioChannel.Stereo


            onSelected(selectedFreq, selectedChannel)
            dismiss()
        }
    }
}
