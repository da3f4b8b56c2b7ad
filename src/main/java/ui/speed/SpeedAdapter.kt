/*
 * Renders speed labels as cards, outlining and accent-colouring the row at selectedIndex. The
 * adapter owns the selection: a tap stores the new position, rebinds only the old and new rows,
 * then reports the index to onItemSelected.
 */
package ui.speed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.daldeno.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors

/**
 * 定义倍速列表数据
 */
class SpeedAdapter(
  private val items: Array<String>,
  private var selectedIndex: Int,
  private val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>() {
  override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
    holder.speedText.text = items[position]
    val isSelected = position == selectedIndex
    // The 2dp outline is converted to pixels, so at density 3.0 it is 6 px; unselected cards get
    // no stroke.
    holder.cardView.setStrokeWidth(if (isSelected) (2 * holder.itemView.context.resources.displayMetrics.density).toInt() else 0)
    holder.speedText.setTextColor(if (isSelected) MaterialColors.getColor(holder.itemView, R.attr.colorAccent)
        else MaterialColors.getColor(holder.itemView, R.attr.colorOnSurfaceVariant))

    // The holder is passed instead of position, so the index is read when the tap happens, not
    // when the row was bound.
    holder.itemView.setOnClickListener { onItemClick(holder) }
  }

  private fun onItemClick(holder: SpeedViewHolder) {
    val previousIndex = selectedIndex
    selectedIndex = holder.adapterPosition
    // Notifying both rows before the callback means the previous card loses its outline and the
    // new one gains it.
    notifyItemChanged(previousIndex)
    notifyItemChanged(selectedIndex)
    onItemSelected(selectedIndex)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_speed, parent, false)
    return SpeedViewHolder(view)
  }

  override fun getItemCount() = items.size

  class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cardView: MaterialCardView = itemView.findViewById(R.id.cardSpeed)
    val speedText: TextView = itemView.findViewById(R.id.tvSpeed)
  }
}
