/*
 * Lists media items in a RecyclerView, with each row showing its name, a " | "-joined info line, a
 * Glide-loaded thumbnail and a delete button that drops the row from items. items is public and
 * mutable, so code that changes it directly must notify the adapter itself, while removeItem sends
 * its own notifyItemRemoved. context is only set in onCreateViewHolder and is read with !! while
 * binding, which relies on a holder being created before any bind.
 */
package app.pelrolin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ConvertFormats
import app.media4.FileSizeFormatter2
import com.lorretec.media.MediaStoreItem
import com.bumptech.glide.Glide
import com.github.garsario.R
import com.google.android.material.imageview.ShapeableImageView

class PelroLinAdapter(
    val activity: Activity,
    val onItemClick: (View, MediaStoreItem) -> Unit,
) : RecyclerView.Adapter<PelroLinAdapter.VideoItemViewHolder>() {

    private var context: Context? = null

    val items = ArrayList<MediaStoreItem>()

    class VideoItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.name)
        val infoText: TextView = itemView.findViewById(R.id.info)
        val deleteButton: ImageView = itemView.findViewById(R.id.delete)
        val previewImage: ShapeableImageView = itemView.findViewById(R.id.iv_video_preview)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VideoItemViewHolder, position: Int) {
        val mediaItem = items[position]

        holder.nameText.setText(mediaItem.info.displayName)
        // Example: a positive duration gives "duration | size | subtype", while zero or a negative
        // value drops the first part, leaving "size | subtype".
        val dur = mediaItem.info.duration
        val lines = arrayListOf<String>()
        if (dur > 0L) {
            lines += FileSizeFormatter2.formatDuration(dur)
        }
        lines += FileSizeFormatter2.formatFileSize(context!!, mediaItem.info.size)
        lines += ConvertFormats.getMimeSubtype(mediaItem.info.mimeType)

        holder.previewImage.isVisible = true

        Glide.with(context!!).load(mediaItem.uri).into(holder.previewImage)

        holder.infoText.setText(
            lines.joinToString(" | ") {
                it
            }
        )

        // The listeners capture the item rather than the position, so a delete after earlier
        // removals still finds the right row through indexOf.
        holder.itemView.setOnClickListener {
            onItemClick(it, mediaItem)
        }
        holder.deleteButton.setOnClickListener {
            removeItem(mediaItem)
        }
    }

    /**
     * Matches with equals and removes only the first match. An item no longer present gives -1 and
     * changes nothing, e.g. on a second tap of the same delete button.
     */
    fun removeItem(mediaItem: MediaStoreItem) {
        val index = items.indexOf(mediaItem)
        if (index >= 0) {
            items.removeAt(index)
            this.notifyItemRemoved(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_multi_video_to_audio_convert, parent, false)
        return VideoItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
