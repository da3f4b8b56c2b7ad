/*
 * Adapter for a folder list where each row shows a folder's name and item count, and outside music
 * mode the first item's image as a cover. A click stores the row's adapter position at that moment
 * as the selected one and reports it with the folder to the listener; getSelectedFolder reads that
 * position back. The context is captured in onCreateViewHolder and used in every bind, and in
 * music mode the folder icon is set once per created view.
 */
package com.github.lorlezo

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorretec.picker.MediaFolder

import com.github.lorlezo.util.ImageLoader

import app.ui.Logger

import java.util.Locale

internal class FolderAdapter(
    private val style: SelectStyle
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    var folders: List<MediaFolder>? = null

    var context: Context? = null

    var selectedPosition: Int = 0
        private set

    var listener: OnItemClickListener? = null

    var musicMode: Boolean = false

    // Ignores negative positions and positions beyond the current folder list
    fun selectPosition(selectedPos: Int) {
        // When folders is null the size check yields null, which is not false, so any non-negative
        // position is taken; with 5 folders, 5 is ignored and 4 is kept.
        if (selectedPos >= 0 && folders?.size?.let { selectedPos < it } != false) {
            selectedPosition = selectedPos
        }
    }

    fun getSelectedFolder(): MediaFolder? {
        folders?.let {
            if (selectedPosition in it.indices) {
                return it[selectedPosition]
            }
        }
        // Reached when folders is null or the stored position lies outside it, and the caller gets
        // null.
        Logger.error("FolderAdapter occur error: select position out of bound. select position= $selectedPosition")
        return null
    }

    override fun onBindViewHolder(viewHolder: FolderViewHolder, position: Int) {
        viewHolder.titleView.setTextColor(style.titleColor)
        viewHolder.descView.setTextColor(style.descColor)

        val folder = folders!![position]

        val items = folder.items
        val count = items?.size ?: 0
        // Music mode skips both branches and keeps the icon set in onCreateViewHolder.
        if (!musicMode && items?.isNotEmpty() == true) {
            ImageLoader.loadImage(context!!, items[0].uri, viewHolder.imageView)
        } else if (!musicMode) {
            // Clearing the load and restoring the layout's original drawable stops a recycled row
            // from showing another folder's cover.
            ImageLoader.clear(context!!, viewHolder.imageView)
            viewHolder.imageView.setImageDrawable(viewHolder.placeholder)
        }

        val itemTxt = context!!.getString(R.string.cl_item)
        viewHolder.titleView.text = folder.name
        // For 12 items this joins 12 directly to the cl_item text, with no space between them.
        viewHolder.descView.text = String.format(Locale.getDefault(), "%d%s", count, itemTxt)
        viewHolder.rootView.setOnClickListener { view: View? ->
            viewHolder.adapterPosition.also { selectedPosition = it }
            listener?.onItemClick(view, selectedPosition, folder)
        }
    }

    override fun getItemCount(): Int {
        return folders?.size ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FolderViewHolder {
        context = viewGroup.context
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.adapter_image_selector_folder, viewGroup, false)
        if (musicMode) {
            val padding = UiUtils.dpToPx(viewGroup.context, 8f)
            val image = view.findViewById<ImageView>(R.id.image)
            image.imageTintList = ColorStateList.valueOf(style.descColor)
            image.setImageResource(R.drawable.select_music_folder)
            image.scaleType = ImageView.ScaleType.CENTER
        }
        return FolderViewHolder(view)
    }

    internal inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView

        val rootView: View

        val titleView: TextView

        val descView: TextView

        val placeholder: Drawable?

        init {
            rootView = itemView.findViewById(R.id.root)
            imageView = itemView.findViewById(R.id.image)
            titleView = itemView.findViewById(R.id.title)
            descView = itemView.findViewById(R.id.desc)
            // Captures the drawable the layout starts with, used as the placeholder for folders
            // with no items.
            placeholder = imageView.drawable
        }
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int, folder: MediaFolder?)
    }
}
