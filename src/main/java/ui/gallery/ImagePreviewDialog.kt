/*
 * Shows one image from a URI in a bottom sheet: onCreate inflates the layout, loads the URI with
 * setImageURI and closes the sheet when the back icon is tapped.
 */
package ui.gallery

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.binding.DialogSingleImagePreviewBinding
import app.dialog.BaseBottomSheetDialog

class ImagePreviewDialog(
    context: Context,
    private val imageUri: Uri
) : BaseBottomSheetDialog(context) {

    private lateinit var binding: DialogSingleImagePreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DialogSingleImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back button
        binding.ivBack.setOnClickListener { dismiss() }

        // Load image
        binding.photoView.setImageURI(imageUri)
    }

    /**
     * Returns 0.8 as the height ratio the base class asks for.
     */
    override fun getHeightRatio(): Float = 0.8f
}
