/*
 * Shows a bottom sheet that lists a file's details as label/value rows, built from either a Uri or
 * an already-read MediaInfo passed in the fragment arguments. onCreate reads those arguments and
 * converts row height and padding to pixels. onCreateDialog then inflates the sheet, binds its
 * views, and picks a source: a Uri is read on the IO dispatcher by loadFileDetails, while a
 * MediaInfo goes straight to populateDetails. Each row is styled and added by addDetailRow, which
 * needs the sizes that onCreate set.
 */
package com.github.garsario.features

import android.app.Dialog
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.lorretec.ThemeUtils
import com.lorretec.media.MediaInfo
import com.github.garsario.R
import com.github.garsario.video.DateFormatter
import com.github.garsario.video.widget.KeyValueDisplayView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.media4.FileSizeFormatter2
import app.ui.MediaInfoReader
import app.util.DensityUtils
import app.util.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mime.MimeTypes

/**
 * The progress bar stays visible until populateDetails runs, so if neither argument is present the
 * sheet shows only the spinner and the close button.
 */
class FileDetailDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_DATA = "_data"
        private const val ARG_URI = "_uri"

        /**
         * Use this factory when the details still have to be read from storage; the spinner shows
         * until reading finishes.
         */
        fun fromUri(uri: Uri): FileDetailDialogFragment {
            return FileDetailDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_URI, uri)
                }
            }
        }

        /**
         * Use this factory when the details are already known; the rows are filled in as soon as
         * the dialog is created.
         */
        fun fromMediaInfo(mediaInfo: MediaInfo): FileDetailDialogFragment {
            return FileDetailDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_DATA, mediaInfo)
                }
            }
        }
    }


    private lateinit var progressBar: ProgressBar
    private lateinit var fileDetailContainer: LinearLayout
    private lateinit var closeButton: View
    private var mediaInfo: MediaInfo? = null

    /**
     * Both values are set in onCreate and stay 0 until then, so rows must not be added earlier;
     * onCreate always runs before onCreateDialog.
     */
    private var rowHeight: Int = 0
    private var padding: Int = 0
    private var uri: Uri? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let {
            uri = it.getParcelable<Uri>(ARG_URI)
            mediaInfo = it.getParcelable<MediaInfo>(ARG_DATA)
        }
        // 初始化尺寸
        rowHeight = DensityUtils.dpToPx(requireContext(), 36f)
        padding = DensityUtils.dpToPx(requireContext(), 8f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        val view = LayoutInflater.from(context).inflate(R.layout.vk_dialog_file_detail, null)
        dialog.setContentView(view)

        progressBar = view.findViewById(R.id.progress_bar)
        fileDetailContainer = view.findViewById(R.id.file_detail_container)
        closeButton = view.findViewById(R.id.close_button)
        closeButton.setOnClickListener { dismiss() }
        // The Uri wins when both arguments are set. The elvis branch runs only when uri is null,
        // because the let on a non-null uri returns Unit, not null.
        uri?.let {
            loadFileDetails(it)
        } ?: mediaInfo?.let { populateDetails(it) }
        return dialog
    }


    /**
     * Gives every row the same height, the same padding on both sides and one text color, and
     * makes it as wide as the container.
     */
    private fun addDetailRow(infoDisplay: KeyValueDisplayView) {
        val color = ThemeUtils.resolveTextColor(requireContext(), Color.GRAY, false)
        infoDisplay.setLeftPadding(padding, padding)
        infoDisplay.setRightPadding(padding, padding)
        infoDisplay.setLeftTextColor(color)
        infoDisplay.setRightTextColor(color)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            rowHeight
        )
        lp.gravity = Gravity.CENTER_VERTICAL
        fileDetailContainer.addView(infoDisplay, lp)
    }

    /**
     * 加载文件详细信息
     */
    private fun loadFileDetails(uri: Uri) {
        // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled if the
        // fragment is destroyed while the read is still running.
        lifecycleScope.launch(Dispatchers.Main) {
            // 切换到子线程读取文件信息
            val info = withContext(Dispatchers.IO) {
                MediaInfoReader.readMediaInfo(requireContext(), uri)
            }

            // 更新 UI
            if (info == null) {
                ToastHelper.showToast(requireContext(), getString(R.string.msg_file_parse_failed))
                dismiss() // 关闭对话框
            } else {
                populateDetails(info)
            }
        }
    }


    private fun populateDetails(info: MediaInfo) {
        progressBar.visibility = View.GONE
        // Existing rows are cleared so that calling this again does not add duplicate rows.
        fileDetailContainer.removeAllViews()
        val context = requireContext()

        KeyValueDisplayView(context).apply {
            setLeftText(getString(R.string.cl_file_name))
            setRightText(info.displayName)
            addDetailRow(this)
        }

        KeyValueDisplayView(context).apply {
            setLeftText(getString(R.string.cl_storage_path))
            setRightText(info.path)
            addDetailRow(this)
        }

        // 显示文件大小
        KeyValueDisplayView(context).apply {
            setLeftText(getString(R.string.cl_size))
            val sizeInfo = FileSizeFormatter2.formatFileSize(context, info.size)
            setRightText(sizeInfo)
            addDetailRow(this)
        }


        KeyValueDisplayView(context).apply {
            setLeftText(getString(R.string.cl_date))
            // dateModified is treated as seconds and converted to milliseconds, so 60 becomes
            // 60000.
            setRightText(DateFormatter.formatDateTime(info.dateModified * 1000))
            addDetailRow(this)
        }

        // 显示文件格式
        KeyValueDisplayView(context).apply {
            setLeftText(getString(R.string.cl_format))
            setRightText((MimeTypes.getFormatName(info.mimeType)).uppercase())
            addDetailRow(this)
        }


        // 显示媒体文件时长
        if (info.duration > 0) {
            KeyValueDisplayView(context).apply {
                setLeftText(getString(R.string.cl_duration))
                setRightText(FileSizeFormatter2.formatTimeHMS(info.duration))
                addDetailRow(this)
            }
        }


        // The product is 0 when either dimension is 0, so the row is skipped in that case. A 1920
        // by 1080 file shows as "1920x1080".
        if (info.width * info.height > 0) {
            KeyValueDisplayView(context).apply {
                setLeftText(getString(R.string.cl_resolution))
                setRightText(info.width.toString() + "x" + info.height)
                addDetailRow(this)
            }
        }
    }

}
