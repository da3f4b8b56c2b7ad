/*
 * Shows a list of resolution choices, one row per item, with a radio button marking the single
 * selected row. The adapter owns the selected position. updateSelectedPosition sets it from
 * outside. A row tap sets it, redraws the old and new rows so only one radio stays checked, and
 * then passes the tapped position to onItemSelected.
 */
package app.compress2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media4.FileSizeFormatter2
import app.ui.binding2.RecommendResolutionBinding

class ResolutionAdapter(
    private val items: List<RecommendResolutionItem>,
    private val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<ResolutionAdapter.ViewHolder>() {
    /**
     * NO_POSITION (-1) means no row is selected, and the old-row refresh is skipped while it holds
     * that value.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RecommendResolutionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind( item, position)
    }
    
    /**
     * 更新选中的位置
     */
    fun updateSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        if (oldPosition != position) {
            selectedPosition = position
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            notifyItemChanged(selectedPosition)
        }
    }
    
    /**
     * 获取当前选中的位置
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(private val binding: RecommendResolutionBinding) 
        : RecyclerView.ViewHolder(binding.root) {
        
        /**
         * The click listener below captures this bind-time position; notifyItemChanged rebinds the
         * affected rows, so each row's listener is replaced with a fresh one.
         */
        fun bind( item: RecommendResolutionItem, position: Int) {
            binding.tvResolution.text = item.resolutionLabel
            binding.tvOutputResolution.text = "${item.outputWidthPx}×${item.outputHeightPx}"
            // The original-size item shows an exact size and no percent. Every other item shows a
            // reduction such as "-40%" and a size prefixed with "≈", because its size is an
            // estimate.
            if (item.isOriginalFormat) {
                // 原始分辨率不显示压缩百分比
                binding.tvPercent.text = ""
                binding.tvFileSize.text = FileSizeFormatter2.format(item.fileSizeBytes)
            } else {
                binding.tvPercent.text = "-${item.percentValue}%"
                binding.tvFileSize.text = "≈ ${FileSizeFormatter2.format(item.fileSizeBytes)}"
            }
            // 更新单选按钮状态：使用 adapter 的 selectedPosition 作为唯一真实来源
            val isSelected = (position == selectedPosition)
            binding.radioButton.isChecked = isSelected

            binding.root.setOnClickListener {
                // 避免在位置已经选中时执行
                if (selectedPosition != position) {
                    val prev = selectedPosition
                    selectedPosition = position
                    // 刷新旧位置与新位置
                    if (prev >= 0) notifyItemChanged(prev)
                    notifyItemChanged(selectedPosition)
                    // 通知外部点击事件（包含位置）
                    onItemSelected(position)
                }
            }
        }
    }
}
