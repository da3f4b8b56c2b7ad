/*
 * Shows media items for conversion, one row per item with its name and a summary of size, duration
 * and mime subtype. Each row also has either a Glide-loaded thumbnail or an audio placeholder,
 * depending on showPreview. The caller fills items; the delete icon removes its row through
 * removeItem, and a tap elsewhere on the row goes to onItemClick.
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
import com.bumptech.glide.Glide
import com.github.garsario.R
import com.google.android.material.imageview.ShapeableImageView

class VideoConvertAdapter(
    val showPreview: Boolean,
    val activity: Activity,
    val onItemClick: (View, MediaStoreItem?) -> Unit,
) : RecyclerView.Adapter<VideoConvertAdapter.VideoConvertViewHolder>() {

    val items = arrayListOf<MediaStoreItem>()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VideoConvertViewHolder, position: Int) {
        bind(holder, position)
    }

    fun bind(holder: VideoConvertViewHolder, position: Int) {
        items[position].let { item ->
            holder.nameView.text = item.info.displayName
            val videoSize = item.info.size
            val infoList = kotlin.collections.arrayListOf<String>()
            // A size of zero or less is left out, so the summary then starts with the duration.
            if (videoSize > 0) {
                infoList.add(FileSizeFormatter2.format(videoSize))
            }
            infoList.add(FileSizeFormatter2.formatDuration(item.info.duration))
            // Uses ConvertFormats.getMimeSubtype, so a known extension comes before the raw
            // subtype text.
            infoList.add(ConvertFormats.getMimeSubtype(item.info.mimeType))
            if (showPreview) {
                holder.previewImageView.visibility = View.VISIBLE
                holder.audioPreviewView.visibility = View.GONE
                // Relies on onCreateViewHolder having set context, which RecyclerView does before
                // it binds any holder it created.
                Glide.with(context!!)
                    .load(item.uri).into(holder.previewImageView)
            } else {
                holder.previewImageView.visibility = View.GONE
                holder.audioPreviewView.visibility = View.VISIBLE
            }
            holder.infoView.text = infoList.joinInfo()
            holder.deleteView.setOnClickListener {
                // Removes the bound item by equality, not by position, so the tap still hits the
                // right entry after other rows have moved.
                removeItem(item)
            }
            holder.itemView.setOnClickListener {
                onItemClick(it, item)
            }
        }
    }

    private var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoConvertViewHolder {
        context = parent.context
        return VideoConvertViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.adapter_convert_video,
                parent,
                false
            )
        )
    }

    /**
     * Joins the parts with " | ", for example "20 MB | 01:02:03 | mp4".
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
        // Only the first equal item is removed; an absent item leaves both the list and the view
        // unchanged.
        val index = this.items.indexOf(mediaItem)
        if (index >= 0) {
            this.items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class VideoConvertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val infoView: TextView = itemView.findViewById(R.id.info)
        val deleteView: ImageView = itemView.findViewById(R.id.delete)
        val previewImageView: ShapeableImageView = itemView.findViewById(R.id.iv_image_preview)
        val audioPreviewView: ShapeableImageView =
            itemView.findViewById(R.id.iv_audio_preview)
    }

}
