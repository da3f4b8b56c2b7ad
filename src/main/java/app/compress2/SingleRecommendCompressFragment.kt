/*
 * Builds the output resolutions offered for compressing one video, shows the chosen one in the
 * summary view and launches the compression. populateResolutions turns the host activity's
 * metadata into presets below the source height plus the source size, using createPreset and
 * createOriginalPreset for size estimates. It keeps the earlier choice by its height key.
 * selectedIndex is the shared state: the bottom sheet's callback writes it, updateSelectedInfo
 * shows it and startCompress reads it. All data comes from a SingleCompressActivity host.
 */
package app.compress2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialog.DialogHelper
import app.files.TimestampNames
import app.estimate.CompressedSizeCalculator
import app.media4.FileSizeFormatter2
import app.ui.FormatUtils
import app.ui.binding2.ResolutionBottomSheetBinding
import app.ui.binding2.SingleCompressRecommendBinding
import com.lorretec.media.VideoMetaData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.github.garsario.features.processing.ProcessingWithResultActivity
import com.video.compress.R
import com.video.compress.data.SingleVideoCompressParams
import com.video.compress.func.SingleCompressActivity
import compress.FFmpegEngine
import video.compressor.converter.SingleVideoCompressor

class SingleRecommendCompressFragment : Fragment() {
    
    /**
     * Set only between onCreateView and onDestroyView. Outside that span, binding throws
     * IllegalStateException, so any method that writes to the view, refreshResolutions included,
     * must run while the view exists.
     */
    private var _binding: SingleCompressRecommendBinding? = null
    private val binding: SingleCompressRecommendBinding
        get() = checkNotNull(_binding)

    // 分辨率列表
    private val resolutions = mutableListOf<RecommendResolutionItem>()
    /**
     * Index into resolutions, -1 before the first populate. After populateResolutions it always
     * points at an existing item.
     */
    private var selectedIndex = -1

    // 视频压缩分辨率预设
    data class ResolutionPreset(val width: Int, val height: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SingleCompressRecommendBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = (this.activity as? SingleCompressActivity)
        val metaData = activity?.videoMetaData
        // Without valid metadata the list stays empty, nothing is bound and neither row gets a
        // click listener.
        if (metaData != null && metaData.isValid) {
            // 设置原始文件大小
            binding.tvFileSizeOrigin.text = getString(
                R.string.format_size,
                FormatUtils.formatFileSize2(metaData.size)
            )

            // 初始化分辨率选项
            populateResolutions(metaData)

            // 更新当前选择的信息
            updateSelectedInfo()

            // 设置点击事件
            binding.itemResolution.setOnClickListener {
                // 显示 BottomSheetDialog 列表
                showResolutionSheet()
            }

            binding.ivHelp.setOnClickListener {
                // 显示提示对话框
                DialogHelper.createBuilder(requireContext())
                    .setMessage(R.string.video_compression_tip_message)
                    .setPositiveButton(com.github.valmedex.admob.R.string.cl_ok, null)
                    .show()
            }
        }
    }

    /**
     * 创建等比例预设（保持原始宽高比）
     * @param targetHeight 目标高度（像素）
     * @param originalWidth 原始宽度（像素）
     * @param originalHeight 原始高度（像素）
     * @param originalSize 原始文件大小（字节），用于计算压缩百分比
     */
    private fun createPreset(targetHeight: Int, originalWidth: Int, originalHeight: Int, originalSize: Long): RecommendResolutionItem {
        // 计算等比例宽度，保持原始宽高比
        val scaleFactor = targetHeight.toFloat() / originalHeight
        // Width keeps the source aspect ratio and is truncated. For example, a 1280×720 source at
        // 480 gives 1280*480/720 = 853.33, which becomes 853.
        val targetWidth = (originalWidth * targetHeight / originalHeight.toFloat()).toInt()

        // 估算压缩后的文件大小
        val activity = (this.activity as? SingleCompressActivity)
        // The estimate uses the activity's video bitrate. The percentage below divides by the
        // originalSize parameter instead.
        val videoBitrate: Long = activity?.getVideoBitrate() ?: 0

        val audioBitrate: Long = activity?.getAudioBitrate() ?: 0
        val trimmDuration: Long = activity?.getTrimmedDuration() ?: 0
        val scale = scaleFactor.toDouble()
        // The video bit rate is scaled by the square of the height ratio, which is the pixel-count
        // ratio, while audio is kept as is. For example, 720 from 1080 scales 4,000,000 bit/s of
        // video by 0.444 to about 1,777,778. A non-SingleCompressActivity host gives zero bit
        // rates and duration.
        val estimatedSize = CompressedSizeCalculator.calculate(
            videoBitrate * scale * scale + audioBitrate,
            trimmDuration
        )

        // 确保宽高为偶数
        fun roundDownToEven(value: Int): Int = if (value % 2 == 0) value else value - 1

        // Odd values lose one pixel, so 853 becomes 852. The heights in the preset table are
        // already even.
        val outputWidth = roundDownToEven(targetWidth)
        val outputHeight = roundDownToEven(targetHeight)

        // resolutionIndex holds the target height and is the key used to restore a choice. For
        // percentValue, an estimate of 30 MB from a 100 MB file gives (1 − 0.3) × 100 = 70, and an
        // estimate above the file size gives a negative number.
        return RecommendResolutionItem(
            resolutionIndex = targetHeight,
            resolutionLabel = "${targetHeight}P",
            percentValue = ((1 - estimatedSize.toFloat() / originalSize) * 100).toInt(),
            fileSizeBytes = estimatedSize,
            isOriginalFormat = false,
            outputWidthPx = outputWidth,
            outputHeightPx = outputHeight
        )
    }

