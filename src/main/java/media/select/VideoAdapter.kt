/*
 * Shows videos as grid cells, each with a 4:3 thumbnail, a highlighted name, a numbered selection
 * badge in multi-select mode and a bottom line showing either the duration or the resolution plus
 * size. onCreateViewHolder stores the Context, builds the two badge drawables, picks the detail
 * text color and sizes the frame. Binds, recycling and clicks all read those fields, so creation
 * must come first. A full bind loads the thumbnail and wires the taps, while a "selection_changed"
 * payload bind only redraws the badge. Selection toggles through the base adapter, capped at
 * maxCount; a refused pick is reported to selectionListener and the cell is redrawn.
 */
package media.select

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.FormatUtils
import com.lorretec.media.MediaStoreItem
import com.github.lorlezo.AbsContentAdapter
import com.github.lorlezo.R
import com.github.lorlezo.UiUtils
import com.github.lorlezo.util.ImageLoader
import ui.binding.VideoCompressSelectorItemBinding
import java.util.ArrayList
import java.util.Locale

/**
 * maxCount is both the selection cap and the mode switch: 1 or less means taps preview, and above
 * 1 means taps toggle selection.
 */
internal class VideoAdapter(
    val columnCount: Int,
    var maxCount: Int
) : AbsContentAdapter<VideoAdapter.VideoViewHolder>() {
    private var context: Context? = null
    private var uncheckedDrawable: Drawable? = null
    private var checkedDrawable: Drawable? = null
    /**
     * Chooses the detail line on each full bind: true shows resolution and size, and false shows
     * only the duration.
     */
    private var showDetails = false
    private var textColor = Color.WHITE
    private val selectedOverlayColor = "#7F000000".toColorInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        context = parent.context
        uncheckedDrawable = UiUtils.createCircleDrawable(
            context!!,
            false,
            style?.dividerColor ?: 0
        )
        checkedDrawable = UiUtils.createCircleDrawable(
            context!!,
            true,
            style?.dividerColor ?: 0
        )
        // A style that explicitly hides the indicator lends its descColor to the detail text;
        // otherwise the text stays white.
        textColor = if (style?.showIndicator == false) {
            style?.descColor ?: Color.WHITE
        } else {
            Color.WHITE
        }
        val binding = VideoCompressSelectorItemBinding.inflate(
            LayoutInflater.from(context), parent, false
        )

        // 计算item高度
        val screenWidth = UiUtils.getScreenSize(context!!).first
        val margin = UiUtils.dpToPx(context, (columnCount + 1) * 6f)
        val imageWidth = (screenWidth - margin) * 1f / columnCount
        // Worked size: a width of 1080 px, 3 columns and a 72 px margin give a 336 px share, and
        // 336 × 3 / 4 = 252 px height, which makes a 4:3 frame.
        val imageHeight = (imageWidth * 3 / 4).toInt()
        val layoutParams = binding.flImage.layoutParams
        layoutParams.height = imageHeight
        binding.flImage.layoutParams = layoutParams

        return VideoViewHolder(binding)
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        // Relies on the Context saved during creation, which always precedes the recycling of a
        // holder.
        ImageLoader.clear(context!!, holder.binding.ivImage)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        onBindViewHolder(holder, position, ArrayList<Any>())
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int, payloads: List<Any>) {
        val binding = holder.binding
        val itemList = items ?: return
        val item = itemList[position] ?: return

        // Payload binds refresh only the selection badge and keep the thumbnail, text and
        // listeners from the previous full bind.
        val searchPayload = payloads.contains("selection_changed")
        if (searchPayload) {
            updateCheckState(binding, item)
            return
        }
        ImageLoader.loadImage(context!!, item.uri, binding.ivImage)

        // A null style gives color 0, so the name text becomes fully transparent.
        val titleColor = style?.descColor ?: 0
        binding.tvName.setTextColor(titleColor)
        binding.tvName.text = highlightName(item.info.displayName)

        // Single-pick mode hides the badge and overlay and forwards taps to selectionListener.
        if (maxCount <= 1) {
            binding.flCheck.isVisible = false
            binding.checkLayout.isVisible = false
            binding.layoutContent.setOnClickListener { v: View -> onPreviewClick(this, holder, item, v) }

        } else {
            binding.checkLayout.isVisible = true
            // 显示选中状态
            binding.flCheck.isVisible = true
            updateCheckState(binding, item)
            binding.layoutContent.setOnClickListener { v: View -> onCheckboxClick(this, item, position, v) }
        }

        if (showDetails) {
            // 设置分辨率
            binding.flDetail.isVisible = true
            binding.tvStart.setTextColor(textColor)
            binding.tvEnd.setTextColor(textColor)
            // 是否显示分辨率以及视频大小
            binding.tvStart.isVisible = true
            binding.tvEnd.isVisible = true

            // Formats with the default locale, so 1280 and 720 give "1280x720" in a locale that
            // uses Latin digits.
            val resolutionTxt = String.format(
                Locale.getDefault(), "%dx%d",
                item.info.width, item.info.height
            )

            binding.tvStart.text = resolutionTxt
            // 设置视频大小
            binding.tvEnd.text = FormatUtils.formatFileSize2(item.info.size)
        } else {
            // The detail strip stays visible in both modes; in this branch only tvStart is shown,
            // and it carries the formatted duration.
            binding.flDetail.isVisible = true
            // 是否显示时长
            binding.tvStart.isVisible = true
            binding.tvEnd.isVisible = false
            binding.tvStart.setTextColor(textColor)
            binding.tvEnd.setTextColor(textColor)
            // 设置时长
            binding.tvStart.text = UiUtils.formatDuration(item.info.duration)
        }
    }

    fun setShowDetails(showDetails: Boolean) {
        this.showDetails = showDetails
    }

    private fun updateCheckState(binding: VideoCompressSelectorItemBinding, item: MediaStoreItem) {
        val order = getOneBasedPosition(item)
        // The one-based order is shown as the badge number, so the third pick reads "3"; an
        // unchecked cell clears its overlay background.
        val checked = multiSelectPosValid(order)
        if (checked) {
            binding.ivCheckBg.setImageDrawable(checkedDrawable)
            // 显示数字
            binding.tvCheckSelected.isVisible = true
            binding.tvCheckSelected.text = order.toString()
            binding.checkLayout.setBackgroundColor(selectedOverlayColor)
        } else {
            binding.ivCheckBg.setImageDrawable(uncheckedDrawable)
            // 隐藏数字
            binding.tvCheckSelected.isVisible = false
            binding.checkLayout.background = null
        }
    }

    /**
     * The holder's itemView is binding.layoutContent, the same view that takes the tap listeners.
     */
    class VideoViewHolder(val binding: VideoCompressSelectorItemBinding) :
        RecyclerView.ViewHolder(binding.layoutContent)

    private fun onPreviewClick(
        videoAdapter: VideoAdapter,
        holder: VideoViewHolder,
        item: MediaStoreItem,
        v: View
    ) {
        /**
         * Reports the holder's current adapterPosition, while selection taps use the position
         * captured at bind time.
         */
        videoAdapter.selectionListener?.onItemClick(v, holder.adapterPosition, item)
    }

    private fun onCheckboxClick(
        videoAdapter: VideoAdapter,
        item: MediaStoreItem,
        position: Int,
        v: View
    ) {
        // Deselection always proceeds. A new pick proceeds only while fewer than maxCount items
        // are selected, so with maxCount 5 the sixth pick is refused.
        val checked = videoAdapter.multiSelectPosValid(videoAdapter.getOneBasedPosition(item))
        if (checked) {
            videoAdapter.toggleSelection(item, position)
        } else {
            if (videoAdapter.selectedItems.size < videoAdapter.maxCount) {
                videoAdapter.toggleSelection(item, position)
            } else {
                videoAdapter.selectionListener?.let {
                    it.onSelectionLimitReached(
                        videoAdapter.selectedItems.size,
                        videoAdapter.maxCount,
                        videoAdapter.context?.getString(
                            R.string.format_select_video_max, videoAdapter.maxCount
                        ) ?: ""
                    )
                }
                // Redraws only this cell's badge through the payload path after a refused pick.
                videoAdapter.notifyItemChanged(position, "selection_changed")
            }
        }
    }
}
