/*
 * Shows VBR quality levels as rows, marking the one equal to selected with a check icon and
 * showing a recommend tag on entries whose recommend flag is set. Both are fixed at construction:
 * a click only reports the level through onClick, so moving the check needs a new adapter with a
 * new selection.
 */
package app.pelrolin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R
import com.github.garsario.audio.toaudio.AudioVbrQuality

class VbrQualityAdapter(
    private val list: List<AudioVbrQuality>,
    private val selected: AudioVbrQuality?,
    private val onClick: (AudioVbrQuality) -> Unit
) : RecyclerView.Adapter<VbrQualityAdapter.VbrQualityViewHolder>() {

    inner class VbrQualityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkIcon: ImageView = itemView.findViewById(R.id.ivCheck)
        val labelText: TextView = itemView.findViewById(R.id.tvLabel)
        val recommendText: TextView = itemView.findViewById(R.id.tvRecommend)
        val descText: TextView = itemView.findViewById(R.id.tv_desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VbrQualityViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_item_vbr_option, parent, false)
        return VbrQualityViewHolder(view)
    }

    override fun onBindViewHolder(holder: VbrQualityViewHolder, position: Int) {
        val quality = list[position]
        holder.labelText.text = quality.level
        // Both branches set the text, because a recycled row would otherwise keep the previous
        // row's description.
        if (quality.description.isEmpty()) {
            holder.descText.text = ""
        } else {
            holder.descText.text = "(${quality.description})"
        }
        // Compares by equality, not identity. isInvisible keeps the icon's space, so labels stay
        // aligned whether or not a row is checked.
        holder.checkIcon.isInvisible = selected != quality
        if (quality.recommend) {
            holder.recommendText.isVisible = true
        } else {
            holder.recommendText.isInvisible = true
        }
        holder.itemView.setOnClickListener {
            onClick(quality)
        }
    }

    override fun getItemCount(): Int = list.size
}
