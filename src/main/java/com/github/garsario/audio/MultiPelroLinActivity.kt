package com.github.garsario.audio

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ConvertFormats
import app.adapter.FormatAdapter
import app.audio.convert.BatchPelroLinParams
import app.audio.convert.PelroLinBundle
import app.binding.ActivityMultiPelroLinConvertBinding
import app.pelrolin.PelroLinAdapter
import app.ui.MediaInfoReader
import com.github.garsario.common.BaseKitVBActivity
import com.github.garsario.common.MultiMediaResultActivity
import com.github.garsario.common.TaskProgressDialog
import com.github.garsario.ffmpeg.audio.BatchPelroLinConverter
import com.github.garsario.ffmpeg.data.AudioConvertFormat
import com.lorretec.media.MediaStoreItem
import kotlinx.coroutines.launch

/**
 * Extracts the sound of several videos at once, one audio file per video, in the chosen format.
 */
class MultiPelroLinActivity : BaseKitVBActivity<ActivityMultiPelroLinConvertBinding>() {
    private val converter = BatchPelroLinConverter()
    private val videoAdapter by lazy { PelroLinAdapter(this) { _, _ -> } }
    private val formatAdapter = FormatAdapter(ConvertFormats.audioConvertFormats) {}
    private lateinit var audioOutputFolderPath: String

    override fun createBinding() = ActivityMultiPelroLinConvertBinding.inflate(layoutInflater)

    override fun initViews() {
        val items = intent.getParcelableArrayListExtra<MediaStoreItem>(EXTRA_ITEMS)
        val folder = intent.getStringExtra("_output_folder")
        if (items.isNullOrEmpty() || folder.isNullOrEmpty()) {
            finish()
            return
        }
        audioOutputFolderPath = folder
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Videos come only from the caller's selection, so there is nothing to add here.
        binding.btAdd.visibility = View.GONE
        videoAdapter.items.addAll(items)
        binding.recyclerFiles.layoutManager = LinearLayoutManager(this)
        binding.recyclerFiles.adapter = videoAdapter
        binding.recyclerFormat.layoutManager = GridLayoutManager(this, 4)
        binding.recyclerFormat.adapter = formatAdapter
        formatAdapter.selectIndex(0)
        binding.btConvert.setOnClickListener { startConvert() }
        loadBannerAd(binding.adContainer)
    }

    private fun startConvert() {
        val format = formatAdapter.selectedFormat as? AudioConvertFormat ?: return
        // Each output is named after its video: clip.mp4 gives clip.mp3.
        val bundles = videoAdapter.items.map {
            PelroLinBundle(it.uri, BatchPelroLinParams(duration = it.info.duration, outputFormat = format,
                baseName = it.info.displayName.substringBeforeLast('.'), sampleRate = "", quality = ""))
        }
        if (bundles.isEmpty()) return
        val dialog = TaskProgressDialog(this) { converter.cancel() }
        dialog.show()
        lifecycleScope.launch {
            val results = converter.convert(this@MultiPelroLinActivity, bundles, audioOutputFolderPath) { index, progress ->
                dialog.setDesc("${index + 1}/${bundles.size}")
                dialog.setProgress(progress)
            }
            dialog.dismiss()
            // The saved files open in the result list; a cancelled or failed item has no Uri and is left out.
            val saved = results.mapNotNullTo(ArrayList()) { r ->
                r.resultUri?.let { uri -> MediaInfoReader.readMediaInfo(this@MultiPelroLinActivity, uri)?.let { MediaStoreItem(uri, it) } }
            }
            if (saved.isNotEmpty()) MultiMediaResultActivity.launch(this@MultiPelroLinActivity, saved)
        }
    }

    companion object {
        const val EXTRA_ITEMS = "extra_items"

        fun start(activity: Activity, items: ArrayList<MediaStoreItem>, audioFolderPath: String) {
            val intent = Intent(activity, MultiPelroLinActivity::class.java).apply {
                putParcelableArrayListExtra(EXTRA_ITEMS, items)
                putExtra("_output_folder", audioFolderPath)
            }
            activity.startActivity(intent)
        }
    }
}
