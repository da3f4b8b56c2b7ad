/*
 * Lets the user edit the tags and cover art of one audio file and writes a retagged copy into an
 * output folder. start() passes the audio Uri and folder as extras; initViews reads them, loads
 * media info and tags on the IO dispatcher, fills the form and prefers values the ViewModel
 * already holds, so edits survive recreation. A cover comes from the photo picker or a legacy
 * picker, is cropped square by UCrop and shown through showCover; the delete button clears it.
 * onPause copies the fields into the ViewModel. Saving runs SaveTagsDialog, then TagWriteListener,
 * saveMetadata and writeMetadata, which runs ffmpeg into a cache file, stores it through
 * MediaStoreSaver and opens the result screen.
 */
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
import android.content.Context
import android.widget.Toast
import app.binding.AudioTagsEditorBinding
import app.ffmpeg.AudioTagArguments
import app.ffmpeg.FFmpegUtils
import app.files.CacheFiles
import app.ui.MediaInfoReader
import app.ui.MediaStoreSaver
import com.arthenica.ffmpegkit.ReturnCode
import com.github.garsario.audio.AudioTagsReader
import app.ffmpeg.FFmpegHelper
import app.files.FileName
import app.files.TimestampNames
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.util.IntentUtils
import audio.tagdialog.SaveTagsDialog
import app.audio3.AudioTagParams
import audiotag.AudioTags
import ui.dialog.ProgressDialog

class AudioTagsEditorActivity : BaseKitVBActivity<AudioTagsEditorBinding>() {

    /**
     * Tags read from the cache copy of the source; null when reading fails, and then the form
     * starts from the AudioTagParams defaults.
     */
    private var sourceTags: AudioTags? = null
    /**
     * Set as a side effect of loadSourceTags on the IO thread; supplies the duration check, the
     * source extension and the default file name.
     */
    private var mediaInfo: MediaInfo? = null
    /**
     * File Uri of the cropped cover, null when no new cover was picked or the cover was deleted.
     */
    private var coverUri: Uri? = null
    private var durationMs: Long = 0
    /**
     * True after the delete button; tells ffmpeg to drop the artwork instead of keeping the
     * embedded one.
     */
    private var coverRemoved: Boolean = false
    private var audioUri: Uri? = null
    private var outputFolder: String? = null
    private val viewModel: AudioTagsViewModel by viewModels()
    /**
     * Working tag set: filled from the file or the ViewModel, updated by the genre dialog, and
     * refreshed from the text fields just before saving.
     */
    private var editedTags: AudioTagParams = AudioTagParams()
    /**
     * Set only after the form is filled, so onPause cannot store empty fields into the ViewModel
     * before the load finishes.
     */
    private var tagsLoaded: Boolean = false

    override fun createBinding(): AudioTagsEditorBinding {
        return AudioTagsEditorBinding.inflate(layoutInflater)
    }

    /**
     * Registered only once the extras check passes; the cover listeners that launch it are
     * attached later in the same method.
     */
    private lateinit var pickCoverAction: ActivityResultLauncher<PickVisualMediaRequest>

