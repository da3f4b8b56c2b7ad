/*
 * Displays a list of MultiResultItem rows, each showing a name, a one-line summary of duration,
 * size and type, and either a Glide-loaded thumbnail or a fixed icon. ListAdapter diffs submitted
 * lists with DIFF_CALLBACK. onCreateViewHolder inflates rows, and onBindViewHolder fills them: it
 * shows a pending layout while an item has no MediaInfo, and otherwise calls formatInfo and
 * bindThumbnail. Taps on a row and on its more button are forwarded to the two constructor
 * callbacks.
 */
package com.github.garsario.features.processing

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lorretec.media.MediaInfo
import com.bumptech.glide.Glide
import com.github.garsario.R
import com.google.android.material.imageview.ShapeableImageView
import mime.MimeTypes
import java.util.Locale

/** 多文件结果列表适配器：展示文件名、媒体信息及缩略图，支持点击与更多操作 */
class MultiResultAdapter(
    val onItemClick: (MultiResultItem) -> Unit,
    val onItemMoreClick: (View, MultiResultItem) -> Unit
) : ListAdapter<MultiResultItem, MultiResultAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Captured from the parent in onCreateViewHolder; RecyclerView creates a holder before binding
     * it, so the string and Glide lookups made while binding run after this is set.
     */
    private lateinit var context: Context

    /** RecyclerView ViewHolder，持有结果项的视图引用 */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val infoView: TextView = itemView.findViewById(R.id.info)
        val moreButton: ImageView = itemView.findViewById(R.id.iv_more)
        val thumbnailView: ShapeableImageView = itemView.findViewById(R.id.iv_image)
        val iconView: ShapeableImageView = itemView.findViewById(R.id.iv_icon)
    }

    /** 绑定项数据到视图，包含名称、信息、缩略图与点击事件 */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val mediaInfo = item.info

        // An item without MediaInfo is still pending: the name falls back to the URI's last path
        // segment, then to the processing string, and the refresh icon replaces the thumbnail.
        if (mediaInfo == null) {
            holder.nameView.text =
                item.contentUri.lastPathSegment ?: context.getString(R.string.cl_processing)
            holder.infoView.text = context.getString(R.string.cl_waiting)
            holder.thumbnailView.visibility = View.INVISIBLE
            holder.iconView.visibility = View.VISIBLE
            holder.iconView.setImageResource(R.drawable.rounded_autorenew_24)
        } else {
            holder.nameView.text = mediaInfo.displayName
            holder.infoView.text = formatInfo(mediaInfo)
            bindThumbnail(holder, item, mediaInfo)
        }

        // Listeners are set again on every bind so that a recycled holder reports the item it
        // currently shows, not the one it was first bound to.
        holder.itemView.setOnClickListener { onItemClick(item) }
        holder.moreButton.setOnClickListener { onItemMoreClick(it, item) }
    }

    /** 根据媒体类型显示内容：视频/图片加载缩略图，音频与其他类型显示图标 */
    private fun bindThumbnail(holder: ViewHolder, item: MultiResultItem, mediaInfo: MediaInfo) {
        // Audio is checked first and gets the music icon; video and image both load from the
        // content URI; any other type gets the generic file icon. Each branch sets both views'
        // visibility because holders are reused.
        when {
            MimeTypes.isAudio(mediaInfo.mimeType) -> {
                holder.thumbnailView.visibility = View.INVISIBLE
                holder.iconView.visibility = View.VISIBLE
                holder.iconView.setImageResource(R.drawable.rounded_music_note_24)
            }

            MimeTypes.isVideo(mediaInfo.mimeType) || MimeTypes.isImage(mediaInfo.mimeType) -> {
                holder.thumbnailView.visibility = View.VISIBLE
                holder.iconView.visibility = View.INVISIBLE
                Glide.with(context).load(item.contentUri).into(holder.thumbnailView)
            }

            else -> {
                holder.thumbnailView.visibility = View.INVISIBLE
                holder.iconView.visibility = View.VISIBLE
                holder.iconView.setImageResource(R.drawable.round_insert_drive_file_24)
            }
        }
    }

    /** 格式化媒体信息为 "时长 | 文件大小 | 类型" 形式的文本 */
    private fun formatInfo(mediaInfo: MediaInfo): String {
        // Duration is included only when positive and the type only when the MIME string is
        // non-empty, so a 2,500,000-byte video/mp4 with no duration gives "2.4 MB | MP4".
        val parts = mutableListOf<String>()

        if (mediaInfo.duration > 0) {
            parts.add(formatDuration(mediaInfo.duration))
        }

        parts.add(formatFileSize(mediaInfo.size))

        mediaInfo.mimeType.takeIf { it.isNotEmpty() }?.let {
            parts.add(formatExtension(it))
        }

        return parts.joinToString(" | ")
    }

    /** 将毫秒时长格式化为 "分:秒" 字符串 */
    private fun formatDuration(durationMs: Long): String {
        // Integer division drops the leftover milliseconds and minutes are not wrapped into hours:
        // 125,000 ms gives 02:05 and 3,725,000 ms gives 62:05.
        val totalSeconds = durationMs / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return "%02d:%02d".format(minutes, seconds)
    }

    /** 将字节数格式化为带单位的文件大小字符串（B/KB/MB/GB） */
    private fun formatFileSize(size: Long): String {
        // Units step by powers of 1024 with one decimal place, so 1,536 bytes gives 1.5 KB; values
        // under 1024 print as whole bytes.
        return when {
            size < 1024 -> "$size B"
            size < 1024 * 1024 -> "%.1f KB".format(size / 1024.0)
            size < 1024 * 1024 * 1024 -> "%.1f MB".format(size / (1024.0 * 1024.0))
            else -> "%.1f GB".format(size / (1024.0 * 1024.0 * 1024.0))
        }
    }

    /** 根据 MIME 类型返回大写文件扩展名字符串 */
    private fun formatExtension(mimeType: String): String {
        // When Android's MimeTypeMap has no extension for the type, the raw MIME string is
        // returned unchanged and not uppercased.
        val extension =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: return mimeType
        return extension.uppercase(Locale.ROOT)
    }

    /** 创建列表项视图：加载 adapter_multi_result_item 布局 */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_multi_result_item, parent, false)
        return ViewHolder(view)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MultiResultItem>() {
            // Rows are matched by itemId, then compared with MultiResultItem's equals to decide
            // whether a rebind is needed.
            override fun areItemsTheSame(oldItem: MultiResultItem, newItem: MultiResultItem): Boolean {
                return oldItem.itemId == newItem.itemId
            }

            override fun areContentsTheSame(oldItem: MultiResultItem, newItem: MultiResultItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
