/*
 * Shows the labels as single-choice rows. The adapter keeps the checked position itself, and each
 * row's click handler moves it, redraws the old and new rows, and then tells the listener.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Single-choice list of labels; a tap moves the check and reports the position.
 */
class ResolutionAdapter(private val items: List<String>, private var selectedPosition: Int) :
    RecyclerView.Adapter<ResolutionAdapter.ViewHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    class ViewHolder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun getSelectedPosition(): Int = selectedPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = items[position]
        holder.textView.isChecked = position == selectedPosition
        holder.textView.setOnClickListener {
            val previous = selectedPosition
            // bindingAdapterPosition is read at click time, not the position captured at bind, so
            // a row that was recycled or shifted since binding still reports where it is now.
            selectedPosition = holder.bindingAdapterPosition
            // The old row is redrawn so its check clears; if the same row is tapped again it is
            // simply redrawn twice.
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
            listener?.onItemClick(selectedPosition)
        }
    }

    override fun getItemCount(): Int = items.size
}
