/*
 * Shows a dialog whose list reads the caller's split list directly, by index, at bind time. A
 * delete button therefore removes the entry from that same list, which the seek bar also uses. It
 * then tells the RecyclerView which row went, refreshes the count in the title and calls back to
 * the owner.
 */
package app.videotrim

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.TrimVideoSplitsBinding
import app.binding.VkAdapterTrimVideoSplitsBinding
import com.github.garsario.video.trim.TimeFormatter
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Lists the split points (part number and time); each can be deleted from the list, which is the
 * seek bar's own list. [onChanged] runs after each deletion.
 */
class SplitConfirmDialog(
    private val activity: Activity,
    private val splits: ArrayList<Long>,
    private val onChanged: () -> Unit
) {
    fun show() {
        val binding = TrimVideoSplitsBinding.inflate(activity.layoutInflater)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = splits.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val item = VkAdapterTrimVideoSplitsBinding.inflateAndAttach(activity.layoutInflater, parent, false)
                // The item binding is kept in the view's tag, so onBindViewHolder can reach its
                // views without a custom ViewHolder class.
                return object : RecyclerView.ViewHolder(item.root) {}.also { it.itemView.tag = item }
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = holder.itemView.tag as VkAdapterTrimVideoSplitsBinding
                item.tvPosition.text = "#${position + 1}"
                item.txtTimestamp.text = TimeFormatter.formatTime(splits[position])
                item.btnDelete.setOnClickListener {
                    // The position is read when the button is clicked, not captured at bind time,
                    // because earlier deletions shift rows. NO_POSITION means the row is being
                    // removed or laid out, so the click is ignored.
                    val at = holder.bindingAdapterPosition
                    if (at == RecyclerView.NO_POSITION) return@setOnClickListener
                    // Removing from the shared list means the seek bar already sees the change
                    // when onChanged runs.
                    splits.removeAt(at)
                    notifyItemRemoved(at)
                    binding.tvTitle.text = "${splits.size}"
                    onChanged()
                }
            }
        }
        // Sets the count before the first deletion; the click handler keeps it current afterwards.
        binding.tvTitle.text = "${splits.size}"
        val dialog = MaterialAlertDialogBuilder(activity).setView(binding.root).show()
        binding.btnClose.setOnClickListener { dialog.dismiss() }
    }
}
