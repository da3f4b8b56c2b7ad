/*
 * Renders batch entries as list rows and picks a finished or processing layout for each row by
 * whether the entry has a result. Diffing treats rows with equal index fields as the same row and
 * rebinds a row when any field differs. Row clicks and more-button clicks reach the caller's
 * callbacks only for entries that have a result. Helper queries find a row by index and check
 * whether the whole batch is done.
 */
package com.github.garsario.features.processing

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.BatchProcessItemBinding
import app.media5.ConvertResult
import app.ui.FormatUtils
import app.files.FileName
import app.util.DurationFormatter
import com.bumptech.glide.Glide
import com.github.garsario.R
import mime.MimeTypes

class BatchProcessingAdapter(
    val context: Context,
    val onItemClick: (BatchProcessItem) -> Unit,
    val onItemMoreClick: (View, BatchProcessItem, Int) -> Unit
) : ListAdapter<BatchProcessItem, BatchProcessingAdapter.BatchViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Row identity is the index field, so two entries that share an index count as one row;
         * content uses data-class equality, so a progress change alone triggers a rebind.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BatchProcessItem>() {
            override fun areItemsTheSame(
                oldItem: BatchProcessItem,
                newItem: BatchProcessItem
            ): Boolean = oldItem.index == newItem.index

            override fun areContentsTheSame(
                oldItem: BatchProcessItem,
                newItem: BatchProcessItem
            ): Boolean = oldItem == newItem
        }
    }

    class BatchViewHolder(biding: BatchProcessItemBinding) : RecyclerView.ViewHolder(biding.root) {
        val binding = biding
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        val binding = BatchProcessItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return BatchViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val item = getItem(position)
        if (item.hasResult()) {
            bindFinished(holder, item)
        } else {
            bindProcessing(holder, item)
        }

        holder.itemView.setOnClickListener {
            // Only allow clicking on finished items
            if (item.hasResult()) {
                onItemClick(item)
            }
        }
        holder.binding.moreButton.setOnClickListener { view ->
            // Only allow more menu on finished items
            if (item.hasResult()) {
                // The position is read at click time, so it reflects where the row is now, not
                // where it was when bound.
                onItemMoreClick(view, item, holder.bindingAdapterPosition)
            }
        }
    }

    private fun bindFinished(holder: BatchViewHolder, item: BatchProcessItem) {
        holder.binding.progressBar.visibility = View.GONE
        holder.binding.progressText.visibility = View.GONE

        val resultOrNull = item.result
        val infoOrNull = item.outputInfo
        val isError = item.isFailed()

        // Failed results and results without output info both show the error state; the more
        // button stays visible only when output info exists.
        if (isError || infoOrNull == null) {
            holder.binding.nameText.setText(R.string.cl_error)
            holder.binding.infoText.setText(getErrorMessage(resultOrNull))
            holder.binding.imageView.visibility = View.INVISIBLE
            holder.binding.iconView.visibility = View.VISIBLE
            holder.binding.iconView.setImageResource(R.drawable.rounded_close_24)
            holder.binding.moreButton.visibility = if (infoOrNull != null) View.VISIBLE else View.INVISIBLE
            holder.binding.multipleBadgeText.visibility = View.GONE
            return
        }

        // Success binding
        holder.binding.moreButton.visibility = View.VISIBLE

        // Audio gets a fixed icon; other outputs load a thumbnail from the result URI.
        if (MimeTypes.isAudio(infoOrNull.mimeType)) {
            holder.binding.imageView.visibility = View.INVISIBLE
            holder.binding.iconView.visibility = View.VISIBLE
            holder.binding.iconView.setImageResource(R.drawable.rounded_music_note_24)
        } else {
            holder.binding.imageView.visibility = View.VISIBLE
            holder.binding.iconView.visibility = View.INVISIBLE
            item.getResultUri()?.let {
                Glide.with(context).load(it).into(holder.binding.imageView)
            }
        }

        val fileName = infoOrNull.displayName
        val fName = FileName(fileName)
        val duration = DurationFormatter.formatDuration(infoOrNull.duration)
        val size = FormatUtils.formatFileSize2(infoOrNull.size)
        val extension = fName.extension
        // The title drops the extension, and the info line joins duration, size and extension with
        // " | ".
        holder.binding.nameText.setText(fName.nameWithoutExtension)
        holder.binding.infoText.setText("$duration | $size | $extension")

        // Both branches set the badge's visibility so a recycled row never keeps an old count; a
        // multi-result of 3 outputs shows "3".
        val resultCount = item.getResultCount()
        if (resultCount != null) {
            holder.binding.multipleBadgeText.visibility = View.VISIBLE
            holder.binding.multipleBadgeText.text = resultCount.toString()
        } else {
            holder.binding.multipleBadgeText.visibility = View.GONE
        }
    }

    private fun bindProcessing(holder: BatchViewHolder, item: BatchProcessItem) {
        holder.binding.multipleBadgeText.visibility = View.GONE
        holder.binding.progressBar.visibility = View.VISIBLE
        holder.binding.progressText.visibility = View.VISIBLE
        holder.binding.moreButton.visibility = View.GONE

        val info = item.sourceInfo
        // The name falls back from a non-empty display name, to the URI's last segment, to the
        // processing label with a 1-based number, so index 0 gives "#1".
        val name = info.displayName.ifEmpty { null }
            ?: item.sourceUri.lastPathSegment
            ?: context.getString(R.string.cl_processing) + " #${item.index + 1}"
        holder.binding.nameText.text = name
        holder.binding.infoText.text =
            if (item.isProcessing()) context.getString(R.string.cl_processing)
            else context.getString(R.string.cl_waiting)

        holder.binding.imageView.visibility = View.INVISIBLE
        holder.binding.iconView.visibility = View.VISIBLE
        holder.binding.iconView.setImageResource(R.drawable.rounded_autorenew_24)

        val progress = item.progress
        // Progress 0 means no percentage is known yet, so the bar spins with an empty label; any
        // positive value is shown as given.
        if (progress > 0) {
            holder.binding.progressBar.isIndeterminate = false
            holder.binding.progressBar.progress = progress
            holder.binding.progressText.text = progress.toString()
        } else {
            holder.binding.progressBar.isIndeterminate = true
            holder.binding.progressText.text = ""
        }
    }

    /**
     * An error's non-empty exception message is used; null, success or a blank message fall back
     * to the unknown-error string.
     */
    fun getErrorMessage(result: ConvertResult?): String {
        return (result as? ConvertResult.ErrorResult)?.exception?.message
            ?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.cl_msg_unknown_error)
    }

    /**
     * Scans rows linearly for the one whose index field equals the argument and returns its
     * adapter position, or -1 if none matches.
     */
    fun findPositionById(position: Int): Int {
        for (i in 0 until itemCount) {
            if (getItem(i).index == position) {
                return i
            }
        }
        return -1
    }

    fun allHaveResults(): Boolean {
        // An empty list returns false rather than the true that all() gives for no items.
        if (itemCount == 0) return false
        return (0 until itemCount).all { getItem(it).hasResult() }
    }
}
