/*
 * Shows the result screen for one processed media file passed as the "uri" extra. The screen has a
 * preview image, a line of duration, dimensions and size, and actions to show the saved path,
 * share, delete, view details or open the file. initViews must find the URI or the activity
 * finishes at once. It reads MediaInfo once into mediaInfo, which the saved-path, detail and open
 * actions reuse. Deletion goes through MediaDeleter, and both its callback and onActivityResult
 * with request code 1001 lead to the same confirm dialog; launch builds the matching intent.
 */
package com.github.garsario.features.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import adapter.InterstitialAd2
import com.lorretec.media.MediaInfo
import com.bumptech.glide.Glide
import com.github.daldeno.ads.AdManager
import com.github.daldeno.base.BaseVBActivity
import com.github.garsario.R
import com.github.garsario.features.FileDetailDialogFragment
import app.binding.ActivityResultSingleVideoBinding
import app.dialog.DialogHelper
import app.media4.MediaDeleter
import app.ui.FormatUtils
import app.ui.InsetsPaddingHelper
import app.ui.MediaInfoReader
import app.media.actions.MediaEditActions
import share.ShareHelper
import app.util.IntentUtils
import app.util.DensityUtils
import app.util.DurationFormatter
import app.util.ToastHelper
import kotlin.math.min

/**
 * 单个视频/媒体处理结果页，展示预览、保存路径、分享、删除、详情等能力。
 *
 * 需通过 Intent 传入 uri 参数
 * @see BaseVBActivity
 */
class VideoResultActivity : BaseVBActivity<ActivityResultSingleVideoBinding>() {

    /** 视频文件 URI */
    private lateinit var videoUri: Uri

    /** 解析后的媒体信息 */
    private var mediaInfo: MediaInfo? = null

    /** 插屏广告实例 */
    private var interstitialAd: InterstitialAd2? = null

    /**
     * 创建 Binding：使用 ActivityResultSingleVideoBinding
     *
     * @return 生成的 Binding 实例
     */
    override fun createBinding(): ActivityResultSingleVideoBinding {
        return ActivityResultSingleVideoBinding.inflate(layoutInflater)
    }

