package app.ffmpeg

object FFmpegCropCommandBuilder {
    /**
     * @param videoPath 原始视频
     * @param dstPath 输出视频
     * @param width 裁剪宽度
     * @param height 裁剪高度
     * @param x 起始X坐标
     * @param y 起始Y坐标
     * @param useH265 是否使用H265编码
     * @param crf 目标视频质量（默认H265:28 H264:23）
     * @param preset 编码速度预设（默认fast）
     */
    fun buildCropCommand(
        videoPath: String,
        dstPath: String,
        width: Int,
        height: Int,
        x: Int,
        y: Int,
        useH265: Boolean = true, // 默认使用H265
        crf: Int? = null,
        preset: String? = null
    ): Array<String> {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        val cropFilter = String.format(
            java.util.Locale.US,
            "crop=%d:%d:%d:%d", // FFmpeg裁剪参数顺序：宽度:高度:x:y
            width, height, x, y
        )

        // 根据编码类型选择不同的编码器和默认质量
        val (codec, defaultCrf) = if (useH265) {
            "libx265" to 28 // H265默认CRF
        } else {
            "libx264" to 23 // H264默认CRF
        }

        // An explicit crf overrides the default whichever codec is chosen. The defaults are 28 for
        // libx265 and 23 for libx264.
        val finalCrf = crf ?: defaultCrf
        val finalPreset = preset ?: "fast"
        // Element 0 is the program name "ffmpeg". The -y flag overwrites an existing dstPath, and
        // audio is copied without re-encoding.
        return arrayOf(
            "ffmpeg",
            "-y",          // 自动覆盖
            "-i", videoPath,          // 输入
            "-filter:v", cropFilter,  // 视频滤镜
            "-c:v", codec,           // 视频编码器
            "-preset", finalPreset, // 编码速度预设
            "-crf", finalCrf.toString(),   // 质量参数
            "-c:a", "copy",          // 保持音频不变
            dstPath                  // 输出
        )
    }
}
