/*
 * Shows audio files as RecyclerView rows, each with a colored circular icon, a name, its duration
 * and size, and either a preview tap target or a checkbox for multi-select. onCreateViewHolder
 * captures the parent's Context and a color palette, and every later bind and click handler reads
 * them, so it must run before any bind. A full bind draws the whole row. A bind carrying the
 * "selection_changed" payload only refreshes the checkbox from the selection order held by the
 * base adapter. Row taps go to selectionListener, icon taps go to previewListener, and checkbox
 * taps are capped at columnCount selected items.
 */
package media.select

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.FormatUtils
import com.lorretec.media.MediaStoreItem
import com.github.lorlezo.AbsContentAdapter
import com.github.lorlezo.MediaItemClickListener
import com.github.lorlezo.R
import com.github.lorlezo.UiUtils
import com.github.lorlezo.util.ColorHelper
import ui.binding.AudioSelectorItemBinding

internal class AudioAdapter(
    val columnCount: Int
) : AbsContentAdapter<AudioAdapter.AudioViewHolder>() {
    private var context: Context? = null

    private var previewListener: MediaItemClickListener? = null

    /**
     * Palette for the icon backgrounds, refilled on every onCreateViewHolder; when it is empty,
     * binds fall back to a gray circle.
     */
    var colors: IntArray = IntArray(0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        context = parent.context
        colors = ColorHelper.getMaterialColors(context!!)
        val binding = AudioSelectorItemBinding.inflate(
            LayoutInflater.from(context), parent, false
        )

        // When the style hides the indicator, the checkbox tint switches to a fixed secondary text
        // color; otherwise the layout's own tint stays.
        val selectStyle = style
        if (selectStyle != null && !selectStyle.showIndicator) {
            binding.cbSelect.buttonTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.select_dark_text_second))
        }
        return AudioViewHolder(binding)
    }

    fun setPreviewListener(listener: MediaItemClickListener?) {
        previewListener = listener
    }


    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        // Delegates with an empty payload list so that a plain bind always takes the full-draw
        // path.
        onBindViewHolder(holder, position, java.util.ArrayList<Any>())
    }

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int, payloads: List<Any>) {
        val binding = holder.binding
        val itemList = items ?: return
        val item = itemList[position] ?: return

        // Partial refresh used after the selection limit is hit; it skips text, colors and
        // listeners, which the earlier full bind already set.
        val searchPayload = payloads.contains("selection_changed")
        if (searchPayload) {
            updateCheckState(binding, item)
            return
        }

        // A null style yields color 0, which makes the text fully transparent.
        val titleColor = style?.titleColor ?: 0
        binding.tvName.setTextColor(titleColor)

        val infoColor = style?.descColor ?: 0
        binding.tvInfo.setTextColor(infoColor)

        // 设置音频名称
        binding.tvName.text = highlightName(item.info.displayName)

        // 设置音频图标
        if (colors.isNotEmpty()) {
            // Colors cycle by row: with 5 palette entries, position 7 uses colors[2].
            val drawable = ColorHelper.createOvalDrawable(colors[position % colors.size])
            binding.ivPlay.background = drawable
        } else {
            val drawable = ColorHelper.createOvalDrawable(ContextCompat.getColor(context!!, R.color.md_gray))
            binding.ivPlay.background = drawable
        }

        // With one column or fewer, the checkbox is hidden and a row tap reports to
        // selectionListener; otherwise the checkbox drives selection.
        if (columnCount <= 1) {
            binding.cbSelect.isVisible = false
            binding.layoutContainer.setOnClickListener { v: View -> onPreviewClick(this, holder, item, v) }
        } else {
            // 显示选中状态
            binding.cbSelect.isVisible = true
            updateCheckState(binding, item)

            binding.cbSelect.setOnClickListener { v: View -> onCheckboxClick(this, item, position, v) }
        }

        // 设置其他信息
        val fileSize: String = FormatUtils.formatFileSize2(item.info.size)
        val duration: String = UiUtils.formatDuration(item.info.duration)
        binding.tvInfo.text = duration + "  " + fileSize

        // 设置预览按钮
        binding.ivPlay.setOnClickListener { v: View ->
            onItemClick(this, holder, item, v)
        }
    }

    private fun updateCheckState(binding: AudioSelectorItemBinding, item: MediaStoreItem) {
        // A row counts as checked when its one-based order passes multiSelectPosValid.
        val order = getOneBasedPosition(item)
        val checked = multiSelectPosValid(order)
        binding.cbSelect.isChecked = checked
    }



    class AudioViewHolder(val binding: AudioSelectorItemBinding) : RecyclerView.ViewHolder(binding.root)

    private fun onPreviewClick(
        audioAdapter: AudioAdapter,
        holder: AudioViewHolder,
        item: MediaStoreItem,
        v: View
    ) {
        audioAdapter.selectionListener?.onItemClick(v, holder.adapterPosition, item)
    }

    private fun onCheckboxClick(
        audioAdapter: AudioAdapter,
        item: MediaStoreItem,
        position: Int,
        v: View
    ) {
        // An already-checked row is always toggled. An unchecked row is toggled only while fewer
        // than columnCount items are selected: with columnCount 3 and 3 already selected, the
        // fourth tap is refused.
        val checked = audioAdapter.multiSelectPosValid(audioAdapter.getOneBasedPosition(item))
        if (checked) {
            audioAdapter.toggleSelection(item, position)
        } else {
            if (audioAdapter.selectedItems.size < audioAdapter.columnCount) {
                audioAdapter.toggleSelection(item, position)
            } else {
                audioAdapter.selectionListener?.let {
                    it.onSelectionLimitReached(
                        audioAdapter.selectedItems.size,
                        audioAdapter.columnCount,
                        audioAdapter.context?.getString(
                            R.string.format_select_audio_max, audioAdapter.columnCount
                        ) ?: ""
                    )
                }
                // A CheckBox flips its own visual state when clicked, so this payload rebind
                // resets it to the real selection state after a refused tap.
                audioAdapter.notifyItemChanged(position, "selection_changed")
            }
        }
    }

    private fun onItemClick(
        audioAdapter: AudioAdapter,
        holder: AudioViewHolder,
        item: MediaStoreItem,
        v: View
    ) {
        // Passes the holder's current adapterPosition, not the position captured at bind time.
        audioAdapter.previewListener?.onItemClick(holder.adapterPosition, item)
    }
}