    /**
     * 初始化视图、读取媒体信息、设置点击事件、刷新预览与广告
     */
    override fun initViews() {
        InsetsPaddingHelper.applyCardBottomInsets(binding.root, binding.bottom)

        // Without a URI the page closes before videoUri is assigned, so nothing below touches the
        // uninitialized lateinit field.
        val uri = intent.getParcelableExtra<Uri>("uri")
        if (uri == null) {
            finish()
            return
        }
        videoUri = uri

        binding.ivBack.setOnClickListener { onBackButtonClick(it) }
        binding.ivHome.setOnClickListener { onCloseClick(it) }

        Glide.with(this).load(videoUri).into(binding.previewImage)

        // When no MediaInfo can be read, the info line keeps its layout default and the saved-path
        // and detail actions do nothing.
        mediaInfo = MediaInfoReader.readMediaInfo(this, videoUri)
        val info = mediaInfo
        if (info != null) {
            val sizeMb = FormatUtils.formatFileSize2(info.size)
            binding.tvMediaInfo.text = "${DurationFormatter.formatDuration(info.duration)} ${info.width}x${info.height} $sizeMb"
        }

        binding.layoutMedia.setOnClickListener { onOpenClick(it) }

        // Waits for the first layout so the container width is known, then removes itself so it
        // runs only once. The media area's height is the smaller of 200 dp and that width: at
        // density 2, 200 dp is 400 px, so against a 360 px container the height is 360 px.
        binding.layoutPreviewContainer.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.layoutPreviewContainer.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    val containerWidth = binding.layoutPreviewContainer.width
                    val height = min(DensityUtils.dpToPx(this@VideoResultActivity, 200f), containerWidth)
                    val layoutParams = binding.layoutMedia.layoutParams
                    layoutParams.height = height
                    binding.layoutMedia.layoutParams = layoutParams
                }
            }
        )

        binding.actionSaved.setOnClickListener { showSavedToast(it) }
        binding.actionShare.setOnClickListener { shareVideo(it) }
        binding.actionDelete.setOnClickListener { deleteVideo(it) }
        binding.actionDetail.setOnClickListener { showFileDetail(it) }

        // When ads are enabled, an interstitial that is already loaded is shown now; otherwise a
        // load is started and nothing is shown here.
        if (!AdManager.isAdDisabled(this)) {
            interstitialAd = AdManager.getInterstitialAd()
            interstitialAd?.apply {
                if (isReady()) showInterstitial(this@VideoResultActivity, null)
                else loadInterstitial(this@VideoResultActivity)
            }
        }
    }

    /**
     * 返回键按下时关闭页面
     */
    override fun onBackPressed() {
        // Back only closes the page and never opens home.
        finishPage()
    }

    /**
     * 显示保存路径提示：优先展示已保存路径，否则拼接目录+文件名
     *
     * @param view 触发点击事件的视图
     */
    private fun showSavedToast(view: View) {
        val info = mediaInfo ?: return
        // An empty path falls back to directory and name joined as is, with no separator
        // inserted.
        val path = info.path
            .ifEmpty { "${info.relativePath}${info.displayName}" }
        Toast.makeText(this, getString(R.string.cl_saved) + ": $path", Toast.LENGTH_LONG).show()
    }

    /**
     * 分享当前视频文件
     *
     * @param view 触发点击事件的视图
     */
    private fun shareVideo(view: View) {
        ShareHelper.share(this, videoUri, "video/*")
    }

    /**
     * 请求删除当前视频
     *
     * @param view 触发点击事件的视图
     */
    private fun deleteVideo(view: View) {
        // On success the dialog offering home or close is shown; on failure a generic
        // delete-failed toast appears.
        MediaDeleter.deleteMedia(this, videoUri, null) { success, _, message ->
            if (success) showDeleteConfirmDialog() else showDeleteFailedToast(Exception(message))
        }
    }

    /**
     * 弹出删除弹窗，按用户选择跳转首页或关闭页面
     */
    private fun showDeleteConfirmDialog() {
        DialogHelper.show(
            this, message = getString(R.string.cl_delete_confirm_dialog_content),
            positiveText = getString(R.string.cl_home), negativeText = getString(R.string.cl_close),
            positiveCallback = { finishPage(true) }, negativeCallback = { finishPage() }
        )
    }

    /**
     * 取消删除操作，显示取消提示
     */
    private fun showCancelToast() {
        ToastHelper.showToast(this, getString(R.string.cl_cancel))
    }

    /**
     * 删除失败，显示错误提示
     *
     * @param e 删除过程中发生的异常
     */
    private fun showDeleteFailedToast(e: Throwable) {
        ToastHelper.showToast(this, getString(R.string.cl_delete_failed))
    }

    /**
     * 弹出文件详情对话框
     *
     * @param view 触发点击事件的视图
     */
    private fun showFileDetail(view: View) {
        mediaInfo?.let {
            FileDetailDialogFragment.fromMediaInfo(it).show(supportFragmentManager, "file")
        }
    }

    /**
     * 关闭页面：按 goHome 跳转首页或直接关闭页面
     *
     * @param goHome 是否跳转首页
     */
    private fun finishPage(goHome: Boolean = false) {
        // With goHome true this method only calls MediaEditActions.openHome and does not itself
        // call finish.
        if (goHome) {
            MediaEditActions.openHome(this)
            return
        }
        finish()
    }

    /**
     * 返回按钮：关闭页面
     *
     * @param view 触发点击事件的视图
     */
    private fun onBackButtonClick(view: View) {
        finishPage()
    }

    /**
     * 首页按钮：关闭页面，无原生广告时跳转首页
     *
     * @param view 触发点击事件的视图
     */
    private fun onCloseClick(view: View) {
        // Routes to home through finishPage(true), unlike the back button.
        finishPage(true)
    }

    /**
     * 打开当前视频文件
     *
     * @param view 触发点击事件的视图
     */
    private fun onOpenClick(view: View) {
        // Falls back to a generic video type when no media info was read.
        IntentUtils.openWithChooser(this, videoUri, mediaInfo?.mimeType ?: "video/*", null)
    }

    /**
     * 回调 Activity 结果：处理 MediaDeleter 的删除确认（请求码 1001）
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 is handled. RESULT_OK leads to the same confirm dialog as a
        // direct successful delete, and any other result shows the cancel toast.
        if (requestCode != 1001) return
        if (resultCode == RESULT_OK) showDeleteConfirmDialog() else showCancelToast()
    }

    companion object {
        /**
         * 启动入口：构建 Intent 并启动 VideoResultActivity
         *
         * @param activity 调用方 Activity
         * @param videoUri 视频文件 URI
         */
        fun launch(activity: Activity, videoUri: Uri) {
            // A failure to start the activity is only printed, so the caller gets no signal.
            try {
                val intent = Intent(activity, VideoResultActivity::class.java)
                // The "uri" key must match the one read in initViews.
                intent.putExtra("uri", videoUri)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
