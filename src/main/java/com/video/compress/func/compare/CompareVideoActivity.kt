/*
 * Reads media info for both uris, computes how much smaller the compressed file is, and hands each
 * uri to its panel with a start position from PlayStateViewModel. onPause stores both panels' play
 * flags and positions in the view model, so a recreated screen starts each video where it stopped.
 * onDestroy releases both players. If either uri is missing, the screen closes at once.
 */
package com.video.compress.func.compare

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import app.ui.FormatUtils
import app.ui.binding2.ComparePanelBinding
import app.ui.binding2.CompareVideoPlayBinding
import com.github.daldeno.base.BaseVBActivity
import com.lorretec.media.MediaInfo
import com.video.compress.R
import app.ui.MediaInfoReader
import java.util.Locale
import kotlin.math.floor

/**
 * Plays the original ("_uri_src") and the compressed video ("_uri_target") one above the other,
 * each with its size and dimensions; the title tells the share saved.
 */
class CompareVideoActivity : BaseVBActivity<CompareVideoPlayBinding>() {

    companion object {
        @JvmStatic
        fun start(activity: Activity, src: Uri, target: Uri) {
            activity.startActivity(Intent(activity, CompareVideoActivity::class.java)
                .putExtra("_uri_src", src).putExtra("_uri_target", target))
        }
    }

    private val playState: PlayStateViewModel by viewModels()

    override fun createBinding(): CompareVideoPlayBinding = CompareVideoPlayBinding.inflate(layoutInflater)

    override fun initViews() {
        val src = intent.getParcelableExtra<Uri>("_uri_src")
        val target = intent.getParcelableExtra<Uri>("_uri_target")
        if (src == null || target == null) {
            finish()
            return
        }
        binding.ivBack.setOnClickListener { navigateBack() }
        val srcInfo = MediaInfoReader.readMediaInfo(this, src)
        // Either read may return null. The saved share and each panel handle that separately.
        val targetInfo = MediaInfoReader.readMediaInfo(this, target)
        // The saved share rounds down: 10 MB to 7 MB shows "Compressed (30%)".
        val saved = if (srcInfo == null || targetInfo == null || srcInfo.size <= 0) 0f
        else (srcInfo.size - targetInfo.size) * 1f / srcInfo.size
        val compressed = getString(R.string.compressed)
        showPanel(binding.panelSrc, getString(R.string.original), srcInfo, src, playState.playState.value.getSrcPositionValue())
        // The percent appears only when the file shrank. A larger or equal output, missing info,
        // or a zero original size shows the plain title.
        showPanel(binding.panelTarget,
            if (saved > 0) String.format(Locale.getDefault(), "%s (%d%%)", compressed, floor(saved * 100).toInt()) else compressed,
            targetInfo, target, playState.playState.value.getTargetPositionValue())
    }

    private fun showPanel(panel: ComparePanelBinding, title: String, info: MediaInfo?, uri: Uri, position: Int) {
        panel.tvPanelTitle.text = title
        if (info != null) {
            // Without info, the description keeps whatever the layout gave it.
            panel.tvPanelDesc.text = String.format(Locale.getDefault(), "%s  %dx%d", FormatUtils.formatFileSize2(info.size), info.width, info.height)
        }
        panel.videoPanel.setInitialPosition(position)
        panel.videoPanel.setDataSource(uri)
    }

    override fun onPause() {
        super.onPause()
        // The state is saved on every pause, including before a rotation, and initViews reads it
        // back.
        playState.saveState(binding.panelSrc.videoPanel.isPlaying, binding.panelSrc.videoPanel.currentPosition,
            binding.panelTarget.videoPanel.isPlaying, binding.panelTarget.videoPanel.currentPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        // An UninitializedPropertyAccessException while reaching the panels is ignored, so
        // destroying a screen whose views were never set up does not throw.
        try {
            binding.panelSrc.videoPanel.release()
            binding.panelTarget.videoPanel.release()
        } catch (e: UninitializedPropertyAccessException) {
        }
    }
}
