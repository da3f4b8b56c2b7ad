/*
 * Lists conversion formats as a single-choice RecyclerView. selectedIndex, which is -1 when
 * nothing is chosen, is the shared state. A tap calls selectIndex, which rebinds the old and new
 * rows so only one shows the selected background and accent text color. The tapped format is then
 * reported to onSelectChange.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.format.ConvertFormat
import com.lorretec.ThemeUtils
import com.github.garsario.R
import com.google.android.material.color.MaterialColors

class FormatAdapter(
    private val formats: List<ConvertFormat>,
    val onSelectChange: (ConvertFormat) -> Unit,
) : RecyclerView.Adapter<FormatAdapter.FormatViewHolder>() {
    lateinit var context: Context

    /**
     * Only selectIndex changes this, and it does not check the value against the size of formats.
     */
    var selectedIndex: Int = -1
        private set

    /**
     * Null while selectedIndex is -1; otherwise it is the format at that index.
     */
    val selectedFormat: ConvertFormat? get() = if (selectedIndex != -1) formats[selectedIndex] else null

    override fun onBindViewHolder(holder: FormatViewHolder, position: Int) {
        formats[position].let { format ->
            val selected = position == selectedIndex
            holder.formatView.text = format.label
            holder.rootView.setBackgroundResource(if (selected) R.drawable.bg_adapter_format_select else R.drawable.bg_adapter_format)
            // The check icon is hidden on every row, so selection shows only through background
            // and text color.
            holder.checkView.visibility = View.GONE
            holder.formatView.setTextColor(if (selected) MaterialColors.getColor(holder.formatView, R.attr.colorOnAccent) else unselectedColor)
            holder.itemView.setOnClickListener {
                selectIndex(position)
                onSelectChange(format)
            }
        }
    }

    /**
     * Notifying both indices rebinds the previously selected row in its plain style and the new
     * one in its selected style.
     */
    fun selectIndex(index: Int) {
        val lastSelectIndex = selectedIndex
        selectedIndex = index
        notifyItemChanged(lastSelectIndex)
        notifyItemChanged(selectedIndex)
    }

    private var unselectedColor: Int = Color.GRAY
    private var defaultColor: Int = Color.GRAY
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormatViewHolder {
        context = parent.context
        // Resolved from the parent's theme each time a holder is created; onBindViewHolder uses it
        // for rows that are not selected.
        unselectedColor = ThemeUtils.resolveTextColor(context, Color.GRAY, true)
        return FormatViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_meida_format, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return formats.size
    }

    class FormatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView.findViewById(R.id.layout_root)
        val formatView: TextView = itemView.findViewById(R.id.tv_format)
        val checkView: ImageView = itemView.findViewById(R.id.iv_check)
    }
}
