/*
 * Builds the FFmpeg argument array that re-frames a video to a new aspect ratio. buildCommandArgs
 * first picks an even-sized output frame: the source size for the original ratio, otherwise a box
 * whose longer side is 1080. buildFilterGraph then picks one of two filter strings. FIT scales the
 * video to fit inside the box and pads the rest with a background color, while FILL scales it to
 * cover the box and crops the overflow from the center. The video is re-encoded with libx264 and
 * the audio is copied, and the object keeps no state between calls.
 */
package com.github.garsario.features.video

import android.graphics.Color
import app.picker.RatioOption
import com.github.garsario.features.video.ratio.FitMode
import java.util.Locale

/**
 * 视频比例改变命令辅助类
 *
 * 使用 FFmpeg scale + pad/crop 滤镜链进行比例改变，支持适应和填充两种模式。
 */
object VideoRatioChangeCmdHelper {

    /**
     * 构建 FFmpeg 命令行参数
     *
     * 使用 -filter_complex 滤镜图：
     * - FIT 模式（适应）: scale(等比缩放) -> pad(填充背景色)
     * - FILL 模式（填充）: scale(等比缩放) -> crop(裁剪居中)
     *
     * @param inputPath 输入视频路径
     * @param outputPath 输出文件路径
     * @param originalWidth 原始视频宽度
     * @param originalHeight 原始视频高度
     * @param targetRatio 目标比例（RatioOption）
     * @param fitMode 适应模式（FIT 或 FILL）
     * @param backgroundColor FIT 模式下的背景填充颜色
     * @return 命令参数数组
     */
    fun buildCommandArgs(
        inputPath: String,
        outputPath: String,
        originalWidth: Int,
        originalHeight: Int,
        targetRatio: RatioOption,
        fitMode: FitMode,
        backgroundColor: Int
    ): Array<String> {
        // Argument order matters to FFmpeg: "-y" overwrites an existing output, and the input
        // comes before the filter and codec options that apply to the output.
        val cmd = mutableListOf<String>()
        cmd += "-y"
        cmd += "-i"
        cmd += inputPath

        val originalRatio = originalWidth.toFloat() / originalHeight.toFloat()
        val targetAspectRatio = when {
            // Trimming both sides to even here makes the ratio match the output size chosen below,
            // e.g. 1921x1081 becomes 1920x1080, ratio 1.777…
            targetRatio.isOriginal -> (originalWidth / 2 * 2).toFloat() / (originalHeight / 2 * 2).toFloat()
            else -> targetRatio.getAspectRatio()
        }

        // 计算目标输出尺寸（保持合理的像素大小，确保偶数）
        val (targetWidth, targetHeight) = if (targetRatio.isOriginal) {
            // For the original ratio, the output keeps the source size, trimmed down to even
            // numbers. The scale step then nearly matches it, and pad or crop has a small offset.
            (originalWidth / 2 * 2) to (originalHeight / 2 * 2)
        } else {
            // 基于 1080p 计算目标尺寸
            val maxDimension = 1080
            // The longer side is fixed at 1080. For 16:9, the height is 1080/1.777 = 607, raised
            // to 608, giving 1080x608. For 9:16, the width is 1080*0.5625 = 607, raised to 608,
            // giving 608x1080. For 1:1 the result is 1080x1080.
            var width: Int
            var height: Int
            if (targetAspectRatio >= 1.0f) {
                // 横向比例（如 16:9）
                width = maxDimension
                height = (maxDimension / targetAspectRatio).toInt()
            } else {
                // 纵向比例（如 9:16）
                width = (maxDimension * targetAspectRatio).toInt()
                height = maxDimension
            }
            // 确保偶数
            if (width % 2 != 0) width += 1
            // Raising an odd value by one skews the real output ratio slightly away from
            // targetAspectRatio, which the filter builders still use for their branch choice.
            if (height % 2 != 0) height += 1
            width to height
        }

        // 构建滤镜图
        val filterComplex = buildFilterGraph(
            originalWidth = originalWidth,
            originalHeight = originalHeight,
            targetWidth = targetWidth,
            targetHeight = targetHeight,
            originalRatio = originalRatio,
            targetAspectRatio = targetAspectRatio,
            fitMode = fitMode,
            backgroundColor = backgroundColor
        )

        // CRF 23 with the fast preset trades size for speed, and "-c:a copy" passes the audio
        // through without re-encoding; the output path must stay the last argument.
        cmd += "-filter_complex"
        cmd += filterComplex
        cmd += "-c:v"
        cmd += "libx264"
        cmd += "-preset"
        cmd += "fast"
        cmd += "-crf"
        cmd += "23"
        cmd += "-c:a"
        cmd += "copy"
        cmd += outputPath

        return cmd.toTypedArray()
    }

