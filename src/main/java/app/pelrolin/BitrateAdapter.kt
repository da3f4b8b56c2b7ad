/*
 * Shows each bitrate in values as a "<n> Kbps" row and puts a check icon on the row equal to
 * selected; tapping a row hands its kbps value to onClick, and the adapter keeps no selection
 * state of its own.
 */
package app.pelrolin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R

class BitrateAdapter(
  private val values: List<Int>,
  private val selected: Int?,
  private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<BitrateAdapter.BitrateViewHolder>() {

  override fun onBindViewHolder(holder: BitrateViewHolder, position: Int) {
    val kbps = values[position]
    holder.labelText.text = "$kbps Kbps"
    // A null selected checks no row; if values holds duplicates, every matching row shows the
    // check.
    val isSelected = (selected == kbps)
    // INVISIBLE rather than GONE keeps the icon's space, so the labels stay lined up.
    holder.checkIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE

    holder.itemView.setOnClickListener {
      notifyDataSetChanged()
      onClick(kbps)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BitrateViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.adapter_item_cbr_option, parent, false)
    return BitrateViewHolder(view)
  }

  override fun getItemCount() = values.size

  inner class BitrateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val labelText: TextView = itemView.findViewById(R.id.tvText)
    val checkIcon: ImageView = itemView.findViewById(R.id.ivCheck)
  }
}
