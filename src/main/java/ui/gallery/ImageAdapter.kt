/*
 * Adapts a list of image URIs to a RecyclerView. Each row inflates an image preview item, and when
 * the row is bound Glide loads its URI into the item's image view. Both the item count and the URI
 * for each position come from the list given to the constructor.
 */
package ui.gallery

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemImagePreviewBinding
import com.bumptech.glide.Glide

class ImageAdapter(imageUris: List<Uri>) :
    RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    private val images: List<Uri> = imageUris

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself.
        val binding = ItemImagePreviewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bindImage(images[position])
    }

    override fun getItemCount(): Int = images.size

    class ImageViewHolder(val binding: ItemImagePreviewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindImage(uri: Uri) {
            Glide.with(binding.root.context)
                .load(uri)
                .into(binding.ivImage)
        }
    }
}
