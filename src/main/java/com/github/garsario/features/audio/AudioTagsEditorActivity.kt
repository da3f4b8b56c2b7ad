package com.github.garsario.features.audio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorretec.AndroidUtils
import com.lorretec.media.MediaInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.data.audio.AudioTagOutputExt
import com.github.garsario.data.audio.MusicGenre
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.binding.AudioTagsEditorBinding
import app.ffmpeg.FFmpegHelper
import app.files.FileName
import app.files.TimestampNames
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import picker.ImagePicker
import audio.tagdialog.SaveTagsDialog
import audiotag.AudioTagParams
import audiotag.AudioTags
import dialogs.ProgressDialog

class AudioTagsEditorActivity : BaseKitVBActivity<AudioTagsEditorBinding>() {

    private var sourceTags: AudioTags? = null
    private var mediaInfo: MediaInfo? = null
    private var coverUri: Uri? = null
    private var durationMs: Long = 0
    private var coverRemoved: Boolean = false
    private var audioUri: Uri? = null
    private var outputFolder: String? = null
    private val viewModel: AudioTagsViewModel by viewModels()
    private var editedTags: AudioTagParams = AudioTagParams()

    override fun createBinding(): AudioTagsEditorBinding {
        return AudioTagsEditorBinding.inflate(layoutInflater)
    }

    private lateinit var pickCoverAction: ActivityResultLauncher<PickVisualMediaRequest>

    override fun initViews() {
        InsetsPaddingHelper.applyCardBottomInsets(binding.layoutRoot, binding.bottom)
        val uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("uri", Uri::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra("uri")
            }
        // A missing extra becomes an empty string, so both cases are rejected below.
        val folder = intent.getStringExtra("_output_folder").orEmpty()
        // Without an audio uri or a non-empty output folder the activity closes before any
        // launcher or listener is set up.
        if (uri == null || folder.isEmpty()) {
            finish()
            return
        }
        pickCoverAction =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { imageUri -> onCoverPicked(imageUri) }
        audioUri = uri
        outputFolder = folder
        binding.titleBar.setOnBackClickListener { handleBackPress() }
        binding.titleBar.setOnActionClickListener { showSaveDialog() }
        lifecycleScope.launch {
            sourceTags = withContext(Dispatchers.IO) { loadSourceTags(this@AudioTagsEditorActivity) }
            // If mediaInfo is null this is 0, which triggers the error dialog below.
            durationMs = mediaInfo?.duration ?: 0L
            // A missing or zero duration counts as an unreadable file; the dialog cannot be
            // cancelled, so OK, which finishes the activity, is the only way out.
            if (durationMs <= 0L) {
                MaterialAlertDialogBuilder(this@AudioTagsEditorActivity)
                    .setTitle(R.string.cl_msg_unknown_error)
                    .setMessage(R.string.cl_error_something_wrong_with_file)
                    .setCancelable(false)
                    .setPositiveButton(R.string.cl_ok) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .show()
            }
            sourceTags?.let { tags ->
                Logger.debug("Src tags: $tags")
                editedTags.title = tags.title
                editedTags.artist = tags.artist
                editedTags.album = tags.album
                editedTags.composer = tags.composer
                editedTags.year = tags.year
                editedTags.comment = tags.comment
                // A genre name that MusicGenre does not recognise is shown as UNKNOWN.
                editedTags.genre = MusicGenre.fromName(tags.genre) ?: MusicGenre.UNKNOWN
                editedTags.trackNum = tags.trackNum
            }
            // Values kept in the ViewModel from an earlier onPause replace the file's own tags, so
            // edits survive the activity being recreated.
            if (viewModel.dirty.value) {
                editedTags.title = viewModel.title.value
                editedTags.artist = viewModel.artist.value
                editedTags.album = viewModel.album.value
                editedTags.composer = viewModel.composer.value
                editedTags.year = viewModel.year.value
                editedTags.comment = viewModel.comment.value
                editedTags.genre = viewModel.genre.value
                editedTags.trackNum = viewModel.trackNum.value
            }
            fillEditText(binding.tvAudioTitle, editedTags.title)
            fillEditText(binding.tvAudioArtist,editedTags.artist)
            fillEditText(binding.tvAudioAlbum,editedTags.album )
            fillEditText(binding.tvAudioComposer, editedTags.composer)
            fillEditText(binding.tvAudioYear,editedTags.year)
            fillEditText(binding.tvAudioComment,editedTags.comment )
            binding.genreView.text = editedTags.genre.displayName(this@AudioTagsEditorActivity)
            // Cover priority: an explicit removal wins, then a picked image, then the art embedded
            // in the file.
            if (viewModel.artworkRemoved.value) {
                coverRemoved = true
                coverUri = null
                binding.cover.setImageBitmap(null)
            } else if (viewModel.uri.value != null) {
                showCover(viewModel.uri.value)
            } else {
                sourceTags?.coverArt?.let { bitmap -> binding.cover.setImageBitmap(bitmap) }
            }
        }
        binding.cover.setOnClickListener(coverClickListener)
        binding.pickButton.setOnClickListener(coverClickListener)
        // The removal is stored in the ViewModel too, so a recreated activity also shows no cover.
        binding.deleteButton.setOnClickListener {
            coverRemoved = true
            coverUri = null
            viewModel.setArtworkRemoved(true)
            viewModel.setUri(null)
            binding.cover.setImageBitmap(null)
        }

        // Genre picker
        binding.genreView.text = editedTags.genre.displayName(this)
        binding.genreView.setOnClickListener { showGenreDialog() }
    }
    // Uses the photo picker where available, otherwise a picker whose result arrives in onActivityResult
    private val coverClickListener = View.OnClickListener {
        if (AndroidUtils.isPhotoPickerAvailable()) {
            pickCoverAction.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            ImagePicker.pickImage(this, REQUEST_CODE_PICK_COVER, false)
        }
    }
    private fun onCoverPicked(imageUri: Uri?) {
        startCrop(imageUri)
    }

