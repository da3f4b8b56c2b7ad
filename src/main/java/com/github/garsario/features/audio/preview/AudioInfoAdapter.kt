/*
 * Shows a fixed list of KeyValueInfo title/content pairs in a RecyclerView. Each row is inflated
 * from vc_item_audio_info, wrapped in an InfoViewHolder, and filled by position when bound.
 */
package com.github.garsario.features.audio.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.garsario.R

class AudioInfoAdapter(private val items: List<KeyValueInfo>) :
    RecyclerView.Adapter<AudioInfoAdapter.InfoViewHolder>() {

    /**
     * Looks up both TextViews once per inflated row, so binding a recycled row only sets text.
     */
    class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_title)
        val contentView: TextView = view.findViewById(R.id.tv_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.vc_item_audio_info, parent, false)
        return InfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.getTitleText()
        holder.contentView.text = item.getContentText()
    }

    /**
     * The count comes from the list passed in, so the owner must notify the adapter if that list
     * changes.
     */
    override fun getItemCount(): Int = items.size
}
