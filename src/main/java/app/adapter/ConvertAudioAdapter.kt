/*
 * Shows audio MediaStoreItem entries as RecyclerView rows with the display name and a summary of
 * size, duration and mime subtype. Callers fill items directly, and removeItem drops one entry and
 * notifies the view. Row taps go to onItemClick, and taps on the more icon go to onItemMoreClick
 * along with the row's current position.
 */
package app.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media4.FileSizeFormatter2
import com.lorretec.media.MediaStoreItem
import com.github.garsario.R

class ConvertAudioAdapter(
    val activity: Activity,
    val onItemClick: (View, MediaStoreItem?) -> Unit,
    val onItemMoreClick: (View, MediaStoreItem?, Int?) -> Unit?,
) : RecyclerView.Adapter<ConvertAudioAdapter.ConvertAudioViewHolder>() {

    /**
     * Read by bind and getItemCount; changing it directly does not notify the adapter, unlike
     * removeItem.
     */
    val items = arrayListOf<MediaStoreItem>()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ConvertAudioViewHolder, position: Int) {
        bind(holder, position)
    }

    fun bind(holder: ConvertAudioViewHolder, position: Int) {
        items[position].let { item ->
            holder.nameView.text = item.info.displayName
            val audioSize = item.info.size
            val infoList = kotlin.collections.arrayListOf<String>()
            // A size of zero or less is left out, so the summary then starts with the duration.
            if (audioSize > 0) {
                infoList.add(FileSizeFormatter2.format(audioSize))
            }
            infoList.add(FileSizeFormatter2.formatDuration(item.info.duration))
            // For "audio/mpeg" this adds "mpeg".
            infoList.add(item.info.mimeType.fileNameOf())
            holder.infoView.text = infoList.joinInfo()
            holder.itemView.setOnClickListener {
                onItemClick(it, item)
            }
            holder.moreView.setOnClickListener {
                // The position is read when the icon is tapped, so it follows earlier removals;
                // RecyclerView gives NO_POSITION (-1) for a row that is no longer laid out.
                onItemMoreClick(it, item, holder.adapterPosition)
            }
        }
    }

    private var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConvertAudioViewHolder {
        context = parent.context
        return ConvertAudioViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_convert_audios, parent, false
            )
        )
    }

    // Part after the last '/', or the whole string when there is none
    fun String.fileNameOf() =
        this.run { lastIndexOf("/") }.let {
            // it + 1 < length rejects a trailing slash, so "audio/" stays "audio/" instead of
            // becoming empty.
            if (it != -1 && it + 1 < this.length) this.substring(it + 1) else this
        }

    /**
     * ["1.2 MB", "03:25", "mpeg"] becomes "1.2 MB | 03:25 | mpeg", and an empty list gives "".
     */
    private fun ArrayList<String>.joinInfo(): String {
        val stringBuilder = StringBuilder()
        this.forEachIndexed { index, string ->
            if (index != 0) {
                stringBuilder.append(" | ")
            }
            stringBuilder.append(string)
        }
        return stringBuilder.toString()
    }

    fun removeItem(mediaItem: MediaStoreItem) {
        // indexOf matches by equals, and only the first match is removed; an item that is not in
        // the list changes nothing.
        val index = this.items.indexOf(mediaItem)
        if (index >= 0) {
            this.items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ConvertAudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val infoView: TextView = itemView.findViewById(R.id.info)
        val moreView: ImageView = itemView.findViewById(R.id.more)
    }

}