    override fun initViews() {
        InsetsPaddingHelper.applyCardBottomInsets(binding.root, binding.bottomContainer)
        val uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("uri", Uri::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra("uri")
            }
        // Both extras are required; a missing Uri or an empty folder closes the screen at once.
        val folder = intent.getStringExtra("_output_folder").orEmpty()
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
            // loadSourceTags also assigns mediaInfo, so the duration on the next line can be read
            // only after this call returns.
            sourceTags = withContext(Dispatchers.IO) { loadSourceTags(this@AudioTagsEditorActivity) }
            durationMs = mediaInfo?.duration ?: 0L
            // A duration of 0 means the media info could not be read or reported none; the dialog
            // cannot be cancelled, and OK closes the screen.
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
                // A genre name that MusicGenre cannot match becomes UNKNOWN.
                editedTags.genre = MusicGenre.fromName(tags.genre) ?: MusicGenre.UNKNOWN
                editedTags.trackNum = tags.track
            }
            // When the ViewModel holds edits, for example after a rotation, they replace the
            // values from the file.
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
            fillEditText(binding.titleEdit, editedTags.title)
            fillEditText(binding.artistEdit,editedTags.artist)
            fillEditText(binding.albumEdit,editedTags.album )
            fillEditText(binding.composerEdit, editedTags.composer)
            fillEditText(binding.yearEdit,editedTags.year)
            fillEditText(binding.commentEdit,editedTags.comment )
            binding.genreView.text = editedTags.genre.getDisplayName(this@AudioTagsEditorActivity)
            tagsLoaded = true
            // Cover priority: a recorded deletion first, then a cover picked earlier, then the
            // artwork embedded in the file.
            if (viewModel.artworkRemoved.value) {
                coverRemoved = true
                coverUri = null
                binding.cover.setImageBitmap(null)
            } else if (viewModel.uri.value != null) {
                showCover(viewModel.uri.value)
            } else {
                sourceTags?.coverImage?.let { bitmap -> binding.cover.setImageBitmap(bitmap) }
            }
        }
        binding.cover.setOnClickListener(coverClickListener)
        binding.pickButton.setOnClickListener(coverClickListener)
        // The deletion is also stored in the ViewModel, so a recreated screen does not show the
        // embedded cover again.
        binding.deleteButton.setOnClickListener {
            coverRemoved = true
            coverUri = null
            viewModel.setArtworkRemoved(true)
            viewModel.setUri(null)
            binding.cover.setImageBitmap(null)
        }

        // Genre picker
        binding.genreView.text = editedTags.genre.getDisplayName(this)
        binding.genreView.setOnClickListener { showGenreDialog() }
    }
    // Uses the photo picker where available, otherwise a picker whose result arrives in onActivityResult
    private val coverClickListener = View.OnClickListener {
        if (AndroidUtils.isPhotoPickerAvailable()) {
            pickCoverAction.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            IntentUtils.pickImage(this, REQUEST_CODE_PICK_COVER, false)
        }
    }
    private fun onCoverPicked(imageUri: Uri?) {
        startCrop(imageUri)
    }

    /**
     * A null Uri, such as a cancelled pick, is ignored. Every crop goes to the same cache file
     * cover.jpg, deleted first; the result is square, at most 10000 px a side, and comes back
     * under UCrop.REQUEST_CROP.
     */
    private fun startCrop(imageUri: Uri?) {
        imageUri ?: return
        val cacheFile = FFmpegHelper.createCacheFile(this, "cover.jpg") ?: return
        if (cacheFile.exists()) cacheFile.delete()
        val cropUri = Uri.fromFile(cacheFile)
        UCrop.of(imageUri, cropUri).withAspectRatio(1f, 1f).withMaxResultSize(10000, 10000)
            .start(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The legacy picker result goes to the crop whatever the result code; a cancelled pick has
        // no data and startCrop returns.
        if (requestCode == REQUEST_CODE_PICK_COVER) {
            startCrop(data?.data)
            return
        }
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {
            showCover(UCrop.getOutput(data))
        }
    }

    override fun onPause() {
        super.onPause()
        if (!tagsLoaded) return
        // Keep the current field values in the ViewModel
        val t_ = binding.titleEdit.text.toString().trim()
        val alb = binding.albumEdit.text.toString().trim()
        val art = binding.artistEdit.text.toString().trim()
        val comp = binding.composerEdit.text.toString().trim()
        val year = binding.yearEdit.text.toString().trim()
        val comment = binding.commentEdit.text.toString().trim()
        // Genre and track number have no text field here, so they come from editedTags.
        viewModel.updateTags(t_, alb, art, comp, year, comment, editedTags.genre, editedTags.trackNum)
    }

    private fun readText(et: EditText): String {
        return et.text.toString().trim()
    }

    /**
     * Source format for ffmpeg, taken from the source display name; MP3 when the media info is
     * missing.
     */
    private fun getOutputExtension(): String {
        return mediaInfo?.let { FileName(it.displayName).extension }
            ?: AudioTagOutputExt.MP3.extension
    }

    /**
     * Default name is the source display name, or a timestamped .mp3 name when no media info was
     * read.
     */
    private fun showSaveDialog() {
        val fullFilename = mediaInfo?.displayName
            ?: TimestampNames.timestampedFileName(AudioTagOutputExt.MP3.extension)
        val listener = TagWriteListener(this)
        val dlg = SaveTagsDialog(
            context = this,
            displayName = fullFilename,
            listener = listener
        )
        dlg.showDialog()
    }

    /**
     * Forwards the dialog choice to saveMetadata on the activity it holds.
     */
    class TagWriteListener(private val activity: AudioTagsEditorActivity
    ) : SaveTagsDialog.OnSaveListener {
        override fun onSave(fullFilename: String, ext: AudioTagOutputExt) {
            activity.saveMetadata(fullFilename, ext)
        }
    }

    /**
     * Reads the text fields into editedTags; genre was already set by the dialog, and the track
     * number comes from the load. The work runs in lifecycleScope, so it stops if the activity is
     * destroyed.
     */
    private fun saveMetadata(
        fullFilename: String,
        ext: AudioTagOutputExt
    ) {
        editedTags.title = readText(binding.titleEdit)
        editedTags.album = readText(binding.albumEdit)
        editedTags.artist = readText(binding.artistEdit)
        editedTags.year= readText(binding.yearEdit)
        editedTags.composer = readText(binding.composerEdit)
        editedTags.comment=readText(binding.commentEdit)
        val dialog = ProgressDialog(this)
        dialog.setCancelable(false)
        dialog.show()
        Logger.debug("saveMetadata fullFilename: $fullFilename, ext:${ext.extension}")
        lifecycleScope.launch {
            writeMetadata(fullFilename, this@AudioTagsEditorActivity, ext, dialog)
        }
    }

    /** Reads the media info and, from a cache copy of the file (jaudiotagger reads files only), its tags. */
    private fun loadSourceTags(context: Context): AudioTags? {
        // Each step returns null on failure. mediaInfo is set before the copy, so a failed copy
        // still leaves a usable duration and only the form stays empty.
        val uri = audioUri ?: return null
        val info = MediaInfoReader.readMediaInfo(context, uri, "audio/*") ?: return null
        mediaInfo = info
        // Tags are read from a cache copy named with the prefix "src_" plus the display name, not
        // from the content Uri.
        val copy = FFmpegHelper.createCacheFile(context, "src_" + info.displayName) ?: return null
        if (!CacheFiles.copyUriToFile(context.contentResolver, uri, copy)) return null
        return AudioTagsReader.readTagsFromPath(copy.absolutePath)
    }

    /**
     * Writes the edited tags and cover into a new file of format [ext] through ffmpeg, saves it
     * as [fullFilename] in the output folder and opens the result screen.
     */
    private suspend fun writeMetadata(
        fullFilename: String,
        activity: AudioTagsEditorActivity,
        ext: AudioTagOutputExt,
        dialog: ProgressDialog
    ) {
        val uri = audioUri ?: return
        val folder = outputFolder ?: return
        val resultUri = withContext(Dispatchers.IO) {
            // An empty path means no new cover; whether to keep or drop the existing artwork comes
            // from the coverRemoved flag passed next.
            val coverPath = if (coverRemoved) "" else coverUri?.path.orEmpty()
            val cmd = AudioTagArguments().buildTagArguments(getOutputExtension(), ext, editedTags, coverPath, coverRemoved)
            // Output is cached as "tags_" plus the chosen name; an old file of that name is
            // deleted so the exists check below only sees this run's output.
            val output = FFmpegHelper.createCacheFile(activity, "tags_$fullFilename") ?: return@withContext null
            if (output.exists()) output.delete()
            // The argument array holds placeholders for input and output, filled here with the
            // source path and the cache output path.
            FFmpegHelper.replaceIoPlaceholders(cmd, FFmpegHelper.getInputPath(activity, uri), output.absolutePath)
            val session = FFmpegHelper.executeCommandArray(cmd, FFmpegUtils.createNoOpListener())
            // Success needs both a success return code and an output file; otherwise resultUri is
            // null.
            if (ReturnCode.isSuccess(session.returnCode) && output.exists()) {
                MediaStoreSaver.saveAudio(activity.contentResolver, output, folder, fullFilename)
            } else null
        }
        // The progress dialog is dismissed on success and on failure alike.
        dialog.dismiss()
        if (resultUri == null) {
            Toast.makeText(activity, R.string.cl_msg_unknown_error, Toast.LENGTH_LONG).show()
            return
        }
        SingleAudioResultActivity.start(activity, resultUri)
        finish()
    }

    /**
     * A null Uri, such as from a failed crop, leaves the cover as it is. A new cover clears any
     * earlier deletion, here and in the ViewModel.
     */
    private fun showCover(uri: Uri?) {
        Logger.debug("setCoverUri: $uri")
        uri ?: return
        coverRemoved = false
        coverUri = uri
        viewModel.setUri(coverUri)
        viewModel.setArtworkRemoved(false)
        // Caches are skipped because every crop is written to the same cover.jpg path, so a cached
        // image would be an earlier crop.
        Glide.with(this).load(coverUri).skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.cover)
    }

    /**
     * A null value leaves the field as it is; the cursor goes to the end of the text.
     */
    private fun fillEditText(field: EditText, value: String?) {
        if (value != null) {
            field.setText(value)
            field.setSelection(value.length)
        }
    }

    /* ───── Genre picker ───── */

    private fun showGenreDialog() {
        // genres and labels share one index, so which selects from both.
        val genres = MusicGenre.all()
        val labels = MusicGenre.displayNames(this)
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.title_genre))
            .setItems(labels.toTypedArray()) { _, which ->
                this@AudioTagsEditorActivity.editedTags.genre = genres[which]
                // The text values come from editedTags, not from the edit fields; onPause later
                // overwrites them with the field contents.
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
                binding.genreView.text = this@AudioTagsEditorActivity.editedTags.genre.getDisplayName(this)
            }
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    companion object Launcher {
        /**
         * Request code of the legacy image picker, matched in onActivityResult.
         */
        const val REQUEST_CODE_PICK_COVER = 20251

        /**
         * The extra keys must match those read in initViews, or the editor closes right after it
         * opens.
         */
        fun start(activity: Activity, audioUri: Uri, audioFolderPath: String) {
            val intent = Intent(activity, AudioTagsEditorActivity::class.java)
            intent.putExtra("uri", audioUri)
            intent.putExtra("_output_folder", audioFolderPath)
            activity.startActivity(intent)
        }
    }
}
