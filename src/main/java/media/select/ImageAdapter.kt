/*
 * Shows images as square grid cells, each with a thumbnail, a name, an optional numbered selection
 * badge and an optional resolution and size line. onCreateViewHolder captures the Context, builds
 * the checked and unchecked circle drawables and sizes each cell from the screen width. Every
 * later bind, recycle and click reads that state, so it must run first. A full bind loads the
 * thumbnail and wires the taps, while a bind with the "selection_changed" payload only redraws the
 * badge and overlay. With maxCount above 1, a tap toggles selection through the base adapter; once
 * maxCount items are selected, new picks are refused and reported to selectionListener.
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

/**
 * columnCount sets the cell width. maxCount can change at runtime and serves both as the selection
 * cap and as the switch between single-tap preview (1 or less) and multi-select.
 */
internal class ImageAdapter(
    val columnCount: Int,
    var maxCount: Int
) : AbsContentAdapter<ImageAdapter.ImageViewHolder>() {
    private var context: Context? = null
    private var uncheckedDrawable: Drawable? = null
    private var checkedDrawable: Drawable? = null
    /**
     * Read on each full bind, so changing it through setShowDetails affects only rows bound
     * afterwards unless the adapter is refreshed.
     */
    private var showDetails = false
    private var textColor = Color.WHITE
    private val selectedOverlayColor = "#7F000000".toColorInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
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
        // Detail text uses descColor only when the style explicitly hides the indicator; a null
        // style or a shown indicator keeps it white.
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
        // Worked cell size: a screen width of 1080 px, 3 columns and a 4×6 = 24 dp margin
        // converting to 72 px give (1080 − 72) / 3 = 336, so the image frame is 336 px high,
        // square with its width share.
        val margin = UiUtils.dpToPx(context, (columnCount + 1) * 6f)
        val imageWidth = (screenWidth - margin) * 1f / columnCount
        val imageHeight = imageWidth.toInt()
        val layoutParams = binding.flImage.layoutParams
        layoutParams.height = imageHeight
        binding.flImage.layoutParams = layoutParams
        return ImageViewHolder(binding)
    }

    override fun onViewRecycled(holder: ImageViewHolder) {
        super.onViewRecycled(holder)
        // Relies on the Context saved in onCreateViewHolder, which has always run for any holder
        // being recycled.
        ImageLoader.clear(context!!, holder.binding.ivImage)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        onBindViewHolder(holder, position, ArrayList<Any>())
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int, payloads: List<Any>) {
        val binding = holder.binding
        val itemList = items ?: return
        val item = itemList[position] ?: return
        
        // Payload path: only the badge, its number and the overlay are redrawn, and the thumbnail
        // and listeners from the last full bind are kept.
        val searchPayload = payloads.contains("selection_changed")
        if (searchPayload) {
            updateCheckState(binding, item)
            return
        }

        ImageLoader.loadImageSized(context!!, item.uri, binding.ivImage)

        val titleColor = style?.descColor ?: 0
        binding.tvName.setTextColor(titleColor)
        binding.tvName.text = item.info.displayName

        // Single-pick mode hides the badge and overlay and sends taps to selectionListener as a
        // preview; otherwise a tap anywhere on the cell toggles selection.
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
            // Built by string concatenation: width 1920 and height 1080 give "1920x1080".
            binding.tvStart.text = item.info.width.toString() + "x" + item.info.height
            binding.tvEnd.text = FormatUtils.formatFileSize2(item.info.size)
        } else {
            binding.flDetail.isVisible = false
        }
    }

    fun setShowDetails(showDetails: Boolean) {
        this.showDetails = showDetails
    }

    private fun updateCheckState(binding: VideoCompressSelectorItemBinding, item: MediaStoreItem) {
        val order = getOneBasedPosition(item)
        val checked = multiSelectPosValid(order)
        // The one-based order doubles as the badge number, so the second selected item shows "2";
        // an unchecked cell drops its overlay background entirely.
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
     * The holder's itemView is binding.layoutContent, the same view that receives the tap
     * listeners.
     */
    class ImageViewHolder(val binding: VideoCompressSelectorItemBinding) :
        RecyclerView.ViewHolder(binding.layoutContent)

    private fun onPreviewClick(
        imageAdapter: ImageAdapter,
        holder: ImageViewHolder,
        item: MediaStoreItem,
        v: View
    ) {
        imageAdapter.selectionListener?.onItemClick(v, holder.adapterPosition, item)
    }

    private fun onCheckboxClick(
        imageAdapter: ImageAdapter,
        item: MediaStoreItem,
        position: Int,
        v: View
    ) {
        // Deselecting always goes through. Selecting is allowed only while selectedItems.size is
        // below maxCount, so with maxCount 9 the tenth pick is refused.
        val checked = imageAdapter.multiSelectPosValid(imageAdapter.getOneBasedPosition(item))
        if (checked) {
            imageAdapter.toggleSelection(item, position)
        } else {
            if (imageAdapter.selectedItems.size < imageAdapter.maxCount) {
                imageAdapter.toggleSelection(item, position)
            } else {
                imageAdapter.selectionListener?.let {
                    it.onSelectionLimitReached(
                        imageAdapter.selectedItems.size,
                        imageAdapter.maxCount,
                        imageAdapter.context?.getString(
                            R.string.format_select_video_max, imageAdapter.maxCount
                        ) ?: ""
                    )
                }
                // Rebinds just this cell with the payload so that its badge reflects the unchanged
                // selection.
                imageAdapter.notifyItemChanged(position, "selection_changed")
            }
        }
    }

}
