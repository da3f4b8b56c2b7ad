package com.lorretec.media

import android.os.Build
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import mime.isAudioMimeType
import mime.isImageMimeType
import mime.isVideoMimeType

/**
 * 媒体信息
 *
 * @property id 文件Id
 * @property displayName 显示名称
 * @property mimeType Mime类型
 * @property data 文件路径
 * @property relativePath 相对路径
 * @property size 文件大小
 * @property dateAdded 添加时间
 * @property dateModified 最近修改时间
 * @property dateTaken 照片拍摄时间
 * @property width 媒体宽度
 * @property height 媒体高度
 * @property rotate 照片旋转角度
 * @property duration 媒体时长
 * @property xmp xmp元数据
 */
@Parcelize
public data class MediaInfo(
    var id: Long = 0L,
    var displayName: String = "",
    var mimeType: String = "",
    @Deprecated("Use relativePath instead")
    var data: String = "",
    var relativePath: String = "",
    var size: Long = 0L,
    var dateAdded: Long = 0L,
    var dateModified: Long = 0L,
    var dateTaken: Long = 0L,
    var width: Int = 0,
    var height: Int = 0,
    var rotate: Int = 0,
    var duration: Long = 0L,
    var xmp: String = ""
) : Parcelable {

    /** 文件路径，Android Q 及以上 data 为空时返回相对路径 */
    public val path: String get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) data.ifEmpty { relativePath } else data

    /**
     * Size as displayed: stored width and height are swapped only when rotate is exactly 90 or
     * 270, e.g. 4000x3000 with rotate 90 gives 3000x4000. Other values, including 180, -90 or 450,
     * keep the stored order.
     */
    public val resolution: Resolution
        get() = if (rotate == 90 || rotate == 270) {
            Resolution(height, width)
        } else {
            Resolution(width, height)
        }

    /**
     * These type checks look only at mimeType, never at the displayName extension.
     */
    public fun isImage(): Boolean = mimeType.isImageMimeType()

    public fun isVideo(): Boolean = mimeType.isVideoMimeType()

    public fun isAudio(): Boolean = mimeType.isAudioMimeType()
}