    /**
     * 构建 FFmpeg 滤镜图字符串
     */
    private fun buildFilterGraph(
        originalWidth: Int,
        originalHeight: Int,
        targetWidth: Int,
        targetHeight: Int,
        originalRatio: Float,
        targetAspectRatio: Float,
        fitMode: FitMode,
        backgroundColor: Int
    ): String {
        // The color is converted even for FILL, which ignores it.
        val bgColorHex = toHexColor(backgroundColor)

        return when (fitMode) {
            FitMode.FIT -> buildFitFilter(
                originalWidth, originalHeight, targetWidth, targetHeight,
                originalRatio, targetAspectRatio, bgColorHex
            )
            FitMode.FILL -> buildFillFilter(
                originalWidth, originalHeight, targetWidth, targetHeight,
                originalRatio, targetAspectRatio
            )
        }
    }

    /**
     * FIT 模式：scale 等比缩放 + pad 填充背景色
     *
     * 先将视频等比缩放到能完全放入目标区域内，再用 pad 填充背景色以居中。
     */
    private fun buildFitFilter(
        originalWidth: Int,
        originalHeight: Int,
        targetWidth: Int,
        targetHeight: Int,
        originalRatio: Float,
        targetAspectRatio: Float,
        bgColorHex: String
    ): String {
        // Worked case: source 1920x1080 (1.777) into a 608x1080 box (0.5625). The source is wider,
        // so the width is 608 and the height is 608/1.777 = 342. That gives padX 0 and padY
        // (1080-342)/2 = 369, so the video sits in a vertical band with color above and below.
        val scaledWidth: Int
        val scaledHeight: Int

        // 计算缩放后尺寸，使视频完整放入目标区域
        if (originalRatio > targetAspectRatio) {
            // 原始更宽 -> 以目标宽度为准
            scaledWidth = targetWidth
            scaledHeight = (targetWidth / originalRatio).toInt()
        } else {
            // 原始更高 -> 以目标高度为准
            scaledHeight = targetHeight
            scaledWidth = (targetHeight * originalRatio).toInt()
        }

        // 确保偶数
        val safeScaledWidth = roundUpToEven(scaledWidth)
        val safeScaledHeight = roundUpToEven(scaledHeight)

        // Both operands are even, so the halving is exact and the picture is centred with equal
        // margins.
        val padX = (targetWidth - safeScaledWidth) / 2
        val padY = (targetHeight - safeScaledHeight) / 2

        // The labelled link [scaled] feeds the scale output into pad, whose arguments are
        // width:height:x:y:color. Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(
            Locale.US,
            "[0:v]scale=%d:%d[scaled];[scaled]pad=%d:%d:%d:%d:%s",
            safeScaledWidth, safeScaledHeight,
            targetWidth, targetHeight,
            padX, padY,
            bgColorHex
        )
    }

    /**
     * FILL 模式：scale 等比缩放 + crop 裁剪居中
     *
     * 先将视频等比缩放到能完全覆盖目标区域，再裁剪到目标尺寸。
     */
    private fun buildFillFilter(
        originalWidth: Int,
        originalHeight: Int,
        targetWidth: Int,
        targetHeight: Int,
        originalRatio: Float,
        targetAspectRatio: Float
    ): String {
        // Worked case: source 1920x1080 into a 608x1080 box. The source is wider, so the height is
        // 1080 and the width is 1080*1.777 = 1920. That gives cropX (1920-608)/2 = 656 and cropY
        // 0, keeping the middle 608 columns.
        val scaledWidth: Int
        val scaledHeight: Int

        // 计算缩放后尺寸，使视频完整覆盖目标区域
        if (originalRatio > targetAspectRatio) {
            // 原始更宽 -> 以目标高度为准
            scaledHeight = targetHeight
            scaledWidth = (targetHeight * originalRatio).toInt()
        } else {
            // 原始更高 -> 以目标宽度为准
            scaledWidth = targetWidth
            scaledHeight = (targetWidth / originalRatio).toInt()
        }

        // 确保偶数
        val safeScaledWidth = roundUpToEven(scaledWidth)
        val safeScaledHeight = roundUpToEven(scaledHeight)

        val cropX = (safeScaledWidth - targetWidth) / 2
        val cropY = (safeScaledHeight - targetHeight) / 2

        // Here scale and crop are joined with a comma in one chain, so no link label is needed.
        return String.format(
            Locale.US,
            "[0:v]scale=%d:%d,crop=%d:%d:%d:%d",
            safeScaledWidth, safeScaledHeight,
            targetWidth, targetHeight,
            cropX, cropY
        )
    }

    /**
     * 将 Android Color Int 转换为 FFmpeg 十六进制颜色格式
     * 如 Color.BLACK -> "0x000000"
     */
    private fun toHexColor(color: Int): String {
        // Only the red, green and blue channels are used, so any alpha in the color is dropped.
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return String.format(Locale.US, "0x%02X%02X%02X", r, g, b)
    }

    /**
     * 将数字向上取整为偶数
     */
    private fun roundUpToEven(value: Int): Int {
        // Odd values go up by one, e.g. 341 becomes 342.
        return if (value % 2 == 0) value else value + 1
    }
}
