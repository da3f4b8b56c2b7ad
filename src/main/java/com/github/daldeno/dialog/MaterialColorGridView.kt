package com.github.daldeno.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MaterialColor
import app.dialog.PaletteProvider

/**
 * The Material palette as a grid of swatches, one hue a row; a tap selects a swatch and reports it.
 */
class MaterialColorGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val colors = PaletteProvider.allColors(context)
    private var listener: ((MaterialColor) -> Unit)? = null
    private var selected = -1

    init {
        layoutManager = GridLayoutManager(context, 10)
        adapter = SwatchAdapter()
    }

    fun setOnColorSelectedListener(listener: (MaterialColor) -> Unit) {
        this.listener = listener
    }

    /** Marks the swatch of the same RGB; alpha is ignored, as the palette is opaque. */
    fun setSelectedColor(color: Int) {
        selected = colors.indexOfFirst { it.color == (color or Color.BLACK) }
        adapter?.notifyDataSetChanged()
    }

    private inner class SwatchAdapter : Adapter<ViewHolder>() {
        override fun getItemCount() = colors.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val size = (32 * resources.displayMetrics.density).toInt()
            return object : ViewHolder(View(parent.context).apply { layoutParams = LayoutParams(size, size) }) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val swatch = colors[position]
            val density = resources.displayMetrics.density
            holder.itemView.contentDescription = swatch.name
            holder.itemView.background = GradientDrawable().apply {
                setColor(swatch.color)
                if (position == selected) setStroke((3 * density).toInt(), Color.WHITE)
            }
            holder.itemView.setOnClickListener {
                val last = selected
                selected = holder.bindingAdapterPosition
                notifyItemChanged(last)
                notifyItemChanged(selected)
                listener?.invoke(colors[selected])
            }
        }
    }
}
