package compress.profile

import com.video.compress.model.SimpleCompressType
import com.video.compress.model.TargetFileSize

/**
 * Compression profile configuration.
 * 压缩配置类型，定义视频压缩的具体参数。
 *
 * 此密封类提供了四种压缩配置方式：自定义配置、快速模式、目标文件大小和目标分辨率。
 *
 */
sealed class CompressProfile(open val commonProfile: CommonProfile) {

    /**
     * Custom compress profile.
     *
     * 自定义压缩配置。
     *
     * @property customProfile 自定义配置的详细参数
     */
    data class CustomCompressProfile(
        override val commonProfile: CommonProfile,
        val customProfile: CustomSettings
    ) : CompressProfile(commonProfile)

    /**
     * Quick compress profile with predefined modes.
     *
     * 快速压缩配置，提供预定义的压缩模式。
     *
     * @property mode 简单压缩类型
     */
    data class QuickCompressProfile(
        override val commonProfile: CommonProfile,
        val mode: SimpleCompressType
    ) : CompressProfile(commonProfile)

    /**
     * Compress profile targeting specific file size.
     *
     * 基于目标文件大小的压缩配置。
     *
     * @property targetFileSize 目标文件大小配置
     */
    data class FileSizeCompressProfile(
        override val commonProfile: CommonProfile,
        val targetFileSize: TargetFileSize
    ) : CompressProfile(commonProfile)

    /**
     * Compression profile that targets a resolution. Like the other subclasses, it redeclares
     * commonProfile in its primary constructor, so the shared settings take part in equals,
     * hashCode, toString and copy along with the target.
     */
    data class ResolutionCompressProfile(
        override val commonProfile: CommonProfile,
        val targetResolution: TargetResolution
    ) : CompressProfile(commonProfile)
}
