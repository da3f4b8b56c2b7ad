package app.dialog

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorretec.media.MediaInfo
import com.github.melvono.lang.R
import app.ui.binding.DetailInfoDialogBinding
import app.ui.binding.ItemDetailInfoBinding
import app.files.FileName
import app.ui.FormatUtils
import app.util.DurationFormatter

/**
 * Bottom sheet listing key/value rows. Rows passed to the constructor are loaded in onCreate.
 */
class DetailsDialog(
    context: Context,
    private val items: List<Item>,
    private val title: String
) : BaseBottomSheetDialog(context) {

    // Data class for detail items
    data class Item(
        val key: String,
        val value: String
    )

    // View binding for the dialog
    private lateinit var binding: DetailInfoDialogBinding

    // Adapter for RecyclerView
    private val adapter = DetailsAdapter()

    /**
     * onCreate runs on the first show or create and replaces the adapter contents with the
     * constructor items. Rows from addItem or setItems before then are dropped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initialize view binding
        binding = DetailInfoDialogBinding.inflate(layoutInflater, null, false).also { setContentView(it.root) }

        // set the title
        binding.tvTitle.text = title

        // setup RecyclerView
        binding.recyclerView.apply {
            // Qualified because inside apply, a bare context would resolve to the RecyclerView's.
            layoutManager = LinearLayoutManager(this@DetailsDialog.context)
            adapter = this@DetailsDialog.adapter
        }

        // set items
        adapter.replaceItems(items)
    }

    /**
     * Add a new detail item to the dialog.
     * 
     * @param key The key for the detail item.
     * @param value The value for the detail item.
     * @return The DetailsDialog instance for chaining.
     */
    fun addItem(key: String, value: String): DetailsDialog = apply {
        // Appends a row with a single-item notify and returns this dialog for chaining.
        adapter.addItem(Item(key, value))
    }

    /**
     * Set the list of detail items within the RecyclerView.
     * 
     * @param detailItems The list of detail items to be set.
     */
    fun setItems(detailItems: List<Item>) {
        adapter.replaceItems(detailItems)
    }

    // RecyclerView adapter for detail items
    class DetailsAdapter : RecyclerView.Adapter<DetailViewHolder>() {
    
        // details infos list
        private val items = mutableListOf<Item>()

        /**
         * Add a single item to the adapter.
         * 
         * @param item The detail item to be added.
         */
        fun addItem(item: Item) {
            items.add(item)
            // The new item's position. For example, the third item added is notified at position
            // 2.
            notifyItemInserted(items.size - 1)
        }

        /**
         * Replace the current list of items with a new list.
         * 
         * @param newItems The new list of detail items.
         */
        fun replaceItems(newItems: List<Item>) {
            // Copies the given elements, so later changes to the caller's list do not change the
            // rows.
            items.clear()
            items.addAll(newItems)
            // Full refresh with no diffing, so every visible row is rebound.
            notifyDataSetChanged()
        }

        /**
         * Get the total count of detail items in the list.
         * 
         * @return The size of the items list.
         */
        override fun getItemCount(): Int = items.size
        
        /**
         * Create a new ViewHolder for a detail item view.
         * 
         * @param parent The parent ViewGroup to inflate the view into.
         * @param viewType The view type of the new View.
         * @return A new DetailViewHolder instance.
         */
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): DetailViewHolder {
            val binding = ItemDetailInfoBinding.inflate(
                android.view.LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DetailViewHolder(binding)
        }
        
        /**
         * Bind a detail item to the ViewHolder.
         * 
         * @param holder The ViewHolder to bind the data to.
         * @param position The position of the item in the list.
         */
        override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
            val item = items[position]
            holder.bind(item)
        }
    }

    /**
     * ViewHolder for detail items in the RecyclerView.
     * 
     * @property itemBinding The view binding for the item layout.
     */
    class DetailViewHolder(private val itemBinding: ItemDetailInfoBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Binds an Item to the ViewHolder's views.
         * 
         * @param item The Item to bind.
         */
        fun bind(item: Item) {
            itemBinding.tvKey.text = item.key
            itemBinding.tvValue.text = item.value
        }
    }

    companion object {
        // build detail items
        fun buildItems(context: Context, mediaInfo: MediaInfo): List<Item> {
            // Row order is fixed: name, size, resolution, duration, format, path, date. Optional
            // rows are skipped rather than left blank.
            val items = mutableListOf<Item>()
            
            with(mediaInfo) {
                // file name
                items.add(Item(context.getString(R.string.cl_file_name), displayName))
                
                // file size
                items.add(Item(context.getString(R.string.cl_file_size), FormatUtils.formatFileSize2(size)))
                
                // resolution
                val res = resolution
                // The resolution row is added only when both dimensions are positive.
                if (res.width > 0 && res.height > 0) {
                    items.add(Item(context.getString(R.string.cl_resolution), "${res.width} x ${res.height}"))
                }
                
                // duration
                if (duration > 0) {
                    // Added only for a positive duration. The value goes to DurationFormatter
                    // unchanged.
                    items.add(Item(context.getString(R.string.cl_duration), DurationFormatter.formatDuration(duration)))
                }
                
                // file type
                items.add(Item(context.getString(R.string.cl_format), FileName(displayName).extension))
                
                // storage path
                items.add(Item(context.getString(R.string.cl_storage_path), path))
                
                // date 
                if (dateAdded > 0) {
                    // dateAdded is taken as seconds and multiplied by 1000 into milliseconds; for
                    // example, 12 becomes 12000.
                    items.add(Item(context.getString(R.string.cl_date), FormatUtils.formatDate(context, dateAdded * 1000)))
                }
            }
            
            return items
        }

        /**
         * Create and shows the details dialog.
         * 
         * @param context The context to create the dialog in.
         * @param mediaInfo The media information to display.
         * @param title The title of the dialog.
         * @return The shown DetailsDialog instance.
         */
        @JvmStatic
        @JvmOverloads
        fun createAndShow(context: Context, mediaInfo: MediaInfo, title: String? = null): DetailsDialog {
            // build detail items
            val items = buildItems(context, mediaInfo)
            
            // create the dialog with specified title or default title
            val dialog = DetailsDialog(context, items, title ?: context.getString(R.string.cl_file_details))
            // show() triggers onCreate, which inflates the layout and loads the items.
            dialog.show()
            return dialog
        }
    }
}
