/*
 * Shows aspect-ratio choices as square cards in a grid, where the first card stands for the
 * source's own ratio once both of its sides are positive. The cell size is worked out after the
 * RecyclerView is attached and laid out, then applied on every bind. The selection lives in
 * selectedIndex and is redrawn by notifying the old and new positions before onItemSelected is
 * called. refreshFirstItem updates the source size and rebinds only position 0.
 */
package app.merge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R
import com.github.garsario.common.widget.RatioDisplayView
import com.google.android.material.card.MaterialCardView

class RatioAdapter(
    private val items: List<RatioItem>,
    private var selectedIndex: Int,
    private var sourceWidth: Int,
    private var sourceHeight: Int,
    private val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<RatioAdapter.RatioViewHolder>() {

    private var cellSize: Int = 0

    private val columnCount = 4
    private val itemSpacing = 8

    class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ratioDisplay: RatioDisplayView = itemView.findViewById(R.id.ratioDisplayView)
        val ratioLabel: TextView = itemView.findViewById(R.id.tvRatio)
        val card: MaterialCardView = itemView.findViewById(R.id.card)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ratio, parent, false)
        return RatioViewHolder(view)
    }

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        val item = items[position]

        // Position 0 ignores its own item's ratio when both source sides are positive and shows
        // the reduced source ratio, for example 1920x1080 with gcd 120 gives 16:9; otherwise it
        // falls back to the item's name.
        if (position == 0 && sourceWidth > 0 && sourceHeight > 0) {
            val gcd = gcd(sourceWidth, sourceHeight)
            val w = sourceWidth / gcd
            val h = sourceHeight / gcd
            holder.ratioLabel.text = "${holder.itemView.context.getString(R.string.ratio_original)}（${w}:${h}）"
            holder.ratioDisplay.setRatio(w, h)
        } else {
            holder.ratioLabel.text = item.name
            // Items with a zero or negative side are drawn as a 1:1 square.
            if (item.widthRatio > 0 && item.heightRatio > 0) {
                holder.ratioDisplay.setRatio(item.widthRatio, item.heightRatio)
            } else {
                holder.ratioDisplay.setRatio(1, 1)
            }
        }

        // cellSize stays 0 until updateCellSize runs, so binds before then keep the layout's own
        // size.
        if (cellSize > 0) {
            val lp = holder.itemView.layoutParams
            lp.width = cellSize
            lp.height = cellSize
            holder.itemView.layoutParams = lp
        }

        val isSelected = position == selectedIndex
        holder.itemView.isSelected = isSelected
        // A stroke color of 0 is transparent, so unselected cards show no outline.
        holder.card.strokeColor = if (isSelected) {
            holder.itemView.context.getColor(R.color.colorAccent)
        } else 0

        // The position is read when the click happens, not when the card is bound, and the
        // previous card is repainted so it loses its outline.
        holder.itemView.setOnClickListener {
            val prev = selectedIndex
            selectedIndex = holder.bindingAdapterPosition
            notifyItemChanged(prev)
            notifyItemChanged(selectedIndex)
            onItemSelected(selectedIndex)
        }
    }

    /**
     * Euclid's algorithm: gcd(1920,1080) goes to gcd(1080,840), then gcd(840,240), gcd(240,120)
     * and gcd(120,0), which is 120.
     */
    private fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Posting defers the measurement until after layout, when the width is no longer 0.
        recyclerView.post { updateCellSize(recyclerView) }
    }

    private fun updateCellSize(recyclerView: RecyclerView) {
        val totalWidth = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
        // Four cells share the width minus three gaps: 400 wide gives (400 - 24) / 4 = 94, with
        // integer division dropping any remainder.
        cellSize = (totalWidth - itemSpacing * (columnCount - 1)) / columnCount
        notifyDataSetChanged()
    }

    fun refreshFirstItem(width: Int, height: Int) {
        sourceWidth = width
        sourceHeight = height
        if (items.isNotEmpty()) {
            notifyItemChanged(0)
        }
    }
}
