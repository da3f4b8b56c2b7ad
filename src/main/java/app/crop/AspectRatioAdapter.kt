/*
 * Shows a fixed list of crop aspect ratios as selectable RecyclerView chips and reports a tapped
 * ratio to a listener. onCreateViewHolder stores the parent context and reads two theme colors,
 * and onBindViewHolder swaps those colors for the selected row and sizes each chip from the
 * ratio's value. A click moves selectedIndex, rebinds the old and new rows and passes that row's
 * AspectRatio to the listener. The context is set only in onCreateViewHolder, so binding and the
 * drawable helpers must run after it.
 */
package app.crop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils
import com.lorretec.ThemeUtils
import com.github.garsario.R
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class AspectRatioAdapter : RecyclerView.Adapter<AspectRatioAdapter.AspectRatioViewHolder>() {
    
    /**
     * Optional, so a click with no listener set still updates the selection.
     */
    private var listener: OnAspectRatioSelectedListener? = null

    /**
     * Null until the first onCreateViewHolder; every later use unwraps it with !!.
     */
    private var context: Context? = null

    /**
     * Public and nullable; getItemCount reports 0 when this is null, but onBindViewHolder unwraps
     * it with !!.
     */
    @JvmField
    var items: ArrayList<AspectRatioItem>? = createItems()

    /**
     * Position of the highlighted row, starting at the first entry.
     */
    private var selectedIndex: Int = 0

    private var selectedColor = Color.WHITE

    private var unselectedColor = Color.parseColor("#3D3D3D")

    /**
     * Builds a new list on each call; the first entry (-1, -1) is the free-crop choice, shown with
     * a text label instead of "w:h".
     */
    fun createItems(): ArrayList<AspectRatioItem> {
        val ratios = ArrayList<AspectRatioItem>()
        ratios.add(AspectRatioItem(AspectRatio(-1, -1), R.drawable.crop_free))
        ratios.add(AspectRatioItem(AspectRatio(1, 1), R.drawable.crop_instagram))
        ratios.add(AspectRatioItem(AspectRatio(4, 5), R.drawable.crop_instagram))
        ratios.add(AspectRatioItem(AspectRatio(16, 9), R.drawable.crop_youtube))
        ratios.add(AspectRatioItem(AspectRatio(9, 16), R.drawable.crop_tiktok))
        ratios.add(AspectRatioItem(AspectRatio(3, 4)))
        ratios.add(AspectRatioItem(AspectRatio(4, 3)))
        ratios.add(AspectRatioItem(AspectRatio(2, 3)))
        ratios.add(AspectRatioItem(AspectRatio(3, 2)))
        ratios.add(AspectRatioItem(AspectRatio(2, 1)))
        ratios.add(AspectRatioItem(AspectRatio(1, 2)))
        return ratios
    }

    private fun createBackground(color: Int, r: Float, strokeColor: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = r
        drawable.setColor(color)
        return createStrokeDrawable(strokeColor, drawable)
    }

    private fun createStrokeDrawable(strokeColor: Int, drawable: GradientDrawable): Drawable {
        // The stroke is 1dp wide, converted with the stored context.
        drawable.setStroke(DensityUtils.dpToPx(context!!, 1f), strokeColor)
        return drawable
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): AspectRatioViewHolder {
        context = parent.context
        // The theme's colorOnSurface and colorSurfaceContainerHighest replace the field defaults,
        // falling back to white and dark gray.
        selectedColor = ThemeUtils.getThemeColor(context!!, com.google.android.material.R.attr.colorOnSurface, Color.WHITE)
        unselectedColor = ThemeUtils.getThemeColor(context!!, com.google.android.material.R.attr.colorSurfaceContainerHighest, Color.DKGRAY)
        val view = LayoutInflater.from(context).inflate(R.layout.cm_adapter_aspect_radio_video, parent, false)
        return AspectRatioViewHolder(view)
    }

    override fun onBindViewHolder(holder: AspectRatioViewHolder, position: Int) {
        val item = items!![position]
        val ratio = item.aspectRatio
        val selected = (position == this.selectedIndex)
        // The selected row inverts the pair: its fill takes the on-surface color and its icon and
        // text take the container color.
        val bg = if (selected)
            selectedColor
        else
            unselectedColor
        val fg = if (selected)
            unselectedColor
        else
            selectedColor

        val iconRes = item.icon
        if (iconRes == null) {
            holder.imageView.visibility = View.GONE
        } else {
            holder.imageView.visibility = View.VISIBLE
            // Icons are tinted with the foreground color so they follow the selection swap.
            val original = ContextCompat.getDrawable(context!!, iconRes)!!
            val tinted = ThemeUtils.tintDrawable(original, fg)
            holder.imageView.setImageDrawable(tinted)
        }
        holder.textView.setTextColor(fg)
        // Alpha 100 of 255 gives a stroke at about 40% opacity of the foreground.
        val strokeColor = ColorUtils.setAlphaComponent(fg, 100)
        val background = createBackground(bg, DensityUtils.dpToPx(context!!, 4f).toFloat(), strokeColor)
        holder.contentLayout.background = background
        // Sizes here are in dp; 52 is the square size and the base the longer side scales from.
        val maxSize = 52
        val value = abs(ratio.value)
        var w = 0
        var h = 0
        // The longer side is scaled up with the ratio, capped at 80dp
        when {
            (value > 1) -> {
                // For value 16/9 ≈ 1.78: 52 × 1.78 ≈ 92.4 is capped to 80, so w = 80 and h = 80 /
                // 1.78 ≈ 45.
                w = min(maxSize * value, 80F).toInt()
                h = (w / value).toInt()
            }
            (value < 1) -> {
                // For value 9/16 = 0.5625, max(value, 1/value) ≈ 1.78, so h = 80 and w = 80 ×
                // 0.5625 = 45.
                h = min(maxSize * max(value, 1 / value), 80F).toInt()
                w = (h * value).toInt()
            }
            else -> {
                h = maxSize
                w = maxSize
            }
        }
        // The dp sizes become pixels only here, when the layout params are written back.
        holder.contentLayout.layoutParams = holder.contentLayout.layoutParams.apply {
            width = DensityUtils.dpToPx(context!!, w.toFloat())
            height = DensityUtils.dpToPx(context!!, h.toFloat())
        }
        // A positive width gives a label such as "16:9"; otherwise the free-crop string is shown.
        val text = if (ratio.width > 0) String.format(Locale.getDefault(), "%d:%d", ratio.width, ratio.height) else context!!.getString(R.string.crop_free)
        holder.textView.text = text
        
        holder.contentLayout.setOnClickListener{
            // Read at click time, since the bound position can be stale after the list changes.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != this.selectedIndex) {
                val old = this.selectedIndex
                this.selectedIndex = adapterPosition
                // Both rows are rebound so the old chip loses the swapped colors and the new one
                // gains them.
                notifyItemChanged(old)
                notifyItemChanged(this.selectedIndex)
                listener?.onAspectRatioSelected(ratio)
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
    
    /**
     * Ignores out-of-range indexes and does not notify, so shown rows change only on their next
     * bind.
     */
    fun setSelectedIndex(index: Int) {
        if(index >= 0 && index < itemCount) {
            this.selectedIndex = index
        }
    }
    
    /**
     * Replaces the list without notifying and keeps selectedIndex as it was.
     */
    fun refreshItems() {
        items = createItems()
    }

    fun setListener(listener: OnAspectRatioSelectedListener?) {
        this.listener = listener
    }

    class AspectRatioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentLayout: View = itemView.findViewById(R.id.content_layout)
        val imageView: ImageView = itemView.findViewById(R.id.image)
        val textView: TextView = itemView.findViewById(R.id.text)
    }
}
