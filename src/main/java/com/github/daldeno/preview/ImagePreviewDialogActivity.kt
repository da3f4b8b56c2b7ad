/*
 * Shows one image full screen from a Uri passed as an intent extra, with a close button and a
 * details button that opens a bottom sheet of file information. The activity draws edge to edge
 * and shifts the two buttons by the system bar insets. Media information is read once in onCreate
 * and kept in mediaInfo, which showInfoSheet later formats for display. If no Uri arrives, the
 * activity finishes at once, and the companion start method builds the matching intent.
 */
package com.github.daldeno.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.binding.ImagePreviewBinding
import app.ui.binding.ImagePreviewDetailBinding
import com.lorretec.media.MediaInfo
import com.bumptech.glide.Glide
import com.github.daldeno.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.FormatUtils
import app.ui.MediaInfoReader

class ImagePreviewDialogActivity : AppCompatActivity() {

    private lateinit var binding: ImagePreviewBinding

    private var imageUri: Uri? = null
    private var mediaInfo: MediaInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge to edge is why applyWindowInsets has to move the buttons clear of the
        // system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)

        // 获取图片 URI
        imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 adds the typed getParcelableExtra; older versions fall back to the deprecated
            // untyped overload.
            intent.getParcelableExtra(EXTRA_URI, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_URI)
        }

        // Without a Uri there is nothing to show, so the activity finishes before anything reads
        // imageUri!!.
        if (imageUri == null) {
            finish()
            return
        }

        // 读取媒体信息
        mediaInfo = MediaInfoReader.readMediaInfo(this, imageUri!!)

        // 加载图片
        Glide.with(this)
            .load(imageUri)
            .fitCenter()
            .into(binding.photoView)

        // 关闭按钮关闭预览，详情按钮显示信息
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        binding.detailButton.setOnClickListener { onInfoClicked(it) }
    }

    private fun applyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val startMargin = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The close button moves down by the top inset and the detail button up by the bottom
        // inset; the insets are returned unconsumed.
        binding.closeButton.translationY = startMargin.top.toFloat()
        binding.detailButton.translationY = -startMargin.bottom.toFloat()
        return windowInsets
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onInfoClicked(view: View) {
        showInfoSheet()
    }

    // 显示信息底部弹窗
    private fun showInfoSheet() {
        // A fresh binding and a fresh dialog are created on each tap of the details button.
        val detailBinding = ImagePreviewDetailBinding.inflate(layoutInflater)
        val unknown = getString(R.string.cl_unknown)

        // If mediaInfo is null, the sheet still opens, with the value fields left as inflated.
        mediaInfo?.let { info ->
            val showName = info.displayName.ifEmpty { unknown }
            detailBinding.tvNameValue.text = showName
            detailBinding.tvSizeValue.text = FormatUtils.formatFileSize2(info.size)

            // Both sides must be positive, otherwise the unknown string is shown; 4000 and 3000
            // display as 4000 x 3000.
            val showDimensions = if (info.width > 0 && info.height > 0) {
                "${info.width} x ${info.height}"
            } else {
                unknown
            }
            detailBinding.tvDimensionsValue.text = showDimensions

            val showFormat = info.mimeType.ifEmpty { unknown }
            detailBinding.tvFormatValue.text = showFormat

            // 显示路径（优先显示 RELATIVE_PATH）
            val relativePath = info.relativePath.ifEmpty { info.data.ifEmpty { unknown } }
            detailBinding.tvPathValue.text = relativePath

            // 显示日期
            val showDate = when {
                info.dateTaken > 0L -> info.dateTaken
                info.dateModified > 0L -> info.dateModified * 1000 // 转为毫秒
                else -> 0L
            }.takeIf { it > 0 }?.let { FormatUtils.formatDate(this, it) } ?: unknown
            detailBinding.tvDateValue.text = showDate
        }

        BottomSheetDialog(this).apply {
            setContentView(detailBinding.root)
            show()
        }
    }

    companion object {
        const val EXTRA_URI = "uri"

        /**
         * Puts the Uri under EXTRA_URI, the same key onCreate reads back.
         */
        fun start(activity: Activity, uri: Uri) {
            Intent(activity, ImagePreviewDialogActivity::class.java).apply {
                putExtra(EXTRA_URI, uri)
                activity.startActivity(this)
            }
        }
    }
}
