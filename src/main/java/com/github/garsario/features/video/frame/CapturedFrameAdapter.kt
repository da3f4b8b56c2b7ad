/*
 * Shows captured frames in a RecyclerView, newest first, in either single-select or multi mode. In
 * single mode the adapter tracks one selected index, outlines that card with a 2dp stroke, moves
 * the selection on tap, and shifts or clears it when rows are added or removed. Each change calls
 * onSelectionChanged. In multi mode nothing is selectable and every frame counts as chosen. Row
 * clicks for preview and delete hand the row's current adapter position back to the caller, who is
 * expected to call removeFrame.
 */
package com.github.garsario.features.video.frame

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CapturedFrameItemBinding
import app.util.DensityUtils
import com.bumptech.glide.Glide

class CapturedFrameAdapter(
    private val singleSelect: Boolean,
    private val onDeleteClick: (Int) -> Unit,
    private val onPreviewClick: (Int) -> Unit,
    private val onSelectionChanged: (() -> Unit)? = null
) : RecyclerView.Adapter<CapturedFrameAdapter.FrameViewHolder>() {
    /**
     * Index 0 is always the most recently added frame.
     */
    private val frames = mutableListOf<CapturedFrame>()
    /**
     * Only used in single mode; NO_POSITION (-1) means nothing is selected.
     */
    private var selectedIndex = RecyclerView.NO_POSITION

    /**
     * Inserting at the front shifts every existing index. In single mode the new frame becomes the
     * selection, so all rows are rebound to refresh their outlines.
     */
    fun addFrame(item: CapturedFrame) {
        frames.add(0, item)
        if (singleSelect) {
            selectedIndex = 0
            notifyDataSetChanged()
            onSelectionChanged?.invoke()
        } else {
            notifyItemInserted(0)
        }
    }

    /**
     * Returns the adapter's own mutable list, not a copy, so later changes show through.
     */
    fun getAllFrames(): List<CapturedFrame> = frames

    /**
     * In multi mode this returns a snapshot of every frame. In single mode it returns zero or one
     * frame.
     */
    fun getSelectedFrames(): List<CapturedFrame> {
        return if (singleSelect) {
            if (selectedIndex >= 0 && selectedIndex < frames.size) {
                listOf(frames[selectedIndex])
            } else {
                emptyList()
            }
        } else {
            frames.toList()
        }
    }

    fun clearFrames() {
        frames.clear()
        selectedIndex = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    /**
     * Out-of-range positions are ignored. The selection is fixed after removal: removing the
     * selected row clears it, and removing an earlier row shifts it down, e.g. selected 3,
     * removing 1 leaves it at 2.
     */
    fun removeFrame(position: Int) {
        if (position < 0 || position >= frames.size) return
        frames.removeAt(position)
        notifyItemRemoved(position)
        if (singleSelect) {
            if (frames.isEmpty()) {
                selectedIndex = RecyclerView.NO_POSITION
            } else if (selectedIndex == position) {
                selectedIndex = RecyclerView.NO_POSITION
            } else if (selectedIndex > position) {
                selectedIndex -= 1
            }
            onSelectionChanged?.invoke()
        }
    }

    /**
     * Ignored in multi mode or for an invalid position, including -1. Only the old and new rows
     * are rebound.
     */
    fun setSelectedIndex(position: Int) {
        if (!singleSelect || position < 0 || position >= frames.size) return
        val oldIndex = selectedIndex
        selectedIndex = position
        if (oldIndex >= 0 && oldIndex < frames.size) {
            notifyItemChanged(oldIndex)
        }
        if (selectedIndex >= 0 && selectedIndex < frames.size) {
            notifyItemChanged(selectedIndex)
        }
        onSelectionChanged?.invoke()
    }

    fun hasSelection(): Boolean {
        return if (singleSelect) {
            selectedIndex >= 0 && selectedIndex < frames.size
        } else {
            frames.isNotEmpty()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        val binding = CapturedFrameItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FrameViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        holder.bind(
            item = frames[position],
            singleSelect = singleSelect,
            selected = singleSelect && position == selectedIndex,
            onPreviewClick = onPreviewClick,
            onDeleteClick = onDeleteClick,
            onItemClicked = { setSelectedIndex(holder.bindingAdapterPosition) }
        )
    }

    override fun getItemCount(): Int = frames.size

    class FrameViewHolder(
        private val binding: CapturedFrameItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: CapturedFrame,
            singleSelect: Boolean,
            selected: Boolean,
            onPreviewClick: (Int) -> Unit,
            onDeleteClick: (Int) -> Unit,
            onItemClicked: () -> Unit
        ) {
            Glide.with(binding.root.context)
                .load(item.toUri())
                .into(binding.frameImage)

            binding.previewImage.setOnClickListener {
                // bindingAdapterPosition can be NO_POSITION if the row is being removed; the
                // callbacks receive it as is.
                onPreviewClick(bindingAdapterPosition)
            }
            binding.deleteButton.setOnClickListener {
                onDeleteClick(bindingAdapterPosition)
            }

            // The root click listener is set only in single mode; the mode is fixed for the
            // adapter's lifetime.
            if (singleSelect) {
                setSelectedState(selected)
                binding.root.setOnClickListener {
                    onItemClicked()
                }
            } else {
                setSelectedState(false)
            }
        }

        private fun setSelectedState(selected: Boolean) {
            val context = binding.root.context
            if (selected) {
                binding.cardView.setStrokeWidth(DensityUtils.dpToPx(context, 2f))
            } else {
                binding.cardView.setStrokeWidth(0)
            }
        }
    }
}
