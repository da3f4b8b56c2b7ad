/*
 * Binds a list of media store items to result rows and forwards row taps and more-button taps to
 * an ActionListener with the row's item. The adapter holds the list it was given, and removeItem
 * edits that same list before announcing the removal, so the list and the rows stay in step.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AdapterMultiResultItemBinding
import app.ui.FormatUtils
import app.util.DurationFormatter
import com.bumptech.glide.Glide
import com.github.garsario.R
import com.lorretec.media.MediaStoreItem

/**
 * Result rows: thumbnail (an icon for audio), name, and size with duration; a tap and the more
 * button go to the listener.
 */
class MediaAdapter(
    private val items: ArrayList<MediaStoreItem>,
    private val listener: ActionListener,
) : RecyclerView.Adapter<MediaAdapter.Holder>() {

    interface ActionListener {
        fun onItemClick(item: MediaStoreItem)

        fun onMoreClick(anchorView: View, item: MediaStoreItem)
    }

    class Holder(val binding: AdapterMultiResultItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(AdapterMultiResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val info = item.info
        holder.binding.tvName.text = info.displayName
        // The size always shows; the duration is appended, two spaces apart, only when it is above
        // zero, so a file with no duration shows its size alone.
        holder.binding.tvInfo.text = listOfNotNull(
            FormatUtils.formatFileSize2(info.size),
            if (info.duration > 0) DurationFormatter.formatDuration(info.duration) else null
        ).joinToString("  ")
        // Both image views keep their space (INVISIBLE, not GONE), and each bind sets both, so a
        // recycled row never keeps the other kind's view showing.
        val audio = info.isAudio()
        holder.binding.ivIcon.visibility = if (audio) View.VISIBLE else View.INVISIBLE
        holder.binding.ivImage.visibility = if (audio) View.INVISIBLE else View.VISIBLE
        if (audio) holder.binding.ivIcon.setImageResource(R.drawable.rounded_music_note_24)
        else Glide.with(holder.itemView).load(item.uri).into(holder.binding.ivImage)
        holder.itemView.setOnClickListener { listener.onItemClick(item) }
        holder.binding.ivMore.setOnClickListener { listener.onMoreClick(it, item) }
    }

    fun removeItem(item: MediaStoreItem) {
        // indexOf matches by equals; an item not in the list is ignored, and only the first match
        // is removed.
        val index = items.indexOf(item)
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }
}