    /**
     * 创建原始分辨率预设
     */
    private fun createOriginalPreset(originalWidth: Int, originalHeight: Int, originalSize: Long): RecommendResolutionItem {
        // 获取原始文件大小
        val originalActivity = activity as? SingleCompressActivity
        val trimmedDuration: Long = originalActivity?.getTrimmedDuration() ?: 0L

        val activity = (this.activity as? SingleCompressActivity)
        val totalDuration: Long = activity?.getVideoDurationMs() ?: 0L

        // 只有在原始视频时长 > 截取时长时才压缩文件大小，否则保持原大小
        val fileSize = if (totalDuration > 0 && trimmedDuration > 0 && totalDuration > trimmedDuration) {
            // For example, a 100 MB, 60 s video trimmed to 15 s gives 25 MB. With no trim, an
            // unknown duration or another host, the full size is kept.
            val durationRatio = trimmedDuration.toFloat() / totalDuration
            (originalSize * durationRatio).toLong()
        } else {
            originalSize
        }

        // The key is the source height. It never collides with a preset key, because
        // populateResolutions drops presets equal to that height.
        return RecommendResolutionItem(
            resolutionIndex = originalHeight,
            resolutionLabel = getString(R.string.original_resolution),
            percentValue = 0, // 原始分辨率不需要显示百分比
            fileSizeBytes = fileSize,
            isOriginalFormat = true,
            outputWidthPx = originalWidth,
            outputHeightPx = originalHeight
        )
    }

    /**
     * 显示分辨率选择的 BottomSheetDialog
     */
    private fun showResolutionSheet() {
        val context = context ?: return

        // 重新计算分辨率列表（确保最新数据）
        val activity = (this.activity as? SingleCompressActivity)
        val metaData = activity?.videoMetaData ?: return
        if (!metaData.isValid) return
        // The list is rebuilt on each opening, so the estimates use the activity's current
        // durations and bit rates.
        populateResolutions(metaData)

        // 创建 BottomSheetDialog
        val dialog = BottomSheetDialog(context)
        val dialogBinding = ResolutionBottomSheetBinding.inflate(layoutInflater)

        // 设置 RecyclerView
        dialogBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter shares the fragment's resolutions list itself. A tap writes selectedIndex
        // and refreshes the summary at once, while the confirm button only closes the sheet.
        val adapter = ResolutionAdapter(resolutions) { index ->
            // 点击列表项时更新选中位置
            selectedIndex = index
            updateSelectedInfo()
        }

        // 设置当前选中项
        adapter.updateSelectedPosition(selectedIndex)

        // The selection was set just before attaching, so the first bind already checks the
        // current row.
        dialogBinding.recyclerView.adapter = adapter

        dialogBinding.ivConfirm.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(dialogBinding.root)
        dialog.show()
    }
    
    /**
     * 刷新分辨率列表
     */
    fun refreshResolutions() {
        // Recomputes every estimate from the activity's current values and keeps the chosen height
        // when it still exists.
        val activity = (this.activity as? SingleCompressActivity)
        val metaData = activity?.videoMetaData
        if (metaData != null && metaData.isValid) {
            populateResolutions(metaData)
            updateSelectedInfo()
        }
    }
    
    /**
     * 更新当前选择的信息
     */
    private fun updateSelectedInfo() {
        // 检查索引有效性
        if (selectedIndex < 0 || selectedIndex >= resolutions.size) {
            // 如果索引无效，使用中间值
            selectedIndex = if (resolutions.isNotEmpty()) resolutions.size / 2 else 0
            // The invalid index is replaced by the middle item, but the labels are not updated on
            // this call.
            return
        }

        // 获取选中的分辨率
        val selectedResolution = resolutions[selectedIndex]

        // 更新分辨率、输出尺寸和文件大小
        binding.tvResolution.text = selectedResolution.resolutionLabel
        binding.tvOutputResolution.text = "${selectedResolution.outputWidthPx}×${selectedResolution.outputHeightPx}"
        if (selectedResolution.isOriginalFormat) {
            binding.tvFileSize.text = FileSizeFormatter2.format(selectedResolution.fileSizeBytes)
        } else {
            binding.tvFileSize.text = FileSizeFormatter2.format(selectedResolution.fileSizeBytes)
        }
    }
    
