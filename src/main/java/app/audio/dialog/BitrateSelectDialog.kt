/*
 * Lets the user pick a constant or variable bitrate for one audio format and writes the choice
 * into the shared FormatUserState. Once the content view exists, updateForBitrateType branches on
 * the format's bitrate type to show tabs, a single list, or a message. Each list works by
 * replacing the RecyclerView adapter. Picking an item clears the other mode's value, passes the
 * same mutated state object to onSelected, then dismisses the dialog.
 */
package app.audio.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R
import com.github.garsario.audio.toaudio.AudioVbrQuality
import com.github.garsario.audio.toaudio.V2AAudioFormat
import com.github.garsario.data.audio.BitrateType
import com.google.android.material.tabs.TabLayout
import app.audio.settings.FormatUserState
import ui.dialog.BaseDialog
import app.pelrolin.AudioOptions
import app.pelrolin.BitrateAdapter
import app.pelrolin.MessageAdapter
import app.pelrolin.VbrQualityAdapter

class BitrateSelectDialog(
    context: Context,
    val audioFormat: V2AAudioFormat,
    val userState: FormatUserState,
    val onSelected: (FormatUserState) -> Unit
) : BaseDialog(context, R.layout.dialog_mk_bitrate_select, cancelable = false) {

    private lateinit var tabLayout: TabLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var tipView: TextView

    override fun onContentViewCreated(contentView: View) {
        tabLayout = contentView.findViewById(R.id.tabLayout)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        tipView = contentView.findViewById(R.id.tv_tip)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The confirm button is hidden because tapping a list item already commits the choice and
        // closes the dialog.
        getConfirmView().isInvisible = true

        // This must run after the three views above are bound, because every branch touches them.
        updateForBitrateType()
    }

    private fun updateForBitrateType() {
        when (audioFormat.bitrateType) {
            BitrateType.CBR_AND_VBR -> {
                setTitle(getString(R.string.cl_bitrate))
                setupTabs()
            }

            BitrateType.CBR_ONLY -> {
                tabLayout.isGone = true
                setTitle("CBR")
                tipView.text = getString(R.string.title_cbr_desc)
                showCbrList()
            }

            BitrateType.VBR_ONLY -> {
                setTitle("VBR")
                tabLayout.isGone = true
                tipView.text = getString(R.string.title_vbr_desc)
                showVbrList()
            }

            // For NONE, both the tabs and the tip are hidden, and the text is shown as the only
            // row through MessageAdapter.
            BitrateType.NONE -> {
                tabLayout.isGone = true
                tipView.isGone = true
                showMessage("该格式不支持比特率设置")
            }
        }
    }

    private fun setupTabs() {
        tabLayout.isVisible = true
        tabLayout.addTab(tabLayout.newTab().setText("CBR"))
        tabLayout.addTab(tabLayout.newTab().setText("VBR"))

        // 默认选中上次使用的模式
        val defaultTab = if (userState.cbrBitrate == null && userState.vbrValue != null) 1 else 0
        tabLayout.getTabAt(defaultTab)?.select()

        // The list is filled here because the listener is attached only afterwards, so the
        // select() above triggers no callback.
        if (defaultTab == 0) {
            showCbrList()
        } else {
            showVbrList()
        }

        // Only a change of position reloads the list; reselecting the current tab leaves the
        // adapter as it is.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> showCbrList()
                    1 -> showVbrList()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun showCbrList() {
        tipView.text = getString(R.string.title_cbr_desc)
        // A new adapter is built on each call, so switching tabs rebuilds the list with the
        // current userState value marked as selected.
        recyclerView.adapter =
            BitrateAdapter(
                values = AudioOptions.getBitrateOptions(audioFormat),
                selected = userState.cbrBitrate
            ) { bitrate ->
                onCbrBitrateSelected(bitrate)
            }
    }

    private fun showVbrList() {
        tipView.text = getString(R.string.title_vbr_desc)
        recyclerView.adapter =
            VbrQualityAdapter(AudioOptions.getVbrQualities(context.resources, audioFormat), userState.vbrValue) { quality ->
                onVbrQualitySelected(quality)
            }
    }

    private fun showMessage(message: String) {
        recyclerView.adapter = MessageAdapter(message)
    }

    /**
     * Clearing vbrValue leaves only one mode set, which setupTabs relies on to pick the default
     * tab next time; the callback receives the same instance that was mutated here.
     */
    private fun onCbrBitrateSelected(bitrate: Int) {
        userState.cbrBitrate = bitrate
        userState.vbrValue = null
        onSelected(userState)
        dialog.dismiss()
    }

    /**
     * This mirrors onCbrBitrateSelected: only the VBR value stays set before the callback runs and
     * the dialog is dismissed.
     */
    private fun onVbrQualitySelected(quality: AudioVbrQuality) {
        userState.vbrValue = quality
        userState.cbrBitrate = null
        onSelected(userState)
        dialog.dismiss()
    }
}
