/*
 * Shows one row per compression task, comparing the source video with its compressed output. When
 * a task has both an output and a source, the row shows each side's size, resolution and Glide
 * thumbnail, plus the percent saved. Otherwise the comparison and action layouts are hidden and
 * the row shows the task's error code value. Button clicks pass the data captured at bind time to
 * the optional ResultListener. The context and Glide options are set in onCreateViewHolder, which
 * RecyclerView always calls before binding a new holder, so the `!!` uses in onBindViewHolder
 * depend on that order.
 */
package app.compress.result

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.FormatUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.video.compress.R
import com.video.compress.func.view.SmallItemView
import com.video.compress.model.VideoSource
import compress.profile.CompressTask2
import compress.profile.VideoOutput
import java.util.Locale
import kotlin.math.ceil

/**
 * A RecyclerView adapter for displaying compress result items, each containing
 * a single output video file. Supports comparison, sharing, replacing the
 * original, and deleting the output file.
 */
class CompressedResultAdapter(
    private val items: ArrayList<CompressTask2>
) : RecyclerView.Adapter<CompressedResultAdapter.ResultViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder and null until the first holder is created.
     */
    private var context: Context? = null

    /**
     * Optional; every click handler checks it for null, so clicks do nothing while it is unset.
     */
    var listener: ResultListener? = null

    /**
     * Rebuilt on each onCreateViewHolder call; a light gray placeholder shows while Glide loads a
     * thumbnail.
     */
    private var glideOptions: RequestOptions? = null

    /**
     * Looks up every child view once per holder, so binding only sets text, visibility and
     * listeners.
     */
    class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var compareLayout: View = itemView.findViewById(R.id.layout_compare)
        var actionsLayout: View = itemView.findViewById(R.id.layout_actions)
        var displayName: TextView = itemView.findViewById(R.id.tv_display_name)

        // Left: source video preview
        var thumbLeft: ImageView = itemView.findViewById(R.id.preview_left)
        var sizeLeft: TextView = itemView.findViewById(R.id.tv_size_left)
        var resolutionLeft: TextView = itemView.findViewById(R.id.tv_resolution_left)

        // Right: compressed output preview
        var thumbRight: ImageView = itemView.findViewById(R.id.preview_right)
        var sizeRight: TextView = itemView.findViewById(R.id.tv_size_right)
        var resolutionRight: TextView = itemView.findViewById(R.id.tv_resolution_right)

        var savePercent: TextView = itemView.findViewById(R.id.tv_save_percent)

        var shareButton: SmallItemView = itemView.findViewById(R.id.bt_share)
        var compareButton: SmallItemView = itemView.findViewById(R.id.bt_compare)
        var replaceButton: SmallItemView = itemView.findViewById(R.id.bt_replace)
        var deleteButton: SmallItemView = itemView.findViewById(R.id.bt_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        context = parent.context
        glideOptions = RequestOptions().placeholder(ColorDrawable(Color.LTGRAY))
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_compressed_result, parent, false)
        return ResultViewHolder(view)
    }

    /**
     * The click lambdas capture this task's output, source and replaceSize, and each bind replaces
     * the previous listeners, so a recycled row never acts on the task it showed before.
     */
    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val task = items!![position]
        val compressedOutput = task.output
        val originalSource = task.source
        val errorCode = task.errorType

        // Stays 0 when the output or source is missing, so a replace click on a row with a source
        // but no output reports 0 bytes.
        var replaceSize: Long = 0

        if (compressedOutput != null && originalSource != null) {
            holder.compareLayout.visibility = View.VISIBLE
            holder.actionsLayout.visibility = View.VISIBLE

            val outputFilename = compressedOutput.mediaInfo.displayName
            holder.displayName.text = outputFilename

            val originalSize = originalSource.media.size
            // Bytes saved by compression; this is negative when the output is larger than the
            // source.
            replaceSize = originalSize - compressedOutput.mediaInfo.size

            // The 1.0f forces float division, because Long division would truncate to 0. For
            // example, 1000 and 750 bytes give 250 / 1000 * 100 = 25.0, shown as "-25%", and ceil
            // turns 24.1 into 25.
            val reductionPercent = ceil(
                (1.0f * replaceSize / originalSize * 100).toDouble()
            ).toInt()
            // Zero or negative savings, where the output is no smaller than the source, show no
            // percentage.
            if (reductionPercent <= 0) {
                holder.savePercent.text = ""
            } else {
                val percentText = String.format(
                    Locale.getDefault(), "-%d%s", reductionPercent, "%")
                holder.savePercent.text = percentText
            }

            // --- Left: original source video preview ---
            val srcMediaInfo = originalSource.media
            holder.sizeLeft.text = FormatUtils.formatFileSize2(srcMediaInfo.size)
            val srcResolution = srcMediaInfo.resolution
            holder.resolutionLeft.text = String.format(
                Locale.getDefault(), "%dx%d",
                srcResolution.width, srcResolution.height)

            Glide.with(context!!)
                .load(originalSource.sourceUri)
                .apply(glideOptions!!)
                .into(holder.thumbLeft)

            // --- Right: compressed output video preview ---
            val outMediaInfo = compressedOutput.mediaInfo
            holder.sizeRight.text = FormatUtils.formatFileSize2(outMediaInfo.size)

            val outResolution = outMediaInfo.resolution
            holder.resolutionRight.text = String.format(
                Locale.getDefault(), "%dx%d", outResolution.width, outResolution.height)

            Glide.with(context!!)
                .load(compressedOutput.uri)
                .apply(glideOptions!!)
                .into(holder.thumbRight)
        } else {
            holder.compareLayout.visibility = View.GONE
            holder.actionsLayout.visibility = View.GONE

            // Failed or incomplete tasks show the error value in the name field, or an empty name
            // when there is no error.
            holder.displayName.text = if (errorCode != null) errorCode.value.toString() else ""
        }

        // --- Share button ---
        holder.shareButton.setOnClickListener {
            if (listener != null && compressedOutput != null) {
                listener!!.onShare(compressedOutput.uri)
            }
        }

        // --- Compare button ---
        holder.compareButton.setOnClickListener {
            if (listener != null && compressedOutput != null && originalSource != null) {
                listener!!.onCompare(originalSource, compressedOutput)
            }
        }

        // --- Delete button ---
        holder.deleteButton.setOnClickListener {
            if (listener != null && compressedOutput != null) {
                // The position is read at click time rather than captured at bind time, so it
                // reflects rows removed since the bind.
                listener!!.onDelete(compressedOutput.uri, holder.adapterPosition)
            }
        }

        // --- Replace button ---
        holder.replaceButton.setOnClickListener {
            if (listener != null && originalSource != null) {
                // Passes the byte difference computed above, which can be 0 or negative.
                listener!!.onReplace(originalSource.sourceUri, replaceSize)
            }
        }
    }

    /**
     * Removes the item from the list passed to the constructor in place. Positions outside the
     * list, such as a stale or -1 adapter position, are ignored.
     */
    fun removeItem(position: Int) {
        if (items != null && position in 0..<items.size) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The adapter calls each callback only after its own null checks on the listener and the
     * task's data.
     */
    interface ResultListener {
        fun onShare(uri: Uri?)

        fun onCompare(
            originalSource: VideoSource?,
            compressedOutput: VideoOutput?
        )

        fun onReplace(originalUri: Uri?, sizeReduction: Long)

        fun onDelete(outputUri: Uri?, position: Int)
    }
}