    /**
     * 获取当前选中项的分辨率标识
     */
    fun getSelectedItemKey(): Int {
        // populateResolutions reads this before clearing the list, to find the same height in the
        // rebuilt one. With no valid selection the method returns half the list size, and 0 for an
        // empty list, which populateResolutions treats as no saved choice.
        return if (selectedIndex >= 0 && selectedIndex < resolutions.size) {
            resolutions[selectedIndex].resolutionIndex
        } else if (resolutions.isNotEmpty()) {
            // 如果没有选中项，返回中间位置
            resolutions.size / 2
        } else {
            0
        }
    }
    
    /**
     * 填充可用的分辨率列表
     */
    private fun populateResolutions(metaData: VideoMetaData) {
        val videoResolution = metaData.getResolution()
        val originalWidth = videoResolution.width
        val originalHeight = videoResolution.height
        val fileSizeBytes = metaData.size

        // 视频压缩分辨率标准列表
        val commonResolutions = listOf(
            ResolutionPreset(240, 240),
            ResolutionPreset(320, 320),
            ResolutionPreset(360, 360),
            ResolutionPreset(480, 480),
            ResolutionPreset(640, 640),
            ResolutionPreset(720, 720),
            ResolutionPreset(1080, 1080)
        )

        // 保存当前选择的分辨率索引
        val currentSelectedKey = getSelectedItemKey()

        // 清空列表
        resolutions.clear()

        // 过滤出小于原始高度的预设，确保不超过原始画质
        for (resolution in commonResolutions) {

            // Keeps only heights strictly below the source. For example, a 1080-high source gets
            // the six presets from 240 to 720. Only height is compared here.
            if (resolution.height <= originalHeight && resolution.height != originalHeight) {
                val preset = createPreset(
                    targetHeight =  resolution.height,
                    originalWidth = originalWidth,
                    originalHeight = originalHeight,
                    originalSize = fileSizeBytes
                )
                resolutions.add(preset)
            }
        }

        // 添加原始分辨率（放在列表底部）
        val originalPreset = createOriginalPreset(
            originalWidth = originalWidth,
            originalHeight = originalHeight,
            originalSize = fileSizeBytes
        )
        // The original preset is always added, so the list is never empty and size / 2 below is
        // always valid. With no earlier choice, or a saved height that is missing now, the middle
        // item is chosen: index 3 of seven items, which is 480P for a 1080 source.
        resolutions.add(originalPreset)

        // 尝试恢复之前的选择
        val index = if (currentSelectedKey > 0) {
            // 根据 resolutionIndex（标识符）查找并恢复之前的选择
            resolutions.indexOfFirst { it.resolutionIndex == currentSelectedKey }
        } else {
            -1
        }

        // 恢复之前的选择或选择中间分辨率
        selectedIndex = if (index >= 0) {
            // 成功恢复之前的选择
            index
        } else if (currentSelectedKey <= 0 && selectedIndex >= 0 && selectedIndex < resolutions.size) {
            // 保持当前索引（如果有效）
            selectedIndex
        } else {
            // 默认选择中间分辨率
            resolutions.size / 2
        }
    }

    /**
     * Compresses the trimmed range to the chosen preset: its size, and the video bit rate scaled
     * by the pixel count, as the estimate assumes.
     */
    fun startCompress(codec: String?) {
        // Nothing starts when the host is another activity, nothing is selected or the metadata is
        // null.
        val activity = this.activity as? SingleCompressActivity ?: return
        val item = resolutions.getOrNull(selectedIndex) ?: return
        // scale is 1 for the original preset. For example, 480 from 1080 keeps 0.444² ≈ 0.198 of
        // the video bit rate.
        val scale = item.outputHeightPx.toDouble() / (activity.videoMetaData ?: return).getResolution().height
        // Without a trimmer the range falls back to start 0 and end -1.
        val range = activity.trimmer?.getTimeRange()
        val params = SingleVideoCompressParams(
            activity.videoUri, activity.getTrimmedDuration(), item.outputWidthPx, item.outputHeightPx,
            (activity.getVideoBitrate() * scale * scale).toInt(), TimestampNames.timestampedFileName("mp4"),
            FFmpegEngine.getOutputDirectory(), range?.start ?: 0L, range?.end ?: -1L, codec
        )
        // The parameters, including a timestamped .mp4 name in FFmpegEngine's output directory, go
        // to ProcessingWithResultActivity together with the SingleVideoCompressor class.
        ProcessingWithResultActivity.start(activity, SingleVideoCompressor::class.java, params)
    }
}
