/*
 * Shows the video merge items in a vertical RecyclerView and passes row events from the adapter on
 * to callbacks the host registers. The fragment owns one mutable item list, which it hands to the
 * adapter when its view is created; updateItems and removeItem change that list in place and
 * notify the adapter. Selection, playing state and per-row progress live in the adapter, and the
 * fragment only forwards calls to it, so those calls do nothing before onViewCreated has run.
 */
package app.merge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VideoMergeListBinding
import com.github.garsario.features.video.merge2.VideoMergeItem

class MergeListFragment : Fragment() {
    private var _binding: VideoMergeListBinding? = null
    /**
     * A custom getter on a property named binding compiles to getBinding(), which would clash with
     * the public getBinding() below, so it is renamed; it throws once onDestroyView has cleared
     * _binding.
     */
    @get:JvmName("requireBinding")
    private val binding: VideoMergeListBinding get() = _binding!!

    private var videoAdapter: VideoMergeAdapter? = null
    /**
     * One list instance, given to the adapter in onViewCreated, then refilled and shrunk in place
     * and never reassigned.
     */
    private val items = mutableListOf<VideoMergeItem>()

    private var itemsChangedListener: ((List<VideoMergeItem>) -> Unit)? = null
    private var progressListener: ((Int, Long, Long) -> Unit)? = null

    private var onItemDeleteListener: ((Int) -> Unit)? = null
    private var onItemSelectListener: ((Int) -> Unit)? = null
    private var onItemDragListener: ((Int) -> Unit)? = null
    private var onItemDurationListener: ((Int, Long) -> Unit)? = null
    private var onItemMenuListener: ((View, Int) -> Unit)? = null

    fun setItemsChangedListener(listener: (List<VideoMergeItem>) -> Unit) {
        itemsChangedListener = listener
    }

    /**
     * Refills the contents without replacing the list, then rebinds every row. Items set before
     * the view exists are stored and shown once the adapter is built.
     */
    fun updateItems(newItems: List<VideoMergeItem>) {
        items.clear()
        items.addAll(newItems)
        videoAdapter?.notifyDataSetChanged()
    }

    fun setSelectAll(all: Boolean) {
        videoAdapter?.setPlaying(all)
    }

    fun updateProgress(progress: Long, total: Long, index: Int) {
        videoAdapter?.updateProgress(progress, total, index)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VideoMergeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A row click goes to the delete listener, and play goes to the select listener. The seek
        // callbacks go to the drag and duration listeners, and the more button goes to the menu
        // listener. A listener that is still null is skipped.
        videoAdapter = VideoMergeAdapter(items, object : VideoMergeAdapter.Listener {
            override fun onMoreClick(itemView: View, position: Int) {
                onItemMenuListener?.invoke(itemView, position)
            }

            override fun onItemClick(position: Int) {
                onItemDeleteListener?.invoke(position)
            }

            override fun onSeekEnd(position: Int) {
                onItemDragListener?.invoke(position)
            }

            override fun onSeekProgress(position: Int, duration: Long) {
                onItemDurationListener?.invoke(position, duration)
            }

            override fun onPlayClick(position: Int) {
                onItemSelectListener?.invoke(position)
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // With no item animator, removals and rebinds appear at once.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = videoAdapter
    }

    fun hasSelectedItems(): Boolean {
        // Reports false while no adapter has been created.
        return videoAdapter?.isPlaying() ?: false
    }

    /**
     * Returns a copy, so callers cannot change the shared list.
     */
    fun getItems(): List<VideoMergeItem> = items.toList()

    fun getBinding(): VideoMergeListBinding = binding

    fun getSelectedPosition(): Int = videoAdapter?.getSelectedPosition() ?: -1

    /**
     * Out-of-range positions are ignored, and the adapter must already exist or the !! throws. The
     * range change rebinds rows from the removed position on, so their positions follow the shift.
     * For example, removing index 1 of 4 leaves 3 items and rebinds from index 1. The listener
     * then receives the live list, not a copy.
     */
    fun removeItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
            videoAdapter!!.notifyItemRemoved(position)
            videoAdapter!!.notifyItemRangeChanged(position, items.size)
            itemsChangedListener?.invoke(items)
        }
    }

    fun setItemSelected(position: Int, scrollTo: Boolean? = null) {
        videoAdapter?.setSelectedPosition(position, scrollTo)
    }

    // 设置监听器
    fun setOnItemSelectListener(listener: (Int) -> Unit) {
        onItemSelectListener = listener
    }

    fun setOnItemMenuListener(listener: (View, Int) -> Unit) {
        onItemMenuListener = listener
    }

    fun setOnItemDeleteListener(listener: (Int) -> Unit) {
        onItemDeleteListener = listener
    }

    fun setOnItemDragListener(listener: (Int) -> Unit) {
        onItemDragListener = listener
    }

    fun setOnItemDurationListener(listener: (Int, Long) -> Unit) {
        onItemDurationListener = listener
    }

    fun setOnProgressListener(listener: (Int, Long, Long) -> Unit) {
        progressListener = listener
    }

    companion object {
        /**
         * Factory method to create MergeListFragment instance
         *
         * @return MergeListFragment instance
         */
        fun newInstance(): MergeListFragment {
            return MergeListFragment()
        }
    }
}
