/*
 * Drives a RecyclerView of audio entries to be merged, followed by one trailing add row while
 * fewer than maxItems entries are present. The adapter tracks which index is selected and which is
 * playing as plain positions. Its mutators shift those indices to follow the items and notify only
 * the rows involved. Playback progress and play/selection changes travel as payloads ("state" or
 * ProgressPayload) into the three-argument onBindViewHolder, which touches only the affected
 * views. Taps and seek-bar drags in a row are resolved to the row's current adapter position at
 * event time and forwarded to whichever listeners were registered.
 */
package com.github.garsario.features.audio.merge

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AudioMergeItemBinding
import app.binding.AudioMergeItemBinding2
import app.util.DensityUtils
import app.util.DurationFormatter
import com.github.garsario.R
import com.github.garsario.common.widget.TrimAwareSeekBar

/**
 * AudioMergeAdapter - 音频合并列表适配器
 * 支持播放、裁剪、排序、删除功能
 * 使用 ViewBinding
 */
public class AudioMergeAdapter(
    private val context: Context,
    private var items: ArrayList<AudioMergeItem>,
    private val maxItems: Int = 3
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * View types returned by getItemViewType: TYPE_ITEM for each audio row, TYPE_ADD for the
     * single row after the last item.
     */
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_ADD = 1
    }
    
    /**
     * Index of the row whose audio is loaded for playback, or NO_POSITION; that row shows a pause
     * icon only while this matches and isPlaying is true.
     */
    private var playingPosition: Int = RecyclerView.NO_POSITION
    /**
     * Global play/pause flag paired with playingPosition; it has no effect on any other row.
     */
    private var isPlaying: Boolean = false
    /**
     * Index of the row showing the selection stroke, trim bar and time labels, or NO_POSITION when
     * no row is selected.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    
    // 增量更新：进度更新 Payload
    data class ProgressPayload(
        val progress: Int,
        val currentTimeMs: Long,
        val totalTimeMs: Long
    )
    
    /**
     * Each callback stays null until its setter is called; every call site uses ?. so an unset
     * listener is skipped.
     */
    private var itemClickListener: OnItemClickListener? = null
    private var moreListener: OnItemMoreListener? = null
    private var addListener: OnAddClickListener? = null
    private var trimListener: OnTrimListener? = null
    
    interface OnItemClickListener {
        fun onItemClick(item: AudioMergeItem, position: Int)
    }
    
    interface OnItemMoreListener {
        fun onMoreClick(view: View, item: AudioMergeItem, position: Int)
        fun onItemLongPress(item: AudioMergeItem, position: Int)
        fun onItemRemove(item: AudioMergeItem, position: Int)
    }
    
    interface OnAddClickListener {
        fun onAddClick()
    }
    
    /**
     * The position passed to both methods is the row's adapter position at the moment of the touch
     * event, not at bind time.
     */
    interface OnTrimListener {
        /** 用户拖动裁剪条，回调当前时间（毫秒） */
        fun onSeek(position: Int, timeMs: Long)
        /** 用户松手时回调 */
        fun onSeekStop(position: Int)
    }
    
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }
    
    fun setOnItemMoreListener(listener: OnItemMoreListener) {
        this.moreListener = listener
    }
    
    fun setOnAddClickListener(listener: OnAddClickListener) {
        this.addListener = listener
    }

    fun setOnTrimListener(listener: OnTrimListener) {
        this.trimListener = listener
    }
    
    /**
     * Keeps the given list object itself and rebinds every row; getItems then returns that same
     * instance.
     */
    fun setItems(newItems: ArrayList<AudioMergeItem>) {
        this.items = newItems
        notifyDataSetChanged()
    }
    
    /**
     * 获取当前列表
     */
    fun getItems(): ArrayList<AudioMergeItem> = items

    /**
     * 局部刷新进度（增量更新）
     * 
     * @param position 列表项位置
     * @param progress 进度
     * @param currentTime 当前时间（毫秒）
     * @param totalTime 总时间（毫秒）
     */
    fun updateProgress(position: Int, progress: Int, currentTime: Long, totalTime: Long) {
        // Out-of-range positions, including the add row and NO_POSITION, are dropped so that no
        // payload is sent for a row without an item.
        if (position !in items.indices) return
        // The payload leads to the partial bind, which only moves the seek bar and rewrites the
        // two time labels.
        notifyItemChanged(
            position,
            ProgressPayload(progress, currentTime, totalTime)
        )
    }

    /**
     * 设置播放状态
     */
    fun setPlaying(position: Int, playing: Boolean) {
        // The row that loses playback and the row that gains it each get a "state" payload; when
        // the position is unchanged, only one notification goes out, which is enough for a
        // play/pause toggle.
        val oldPosition = playingPosition
        playingPosition = position
        this.isPlaying = playing
        if (oldPosition in items.indices && oldPosition != position) {
            notifyItemChanged(oldPosition, "state")
        }
        if (playingPosition in items.indices) {
            notifyItemChanged(playingPosition, "state")
        }
    }
    
    /**
     * 设置选中状态（显示/隐藏拖动条）
     */
    fun setSelected(position: Int) {
        // Follows the same pattern as setPlaying: passing NO_POSITION clears the selection and
        // hides the trim bar on the previously selected row.
        val oldPosition = selectedPosition
        selectedPosition = position
        if (oldPosition in items.indices && oldPosition != position) {
            notifyItemChanged(oldPosition, "state")
        }
        if (selectedPosition in items.indices) {
            notifyItemChanged(selectedPosition, "state")
        }
    }
    
    /**
     * 从指定位置移除项目
     */
    fun removeItem(position: Int): AudioMergeItem? {
        if (position !in items.indices) return null
        val removed = items.removeAt(position)
        // Indices after the removed row shift down by one so that selection and playback follow
        // their items; for example, selected 2 with position 0 removed becomes 1. Removing the
        // selected or playing row clears that state.
        if (selectedPosition == position) {
            selectedPosition = RecyclerView.NO_POSITION
        } else if (selectedPosition > position) {
            selectedPosition--
        }
        if (playingPosition == position) {
            playingPosition = RecyclerView.NO_POSITION
        } else if (playingPosition > position) {
            playingPosition--
        }
        // Uses a full refresh because every later row's displayed number (position + 1) changes,
        // and the add row reappears once the count drops below maxItems.
        notifyDataSetChanged()
        return removed
    }
    
    fun getSelectedPosition(): Int = selectedPosition
    
    /**
     * 移动项目位置
     */
    fun moveItem(fromPosition: Int, toPosition: Int): Boolean {
        // Rejects any position at or past items.size, so the add row can be neither the source nor
        // the target of a move.
        if (fromPosition >= items.size || toPosition >= items.size) return false
        // Remove-then-insert gives the drag order: moving 0 to 2 in [A,B,C] yields [B,C,A].
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        selectedPosition = shiftForMove(selectedPosition, fromPosition, toPosition)
        playingPosition = shiftForMove(playingPosition, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }
    
    /**
     * Maps an index to where its item ends up after a move: the moved item lands on to, and the
     * items in between shift one step toward from. With from=0, to=2 this gives 0->2, 1->0, 2->1;
     * with from=2, to=0 it gives 0->1, 1->2. NO_POSITION (-1) falls outside every range and passes
     * through unchanged.
     */
    private fun shiftForMove(pos: Int, from: Int, to: Int): Int = when {
        pos == from -> to
        from < pos && pos <= to -> pos - 1
        to <= pos && pos < from -> pos + 1
        else -> pos
    }

    /**
     * 刷新整个列表
     */
    fun refresh() {
        notifyDataSetChanged()
    }
    
    override fun getItemViewType(position: Int): Int {
        // Any position at or after items.size is the add row; with maxItems 3 and two items,
        // position 2 is TYPE_ADD.
        return if (position < items.size) TYPE_ITEM else TYPE_ADD
    }
    
    /**
     * 是否可以添加更多项目
     */
    fun canAddItem(): Boolean = items.size < maxItems
    
    /**
     * Add rows and audio rows use separate bindings; any view type other than TYPE_ADD yields an
     * audio row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ADD -> {
                val binding = AudioMergeItemBinding2.inflate(inflater, parent, false)
                AddItemViewHolder(binding)
            }
            else -> {
                val binding = AudioMergeItemBinding.inflate(inflater, parent, false)
                MergeItemViewHolder(binding)
            }
        }
    }
    
    /**
     * The full bind derives the row's selection and play state from the shared indices. The
     * displayed number is one-based, so position 0 shows 1.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MergeItemViewHolder -> {
                val item = items[position]
                val isPlaying = position == playingPosition
                val isSelected = position == selectedPosition
                // The last argument is true only for the playing row while isPlaying is set.
                holder.bind(item, position + 1, isPlaying, isSelected, isPlaying && this.isPlaying)
            }
            is AddItemViewHolder -> {
                holder.bind()
            }
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            when (holder) {
                is MergeItemViewHolder -> {
                    // Every payload is applied in order. A payload that is neither a ProgressPayload
                    // nor "state" falls through to super, which does a full bind.
                    var handled = true
                    for (payload in payloads) {
                        when (payload) {
                            is ProgressPayload -> {
                                holder.updateProgress(payload.progress, payload.currentTimeMs, payload.totalTimeMs)
                            }
                            "state" -> {
                                val item = items[position]
                                val isPlaying = position == playingPosition
                                val isSelected = position == selectedPosition
                                // A "state" payload refreshes only the play icon, stroke and trim
                                // bar visibility, leaving the texts and trim range as they were.
                                holder.updateState(isPlaying, isSelected, isPlaying && this.isPlaying)
                            }
                            else -> handled = false
                        }
                    }
                    if (handled) return

                    super.onBindViewHolder(holder, position, payloads)
                }
            }
            // Payloads aimed at the add row are consumed without changing its views.
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Adds one slot for the add row while below maxItems; at exactly maxItems, only the items are
     * counted.
     */
    override fun getItemCount(): Int = if (canAddItem()) items.size + 1 else items.size
    
    /**
     * 音频项目 ViewHolder（使用 ViewBinding）
     */
    inner class MergeItemViewHolder(val binding: AudioMergeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        
        /**
         * Click listeners are attached once per holder, and the item is looked up at click time,
         * so moved or recycled rows report their current position.
         */
        init {
            binding.play.setOnClickListener { onItemClick(it) }
            binding.more.setOnClickListener { onMoreClick(it) }
        }
        
        fun bind(item: AudioMergeItem, number: Int, isPlaying: Boolean, isSelected: Boolean, isActuallyPlaying: Boolean) {
            binding.index.text = number.toString()
            binding.name.text = item.displayName
            
            // 显示标签，格式：00:30 | 128.5 KB
            val info = if (item.segmentDuration > 0) {
                "${DurationFormatter.formatDuration(item.segmentDuration)} | ${formatSize(item.size)}"
            } else {
                // Without a positive segment length, the label falls back to the size alone.
                formatSize(item.size)
            }
            
            binding.info.text = info
            setupTrimBar(binding, item)
            updateState(isPlaying, isSelected, isActuallyPlaying)
        }
        
        /**
         * 格式化文件大小
         */
        private fun formatSize(bytes: Long): String {
            // Uses binary units with one decimal in the device locale: 1536 bytes gives 1.5 KB,
            // 131584 gives 128.5 KB, and anything from 1048576 up is shown in MB.
            return when {
                bytes < 1024 -> "$bytes B"
                bytes < 1024 * 1024 -> String.format(java.util.Locale.getDefault(), "%.1f KB", bytes / 1024.0)
                else -> String.format(java.util.Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024.0))
            }
        }
        
        /**
         * 更新播放、选中状态
         */
        @SuppressLint("SetTextI18n")
        fun updateState(isPlaying: Boolean, isSelected: Boolean, isActuallyPlaying: Boolean) {
            // 更新播放按钮图标
            binding.play.setImageResource(
                if (isPlaying && isActuallyPlaying) R.drawable.round_pause_24
                else R.drawable.round_play_arrow_24
            )
            
            // 更新选中边框
            if (isSelected) {
                // Selected rows get a 2 dp stroke converted to pixels; all others get none.
                binding.root.setStrokeWidth(DensityUtils.dpToPx(context, 2f))
            } else {
                binding.root.setStrokeWidth(0)
            }
            
            // 显示/隐藏时间和裁剪条
            if (isSelected) {
                // Only the selected row shows the trim bar and time labels, so progress payloads
                // for other rows update hidden views.
                binding.seekBar.visibility = View.VISIBLE
                binding.timeContainer.visibility = View.VISIBLE
            } else {
                binding.seekBar.visibility = View.GONE
                binding.timeContainer.visibility = View.GONE
            }
            
        }

        /**
         * 局部更新进度
         * 
         * @param progress 进度
         * @param currentTime 当前时间（毫秒）
         * @param totalTime 总时间（毫秒）
         */
        fun updateProgress(progress: Int, currentTime: Long, totalTime: Long) {
            // 更新 SeekBar
            binding.seekBar.setProgress(progress)
            
            // 更新时间显示
            binding.currentTime.text = formatDuration(currentTime)
            binding.totalTime.text = formatDuration(totalTime)
        }
        
        /**
         * 格式化时长为 mm:ss
         */
        @SuppressLint("DefaultLocale")
        private fun formatDuration(millis: Long): String {
            // Integer division truncates: 95999 ms becomes 95 s and prints 01:35. Minutes never
            // roll into hours, so 3700000 ms prints 61:40.
            val totalSeconds = millis / 1000
            val minutes = totalSeconds / 60
            val seconds = totalSeconds % 60
            return String.format("%02d:%02d", minutes, seconds)
        }
        
        /**
         * 配置裁剪条（区间型 SeekBar）
         */
        private fun setupTrimBar(binding: AudioMergeItemBinding, item: AudioMergeItem) {
            // Trim bounds become fractions of the full duration; for example, start 10000, end
            // 40000 and duration 60000 give about 0.17 to 0.67. A non-positive duration falls back
            // to the whole bar, 0 to 1, without dividing by it.
            val startFraction = if (item.duration > 0) item.startTime.toFloat() / item.duration else 0f
            val endFraction = if (item.duration > 0) item.endTime.toFloat() / item.duration else 1f
            
            binding.seekBar.setTrimRange(startFraction, endFraction)
            // Progress runs from 0 to 100, the same scale onProgressChanged divides by.
            binding.seekBar.max = 100
            
            // 监听拖动事件
            binding.seekBar.setOnSeekStateListener(object : TrimAwareSeekBar.OnSeekStateListener {
                override fun onProgressChanged(progress: Int) {
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION || position >= items.size) return
                    // Progress is read as a percentage of the whole duration, not of the trimmed
                    // range: 25 on a 60000 ms item gives 15000 ms.
                    val currentTime = (progress.toFloat() / 100 * items[position].duration).toLong()
                    trimListener?.onSeek(position, currentTime)
                }

                override fun onSeekFinished() {
                    val position = bindingAdapterPosition
                    if (position == RecyclerView.NO_POSITION) return
                    trimListener?.onSeekStop(position)
                }
            })
        }
        
        private fun onItemClick(view: View) {
            val position = bindingAdapterPosition
            // The items.size check keeps a position that is out of date after a removal from
            // indexing past the end of the list.
            if (position == RecyclerView.NO_POSITION || position >= items.size) return
            itemClickListener?.onItemClick(items[position], position)
        }
        
        private fun onMoreClick(view: View) {
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION || position >= items.size) return
            // Passes the more button itself as the view, not the whole row.
            moreListener?.onMoreClick(binding.more, items[position], position)
        }
    }
    
    /**
     * 添加项目占位 ViewHolder
     */
    inner class AddItemViewHolder(private val binding: AudioMergeItemBinding2) : RecyclerView.ViewHolder(binding.root) {
        
        /**
         * The click listener is set again on every bind, replacing the previous one; no position
         * is read because the add row has no item.
         */
        fun bind() {
            binding.root.setOnClickListener { onAddClick(it) }
        }
        
        private fun onAddClick(view: View) {
            addListener?.onAddClick()
        }
    }
}