    private fun startCrop(imageUri: Uri?) {
        imageUri ?: return
        val cacheFile = FFmpegHelper.createCacheFile(this, "cover.jpg") ?: return
        // Every crop writes to the same cache file, so the old file is removed first.
        if (cacheFile.exists()) cacheFile.delete()
        val cropUri = Uri.fromFile(cacheFile)
        // The crop is forced square, with output capped at 10000 by 10000 pixels.
        UCrop.of(imageUri, cropUri).withAspectRatio(1f, 1f).withMaxResultSize(10000, 10000)
            .start(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any pick result goes to cropping; startCrop returns when no image came back, such as on
        // cancel.
        if (requestCode == REQUEST_CODE_PICK_COVER) {
            startCrop(data?.data)
            return
        }
        // A crop only replaces the cover on RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {
            showCover(UCrop.getOutput(data))
        }
    }

    override fun onPause() {
        super.onPause()
        // Keep the current field values in the ViewModel
        val t_ = binding.tvAudioTitle.text.toString().trim()
        val alb = binding.tvAudioAlbum.text.toString().trim()
        val art = binding.tvAudioArtist.text.toString().trim()
        val comp = binding.tvAudioComposer.text.toString().trim()
        val year = binding.tvAudioYear.text.toString().trim()
        val comment = binding.tvAudioComment.text.toString().trim()
        // Genre and track number have no text field, so they come from editedTags.
        viewModel.updateTags(t_, alb, art, comp, year, comment, editedTags.genre, editedTags.trackNum)
    }

    private fun readText(et: EditText): String {
        return et.text.toString().trim()
    }

    private fun getOutputExtension(): String {
        // Uses the source file's extension, or MP3 when there is no media info.
        return mediaInfo?.let { FileName(it.fileName).extension }
            ?: AudioTagOutputExt.MP3.extension
    }

    private fun showSaveDialog() {
        // Without media info the default name is a timestamp with the MP3 extension.
        val fullFilename = mediaInfo?.fileName
            ?: TimestampNames.timestampedFileName(AudioTagOutputExt.MP3.extension)
        val listener = TagWriteListener(this)
        val dlg = SaveTagsDialog(
            context = this,
            initialFilename = fullFilename,
            listener = listener
        )
        dlg.showDialog()
    }

    class TagWriteListener(private val activity: AudioTagsEditorActivity
    ) : SaveTagsDialog.TagWriteListener {
        override fun onSave(fullFilename: String, ext: AudioTagOutputExt) {
            activity.saveMetadata(fullFilename, ext)
        }
    }

    private fun saveMetadata(
        fullFilename: String,
        ext: AudioTagOutputExt
    ) {
        // Text fields are read again at save time, whereas genre is already set by the genre
        // dialog.
        editedTags.title = readText(binding.tvAudioTitle)
        editedTags.album = readText(binding.tvAudioAlbum)
        editedTags.artist = readText(binding.tvAudioArtist)
        editedTags.year= readText(binding.tvAudioYear)
        editedTags.composer = readText(binding.tvAudioComposer)
        editedTags.comment=readText(binding.tvAudioComment)
        val dialog = ProgressDialog(this)
        dialog.setCancelable(false)
        dialog.show()
        Logger.debug("saveMetadata fullFilename: $fullFilename, ext:${ext.extension}")
        lifecycleScope.launch {
            writeMetadata(fullFilename, this@AudioTagsEditorActivity, ext, dialog)
        }
    }

    private fun showCover(uri: Uri?) {
        Logger.debug("setCoverUri: $uri")
        // A null uri leaves the current cover and both flags unchanged.
        uri ?: return
        coverRemoved = false
        coverUri = uri
        // Mirrored in the ViewModel so the cover survives recreation.
        viewModel.setUri(coverUri)
        viewModel.setArtworkRemoved(false)
        Glide.with(this).load(coverUri).I0(true)
            .diskCacheStrategy(DiskCacheStrategy.b).into(binding.cover)
    }

    private fun fillEditText(field: EditText, value: String?) {
        // A null value leaves the field's existing text in place.
        if (value != null) {
            field.setText(value)
            // Puts the cursor after the text.
            field.setSelection(value.length)
        }
    }

    /* ───── Genre picker ───── */

    private fun showGenreDialog() {
        val genres = MusicGenre.all()
        val labels = MusicGenre.displayNames(this)
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.title_genre))
            .setItems(labels.toTypedArray()) { _, which ->
                this@AudioTagsEditorActivity.editedTags.genre = genres[which]
                // The text values here come from editedTags, not the edit boxes; onPause later
                // stores the boxes' contents over them.
                viewModel.updateTags(
                    editedTags.title,
                    editedTags.album,
                    editedTags.artist,
                    editedTags.composer,
                    editedTags.year,
                    editedTags.comment,
                    editedTags.genre,
                    editedTags.trackNum
                )
                binding.genreView.text = this@AudioTagsEditorActivity.editedTags.genre.displayName(this)
            }
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    companion object Launcher {
        /**
         * Must differ from UCrop.REQUEST_CROP, because onActivityResult checks this code first.
         */
        const val REQUEST_CODE_PICK_COVER = 20251

        fun start(activity: Activity, audioUri: Uri, audioFolderPath: String) {
            val intent = Intent(activity, AudioTagsEditorActivity::class.java)
            intent.putExtra("uri", audioUri)
            // Keys must match those read in initViews.
            intent.putExtra("_output_folder", audioFolderPath)
            activity.startActivity(intent)
        }
    }
}
