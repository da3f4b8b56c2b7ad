/*
 * Binds a mutable list of VideoMergeItem clips to card rows, with one selected position and one
 * playing flag shared by the whole list. A change of selection or playback sends a "state"
 * payload, which redraws only the play icon, the outline and the visibility of the seek bar and
 * time labels. updateProgress sends a ProgressPayload, which moves only the seek bar and the time
 * labels. Taps and seeks are turned into current adapter positions and forwarded to the Listener.
 * removeItem edits the caller's list in place and shifts selectedPosition to keep following the
 * same clip.
 */
package app.merge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemVideoMergeBinding
import app.util.DensityUtils
import com.github.garsario.R
import com.github.garsario.common.widget.TrimAwareSeekBar
import com.github.garsario.features.video.merge2.VideoMergeItem
import java.util.Locale

class VideoMergeAdapter(
    private val items: MutableList<VideoMergeItem>,
    private val listener: Listener
) : RecyclerView.Adapter<VideoMergeAdapter.ViewHolder>() {
    /**
     * -1 means no row is selected. Every notify that uses this value checks its range first.
     */
    private var selectedPosition = -1
    /**
     * A single flag for the whole list. Only the selected row shows it, because binding passes
     * isSelected && isPlaying.
     */
    private var isPlaying = false

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    fun removeItem(position: Int): VideoMergeItem? {
        if (position >= 0 && position < items.size) {
            val removed = items.removeAt(position)
            // Example: with row 3 selected, removing row 1 moves the selection to 2, so it still
            // points at the same clip. Removing row 3 itself clears the selection.
            if (selectedPosition == position) {
                selectedPosition = -1
            } else if (selectedPosition > position) {
                selectedPosition--
            }
            notifyItemRemoved(position)
            // Rows after the removed one shift up. They are rebound in full so that the index
            // numbers in tvIndex renumber.
            notifyItemRangeChanged(position, items.size)
            return removed
        }
        return null
    }

    /**
     * A null playing keeps the current flag. Only the old and the new rows get the "state"
     * payload, and the old row is skipped when it equals the new one or lies out of range, as -1
     * does.
     */
    fun setSelectedPosition(position: Int, playing: Boolean? = null) {
        val previousSelected = selectedPosition
        selectedPosition = position
        if (playing != null) {
            isPlaying = playing
        }

        if (previousSelected >= 0 && previousSelected < items.size && previousSelected != position) {
            notifyItemChanged(previousSelected, "state")
        }
        if (selectedPosition >= 0 && selectedPosition < items.size) {
            notifyItemChanged(selectedPosition, "state")
        }
    }

    /**
     * Redraws only when the flag actually flips and a row is selected.
     */
    fun setPlaying(playing: Boolean) {
        val wasPlaying = this.isPlaying
        this.isPlaying = playing
        if (wasPlaying != playing && selectedPosition >= 0 && selectedPosition < items.size) {
            notifyItemChanged(selectedPosition, "state")
        }
    }

    /**
     * A position outside the list is ignored.
     */
    fun updateProgress(currentTime: Long, totalDuration: Long, position: Int) {
        if (position < 0 || position >= items.size) return

        val item = items[position]
        val duration = item.duration
        // The percentage is taken against the item's own duration. For example, 2500 of 10000 ms
        // gives 25. The result is clamped to 0..100, and a zero duration gives 0.
        var progress: Int = if (duration > 0) ((currentTime.toFloat() / duration) * 100).toInt() else 0
        progress = progress.coerceIn(0, 100)
        // Sent as a payload, so only the partial bind below touches the row. The total-time label
        // shows the item's own duration.
        notifyItemChanged(position, ProgressPayload(
            progress = progress,
            currentTimeMs = currentTime,
            totalTimeMs = duration
        ))
    }

    /**
     * Whole seconds only. 125000 ms gives "02:05". Minutes are not folded into hours, so 3725000
     * ms gives "62:05".
     */
    fun formatDuration(ms: Long): String {
        val seconds = ms / 1000
        val minutes = seconds / 60
        val secs = seconds % 60
        return java.lang.String.format(Locale.getDefault(), "%02d:%02d", minutes, secs)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemVideoMergeBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * The pause icon appears only on a selected, playing row. A selected row gets a 2 dp outline
     * and shows its seek bar and times. Any other row has no outline, and GONE collapses those
     * views.
     */
    fun updatePlayState(binding: ItemVideoMergeBinding, context: Context, isSelected: Boolean, isPlaying: Boolean) {
        val iconRes = if (isSelected && isPlaying) R.drawable.round_pause_24 else R.drawable.round_play_arrow_24
        binding.ivPlayPause.setImageResource(iconRes)

        if (isSelected) {
            binding.cardContainer.strokeWidth = (DensityUtils.dpToPx(context, 2f))
        } else {
            binding.cardContainer.strokeWidth = (0)
        }

        if (isSelected) {
            binding.seekBar.visibility = View.VISIBLE
            binding.timeContainer.visibility = View.VISIBLE
        } else {
            binding.seekBar.visibility = View.GONE
            binding.timeContainer.visibility = View.GONE
        }
    }

    /**
     * Shows the trim start and end as mm:ss, for example "00:03 - 00:10".
     */
    fun bindDuration(binding: ItemVideoMergeBinding, item: VideoMergeItem) {
        val durationText = formatDuration(item.trimStartMs) + " - " + formatDuration(item.trimEndMs)
        binding.tvTrimRange.text = (durationText)
    }

    fun bindTrimRange(binding: ItemVideoMergeBinding, item: VideoMergeItem) {
        val trimStart = item.trimStartFraction
        val trimEnd = item.trimEndFraction
        binding.seekBar.setTrimRange(trimStart, trimEnd)
        // A max of 100 matches the 0..100 percentages used by updateProgress and
        // onProgressChanged.
        binding.seekBar.setMax(100)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        val binding = holder.binding

        val isSelected = (position == selectedPosition)

        binding.tvIndex.text = ((position + 1).toString())
        binding.tvFileName.text = (item.fileName)
        bindDuration(binding, item)
        updatePlayState(binding, context, isSelected, isSelected && isPlaying)
        bindTrimRange(binding, item)
        // The position is read at tap time, not at bind time, so a row that has moved reports
        // where it is now. NO_POSITION, for example during a removal, is dropped.
        binding.ivPlayPause.setOnClickListener(fun(v) {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position)
            }
        })

        binding.ivMore.setOnClickListener(fun(v) {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onMoreClick(binding.ivMore, position)
            }
        })

        binding.seekBar.setOnSeekStateListener(object : TrimAwareSeekBar.OnSeekStateListener {
            override fun onProgressChanged(percent: Int) {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // Maps the percentage back to milliseconds against the full duration: 40
                    // percent of 10000 ms gives 4000.
                    val elapsed = (items[position].duration * (percent / 100f)).toLong()
                    listener.onSeekProgress(position, elapsed)
                }
            }

            override fun onSeekFinished() {
                listener.onSeekEnd(holder.bindingAdapterPosition)
            }
        })

        // A tap on the card body calls onPlayClick, while the play/pause icon above calls
        // onItemClick.
        binding.cardContainer.setOnClickListener(fun(v) {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onPlayClick(position)
            }
        })
    }

    // Partial rebind: either a progress update or a selection/playback state change
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only payloads[0] is examined, so when several payloads reach one bind, the later ones
        // are not applied.
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            if (payload is ProgressPayload) {
                holder.binding.seekBar.setProgress(payload.progress)
                holder.binding.tvCurrentTime.text = (formatDuration(payload.currentTimeMs))
                holder.binding.tvTotalTime.text = (formatDuration(payload.totalTimeMs))
            } else if (payload == "state") {
                val isSelected = (position == selectedPosition)
                val binding = holder.binding
                val context = holder.itemView.context
                updatePlayState(binding, context, isSelected, isSelected && isPlaying)
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            // An empty list or an unknown payload goes to the base method, which runs the full
            // bind above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every position passed here is the row's current adapter position at the time of the event.
     */
    interface Listener {
        fun onItemClick(position: Int)
        fun onPlayClick(position: Int)
        fun onMoreClick(anchor: View, position: Int)
        fun onSeekProgress(position: Int, elapsedMs: Long)
        fun onSeekEnd(position: Int)
    }

    /**
     * A progress tick carries its values here, so it can update the row without a full rebind.
     */
    data class ProgressPayload(
        val progress: Int,
        val currentTimeMs: Long,
        val totalTimeMs: Long
    )

    class ViewHolder(val binding: ItemVideoMergeBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
