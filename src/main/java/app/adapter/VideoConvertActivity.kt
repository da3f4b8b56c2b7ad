/*
 * Converts a batch of media files to one chosen format. initViews reads the uris and output folder
 * from the intent, drops files whose info can't be read, and closes if no file remains or no
 * folder was given; the first file's mime type decides audio or video for the whole screen. The
 * file adapter's list becomes items, which the Add picker and startConvert share. Convert passes
 * the uris and the selected format's extension to the batch processing screen.
 */
package app.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VideoConvertBinding
import app.trim.BatchAudioFormatConverter
import app.trim.BatchVideoFormatConverter
import app.ui.MediaInfoReader
import com.github.garsario.R
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.converter.BatchAudioFormatConvertParams
import com.github.garsario.converter.BatchVideoFormatConvertParams
import com.github.garsario.features.processing.BatchProcessingWithResultActivity
import com.github.garsario.ffmpeg.data.AudioConvertFormat
import com.github.garsario.ffmpeg.data.VideoConvertFormat
import com.lorretec.media.MediaStoreItem
import mime.MimeTypes

/**
 * Converts several audio files, or several videos, to one format. The first file tells which:
 * audio files are listed by ConvertAudioAdapter and run by BatchAudioFormatConverter, videos by
 * VideoConvertAdapter and BatchVideoFormatConverter.
 */
class VideoConvertActivity : BaseKitVBActivity<VideoConvertBinding>() {

    companion object {
        /**
         * Key for the uri list; the output folder travels under "_output_folder".
         */
        const val EXTRA_URIS = "extra_uris"

        fun start(activity: Activity, uris: ArrayList<Uri>, outputFolderPath: String) {
            activity.startActivity(Intent(activity, VideoConvertActivity::class.java)
                .putParcelableArrayListExtra(EXTRA_URIS, uris).putExtra("_output_folder", outputFolderPath))
        }
    }

    /**
     * Set once from the first file; it picks the title, adapter, format list and picker mime type.
     */
    private var isAudio = false
    private lateinit var items: ArrayList<MediaStoreItem>
    private lateinit var formatAdapter: FormatAdapter
    private lateinit var outputFolderPath: String

    // Add hands on to the system picker for one more file of the same kind.
    private val pickMedia = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val info = uri?.let { MediaInfoReader.readMediaInfo(this, it) } ?: return@registerForActivityResult
        // Reached only with readable info, since a cancelled pick or an unreadable file returned
        // above; the new row is the last one, hence size - 1.
        items.add(MediaStoreItem(uri, info))
        binding.recyclerViewFiles.adapter?.notifyItemInserted(items.size - 1)
    }

    override fun createBinding() = VideoConvertBinding.inflate(layoutInflater)

    override fun initViews() {
        val uris = intent.getParcelableArrayListExtra<Uri>(EXTRA_URIS)
        val folder = intent.getStringExtra("_output_folder")
        // Unreadable uris are dropped here, so the list may be shorter than the intent's.
        val picked = uris.orEmpty().mapNotNull { uri -> MediaInfoReader.readMediaInfo(this, uri)?.let { MediaStoreItem(uri, it) } }
        // The return is needed because finish doesn't end initViews, and the setup below needs at
        // least one file and a folder.
        if (picked.isEmpty() || folder.isNullOrEmpty()) {
            finish()
            return
        }
        outputFolderPath = folder
        // Only the first file is checked, so a mixed batch runs as the first file's kind.
        isAudio = MimeTypes.isAudio(picked[0].info.mimeType)
        binding.toolbar.setTitle(if (isAudio) R.string.cl_audio_converter else R.string.cl_video_converter)
        binding.toolbar.setNavigationOnClickListener { navigateBack() }
        binding.recyclerViewFiles.layoutManager = LinearLayoutManager(this)
        if (isAudio) {
            // The first callback does nothing; the second opens the per-row remove menu, which
            // only the audio list gets.
            val adapter = ConvertAudioAdapter(this, { _, _ -> }) { view, item, _ -> showItemMenu(view, item) }
            items = adapter.items
            binding.recyclerViewFiles.adapter = adapter
        } else {
            val adapter = VideoConvertAdapter(true, this) { _, _ -> }
            items = adapter.items
            binding.recyclerViewFiles.adapter = adapter
        }
        items.addAll(picked)
        formatAdapter = FormatAdapter(if (isAudio) ConvertFormats.audioConvertFormats else ConvertFormats.videoFormats) {}
        binding.recyclerViewFormat.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerViewFormat.adapter = formatAdapter
        formatAdapter.selectIndex(0)
        binding.btAdd.setOnClickListener { pickMedia.launch(if (isAudio) "audio/*" else "video/*") }
        binding.btConvert.setOnClickListener { startConvert() }
        loadBannerAd(binding.bottomAdContainer)
    }

    private fun showItemMenu(anchor: View, item: MediaStoreItem?) {
        // The cast holds because this menu is wired only to the audio adapter.
        val adapter = binding.recyclerViewFiles.adapter as ConvertAudioAdapter
        PopupMenu(this, anchor).apply {
            menu.add(R.string.cl_remove)
            setOnMenuItemClickListener { item?.let { adapter.removeItem(it) }; true }
        }.show()
    }

    private fun startConvert() {
        val uris = items.mapTo(ArrayList()) { it.uri }
        // An empty list, possible after every row is removed, starts nothing.
        if (uris.isEmpty()) return
        // The format's class picks the converter; a format of neither class starts nothing.
        when (val format = formatAdapter.selectedFormat) {
            is AudioConvertFormat -> BatchProcessingWithResultActivity.start(this, BatchAudioFormatConverter::class.java,
                BatchAudioFormatConvertParams(uris, format.extension, outputFolderPath))
            is VideoConvertFormat -> BatchProcessingWithResultActivity.start(this, BatchVideoFormatConverter::class.java,
                BatchVideoFormatConvertParams(uris, format.extension, outputFolderPath))
        }
    }
}
