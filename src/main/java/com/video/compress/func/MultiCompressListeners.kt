/*
 * Small callbacks that MultiCompressActivity hands to its dialogs and flows. Each writes the
 * choice into the activity's state, either the view model's target size or a customSettings field,
 * and then refreshes the matching label. The list pickers also get a dismiss delay of DELAY_MS.
 * The size listener and the video-list collector reach the activity's binding with !!, so they
 * need it set when they run.
 */
package com.video.compress.func

import app.dialog.ListPickerDialog
import app.media4.FileSizeFormatter2
import app.resolution.CompressSizeDialog
import app.ui.FormatUtils
import app.ui.Logger
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.Preset
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/** The picked size (MB) becomes the target file size shown on the screen. */
class SizeDialogListener(private val activity: MultiCompressActivity) : CompressSizeDialog.SizeSelectedListener {
    override fun onSizeSelected(dialog: CompressSizeDialog, sizeMB: Int) {
        dialog.dismiss()
        // The size is picked in MB and stored in bytes. The label is formatted from the stored
        // value, not from sizeMB.
        activity.viewModel.setTargetFileSize(FileSizeFormatter2.toBytes(sizeMB))
        activity.binding!!.tvTargetSize.text = activity.formatSize(activity.viewModel.targetFileSize.value.getSizeBytes())
    }
}

class LoadingCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.log("loading video information: $value")
    }
}

/** Fills the preview row, the video count and their total size. */
class VideoListCollector(private val activity: MultiCompressActivity) : FlowCollector<ArrayList<VideoSource>?> {
    override suspend fun emit(value: ArrayList<VideoSource>?) {
        // null means there is no list yet, so the screen keeps its current text.
        if (value == null) return
        val binding = activity.binding!!
        binding.tvTotalNum.text = String.format(Locale.getDefault(), "%d Videos", value.size)
        // The total adds up each source's media size in bytes before formatting.
        binding.tvTotalSize.text = FormatUtils.formatFileSize2(value.sumOf { it.media.size })
        (binding.recyclerViewPreview.adapter as? app.compress.result.VideoPreviewAdapter)?.run { setVideos(value); notifyDataSetChanged() }
    }
}

/** An index outside the list falls back to the default preset. */
class SpeedSelectionListener(
    private val presets: Array<Preset>,
    private val activity: MultiCompressActivity,
    private val dialog: ListPickerDialog
) : ListPickerDialog.OnSelectListener {
    override fun onSelect(index: Int) {
        // An index past the end, such as 20 on a 9-preset array, gives FASTER.
        activity.customSettings.preset = presets.getOrElse(index) { Preset.FASTER }
        activity.updatePresetLabel()
        dialog.setDismissDelay(MultiCompressActivity.DELAY_MS.toLong())
    }
}

/** An index outside the list falls back to crf 23. */
class CrfSelectionListener(
    private val crfs: List<Int?>,
    private val activity: MultiCompressActivity,
    private val dialog: ListPickerDialog
) : ListPickerDialog.OnSelectListener {
    override fun onSelect(index: Int) {
        // A null entry in crfs also falls back to 23, not only an index out of range.
        activity.customSettings.crf = crfs.getOrNull(index) ?: 23
        activity.updateCrfLabel()
        dialog.setDismissDelay(MultiCompressActivity.DELAY_MS.toLong())
    }
}

/** Row 0 is "original" (fps 0); row i is fpsList[i - 1]. */
class FpsSelectionListener(
    private val fpsList: FloatArray,
    private val activity: MultiCompressActivity,
    private val dialog: ListPickerDialog
) : ListPickerDialog.OnSelectListener {
    override fun onSelect(index: Int) {
        // Index 0 asks for fpsList[-1], which getOrElse turns into 0f. Index 2 gives fpsList[1].
        activity.customSettings.fps = fpsList.getOrElse(index - 1) { 0f }
        activity.updateFpsLabel()
        dialog.setDismissDelay(MultiCompressActivity.DELAY_MS.toLong())
    }
}
