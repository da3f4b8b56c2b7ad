/*
 * Shows audio output formats as a grid of cards with one card highlighted. The selection is a
 * single index, starting at the first format, that selectFormat or a tap moves. Each move rebinds
 * only the old and new cards, which recolor themselves from theme attributes. A tap also reports
 * the chosen format through the constructor callback.
 */
package com.github.garsario.features.audio.merge

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorretec.ThemeUtils
import com.github.garsario.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors

class FormatGridAdapter(
    private val formats: List<AudioMergeFormat>,
    private val onSelectChange: (AudioMergeFormat) -> Unit
) : RecyclerView.Adapter<FormatGridAdapter.FormatViewHolder>() {

    /**
     * Starts at 0, so the first format stays highlighted until selectFormat moves it;
     * getSelectedFormat needs a non-empty list.
     */
    private var selectedIndex = 0
    private var textColor: Int = Color.GRAY
    /**
     * Assigned in onCreateViewHolder, so it is only available once the first holder exists.
     */
    private lateinit var context: Context

    fun selectFormat(format: AudioMergeFormat) {
        // A format missing from the list (index -1) leaves the selection unchanged.
        val index = formats.indexOf(format)
        if (index >= 0) setSelectedIndex(index)
    }

    fun getSelectedFormat(): AudioMergeFormat = formats[selectedIndex]

    fun setSelectedIndex(index: Int) {
        val previousIndex = selectedIndex
        selectedIndex = index
        // Rebinding both the old and new cards clears the old highlight; when the index is
        // unchanged, the same card is simply rebound twice.
        notifyItemChanged(previousIndex)
        notifyItemChanged(selectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormatViewHolder {
        context = parent.context
        // The unselected text color is resolved from the theme for each created holder, with gray
        // as the fallback.
        textColor = ThemeUtils.resolveTextColor(context, Color.GRAY, true)
        val view = LayoutInflater.from(context).inflate(R.layout.item_audio_format_grid, parent, false)
        return FormatViewHolder(view)
    }

    override fun onBindViewHolder(holder: FormatViewHolder, position: Int) {
        val item = formats[position]
        val selected = position == selectedIndex

        holder.title.text = item.displayName
        holder.card.setCardBackgroundColor(
            ThemeUtils.getColor(
                holder.card,
                if (selected) R.attr.colorAccent else R.attr.colorSurfaceContainer
            )
        )
        holder.title.setTextColor(if (selected) MaterialColors.getColor(holder.title, R.attr.colorOnAccent) else textColor)

        // The click uses the position and item captured at bind time. The selection updates before
        // the callback, so the highlight is already set when the callback runs.
        holder.itemView.setOnClickListener {
            setSelectedIndex(position)
            onSelectChange(item)
        }
    }

    override fun getItemCount(): Int = formats.size

    class FormatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView = itemView.findViewById(R.id.layout_root)
        val title: TextView = itemView.findViewById(R.id.tv_format)
    }

}
