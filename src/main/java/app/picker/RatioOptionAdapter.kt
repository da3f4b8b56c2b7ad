/*
 * Lists aspect-ratio choices in a RecyclerView, each drawn as a text label and a small box shaped
 * to its ratio. The adapter keeps the list and the selected index, and draws the selected row in
 * the accent color and the others in dark gray. A click only forwards the tapped option and its
 * position to the callback, so the caller must call setSelectedPosition to move the highlight,
 * which rebinds just the old and new rows.
 */
package app.picker

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.github.garsario.R

class RatioOptionAdapter(private val onItemClick: (RatioOption, Int) -> Unit) :
    RecyclerView.Adapter<RatioOptionAdapter.RatioViewHolder>() {

    private val items = mutableListOf<RatioOption>()
    /**
     * Starts at 0 even for an empty list, and getSelectedItem then returns null. setItems does not
     * reset this index.
     */
    private var selectedPosition = 0

    class RatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val previewView: View = itemView.findViewById(R.id.viewRatioPreview)
        val ratioText: TextView = itemView.findViewById(R.id.tvRatio)
        val rootLayout: ViewGroup = itemView.findViewById(R.id.layoutRoot)

        fun bind(ratioOption: RatioOption, isSelected: Boolean) {
            // 设置文字
            ratioText.text = ratioOption.getLabel()

            val context = itemView.context

            // 设置选中状态的颜色
            if (isSelected) {
                previewView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.colorAccent)
                )
                ratioText.setTextColor(
                    ContextCompat.getColor(context, R.color.colorAccent)
                )
            } else {
                previewView.setBackgroundColor(
                    ContextCompat.getColor(context, android.R.color.darker_gray)
                )
                ratioText.setTextColor(
                    ContextCompat.getColor(context, android.R.color.darker_gray)
                )
            }

            // 设置图形大小 - 根据比例动态调整
            val layoutParams = previewView.layoutParams as FrameLayout.LayoutParams
            // The cast requires the preview's parent to be a FrameLayout. The Original option
            // always gets a fixed 32x24 dp box, whatever its ratio.
            if (ratioOption.isOriginal) {
                // 对于原始比例，使用默认大小
                layoutParams.width = (32 * context.resources.displayMetrics.density).toInt()
                // The dp sizes are multiplied by screen density to get pixels, so at density 2 the
                // box is 64x48 px.
                layoutParams.height = (24 * context.resources.displayMetrics.density).toInt()
            } else {
                // 根据比例调整图形大小
                val baseSize = 32 * context.resources.displayMetrics.density // 基础尺寸
                // For 16:9 the ratio is about 1.78, so the box is 32 dp wide and about 18 dp tall.
                // For 9:16 it is 32 dp tall and about 18 dp wide.
                val aspectRatio = ratioOption.getAspectRatio()

                // The longer side always equals the 32 dp base, so every preview fits in a 32 dp
                // square. A zero height gives a ratio of 1.0 and so a square.
                if (aspectRatio >= 1.0f) {
                    // 宽度大于等于高度（横向或正方形）
                    layoutParams.width = baseSize.toInt()
                    layoutParams.height = (baseSize / aspectRatio).toInt()
                } else {
                    // 高度大于宽度（纵向）
                    layoutParams.height = baseSize.toInt()
                    layoutParams.width = (baseSize * aspectRatio).toInt()
                }
            }

            // 设置重力为居中，确保始终居中显示
            layoutParams.gravity = Gravity.CENTER
            // Reassigning the params makes the view lay itself out again at the new size.
            previewView.layoutParams = layoutParams
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatioViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ratio_option, parent, false)
        return RatioViewHolder(view)
    }

    override fun onBindViewHolder(holder: RatioViewHolder, position: Int) {
        val ratioOption = items[position]
        val isSelected = position == selectedPosition
        holder.bind(ratioOption, isSelected)

        holder.itemView.setOnClickListener {
            // Uses the position at click time instead of the one captured at bind.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION && pos != selectedPosition) {
                onItemClick(ratioOption, pos)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(newItems: List<RatioOption>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        // Refreshes the old and new rows so that only one of them shows the accent color.
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun getSelectedItem(): RatioOption? {
        return items.getOrNull(selectedPosition)
    }
}
