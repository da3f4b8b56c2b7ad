/*
 * Lists media store items with a title, a line showing duration and size, and a thumbnail. The
 * caller supplies the items list, and a null list shows an empty view. Tapping the menu passes the
 * tapped view and its item to the listener, and tapping the row asks for a preview of the item's
 * URI. removeItem finds the row by equality and animates its removal.
 */
package app.compress.result

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media4.FileSizeFormatter2
import app.ui.FormatUtils
import app.ui.binding2.AdapterSavedFilesBinding
import com.lorretec.media.MediaStoreItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Locale

class MediaItemAdapter : RecyclerView.Adapter<MediaItemAdapter.ItemViewHolder>() {
    /**
     * While this is null, getItemCount returns 0, so onBindViewHolder and its `!!` are never
     * reached.
     */
    var items: ArrayList<MediaStoreItem>? = null
    private var context: Context? = null
    var listener: ItemListener? = null

    private var glideOptions: RequestOptions? = null

    class ItemViewHolder(val binding: AdapterSavedFilesBinding) : RecyclerView.ViewHolder(binding.getRoot())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        /**
         * The context and placeholder options are set here because binding dereferences both with
         * `!!`.
         */
        context = parent.context
        glideOptions = RequestOptions().placeholder(ColorDrawable(Color.GRAY))
        val view = AdapterSavedFilesBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val mediaItem = items!!.get(position)
        val mediaInfo = mediaItem.info

        holder.binding.title.text = mediaInfo.displayName
        // Shows the formatted duration and file size separated by two spaces.
        holder.binding.desc.text = String.format(
            Locale.getDefault(),
            "%s  %s",
            FileSizeFormatter2.formatDuration(mediaInfo.duration),
            FormatUtils.formatFileSize2(mediaInfo.size)
        )

        Glide.with(context!!)
            .load(mediaItem.uri)
            .apply(glideOptions!!)
            .into(holder.binding.thumbnail)

        holder.binding.menu.setOnClickListener { view ->
            if (listener != null) {
                listener!!.onItemClick(view, mediaItem)
            }
        }

        holder.binding.root.setOnClickListener {
            if (listener != null) {
                listener!!.onItemPreview(mediaItem.uri)
            }
        }
    }

    /**
     * indexOf matches by equals and removes only the first match. An item that is not found, or a
     * null list, changes nothing and sends no notification.
     */
    fun removeItem(mediaItem: MediaStoreItem) {
        val index = if (items != null) items!!.indexOf(mediaItem) else -1
        if (index >= 0) {
            if (items != null) {
                items!!.removeAt(index)
            }
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    interface ItemListener {
        fun onItemClick(view: View, item: MediaStoreItem)
        fun onItemPreview(uri: Uri?)
    }
}
