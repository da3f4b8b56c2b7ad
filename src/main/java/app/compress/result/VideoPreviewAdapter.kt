/*
 * Binds a list of VideoSource items into RecyclerView rows. Each row shows a Glide-loaded
 * thumbnail, a line with the file size and resolution, and a 1-based row number. The context is
 * taken from the parent in onCreateViewHolder and reused by onBindViewHolder, so a holder must be
 * created before any row is bound. setVideos only replaces the list reference and does not notify
 * the adapter.
 */
package app.compress.result

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.media4.FileSizeFormatter2
import com.bumptech.glide.Glide
import com.video.compress.R
import com.video.compress.model.VideoSource

import java.util.Locale

class VideoPreviewAdapter : RecyclerView.Adapter<VideoPreviewAdapter.ViewHolder>() {

    @JvmField
    var context: Context? = null

    @JvmField
    var videos: List<VideoSource>? = null

    /**
     * Rows are not redrawn here; the caller must notify the adapter after swapping the list.
     */
    fun setVideos(videos: List<VideoSource>?) {
        this.videos = videos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_videos_preview, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With a null list this assertion throws, but getItemCount then reports 0, so no row is
        // requested.
        val video = videos!![position]
        val src = video.sourceUri

        Glide
            .with(context!!)
            .load(src)
            .into(holder.thumbnail)

        val media = video.mediaInfo

        val resolution = media.resolution
        // Gives the formatted size, a space, then width x height, for example "<size> 1920x1080".
        val info = String.format(
            Locale.getDefault(),
            "%s %dx%d",
            FileSizeFormatter2.formatFileSize(context!!, media.size),
            resolution.width,
            resolution.height
        )
        holder.infoText.text = info
        // Shows the position 1-based, so position 0 is labelled "1".
        holder.numberText.text = (position + 1).toString()
    }

    override fun getItemCount(): Int = videos?.size ?: 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * This id comes from a different R class than the two TextView ids below.
         */
        val thumbnail: ImageView = itemView.findViewById(com.lorretec.R.id.image)

        val infoText: TextView = itemView.findViewById(R.id.tv_info)

        val numberText: TextView = itemView.findViewById(R.id.tv_num)

    }

}
