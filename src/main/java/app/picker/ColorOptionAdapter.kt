/*
 * Shows color swatches in a RecyclerView and marks the selected one with a check icon. The adapter
 * owns the list and the selected index. A click only reports the tapped option and its position to
 * the callback, so the caller must call setSelectedPosition to move the check. setItems replaces
 * the whole list and rebinds every row, but it leaves the selected index unchanged.
 */
package app.picker

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R

class ColorOptionAdapter(
    private val onItemClick: (ColorOption, Int) -> Unit
) : RecyclerView.Adapter<ColorOptionAdapter.ColorViewHolder>() {

    private var items: MutableList<ColorOption> = mutableListOf()
    /**
     * Index into items of the checked row. It starts at 0 even when the list is empty, and
     * getSelectedItem then returns null.
     */
    private var selectedPosition = 0

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val colorView: ImageView = itemView.findViewById(R.id.ivColor)
        val checkView: ImageView = itemView.findViewById(R.id.ivCheck)

        fun bind(colorOption: ColorOption, isSelected: Boolean) {
            colorView.setImageDrawable(ColorDrawable(colorOption.color))
            checkView.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_color_option, parent, false)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val colorOption = items[position]
        val isSelected = position == selectedPosition
        holder.bind(colorOption, isSelected)

        holder.itemView.setOnClickListener {
            // Reads the holder's position at click time instead of the position captured at bind,
            // which can be out of date after list changes.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION && currentPosition != selectedPosition) {
                onItemClick(colorOption, currentPosition)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(newItems: List<ColorOption>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        // Refreshes both rows so the old check hides and the new one appears. When both positions
        // are equal, the same row is notified twice.
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun getSelectedItem(): ColorOption? {
        return items.getOrNull(selectedPosition)
    }
}
