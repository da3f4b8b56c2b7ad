package com.lorretec.media

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * MediaStore响应结果
 *
 * @property info 媒体信息
 * @property uri 文件Uri
 */
@Parcelize
public data class MediaStoreItem(val uri: Uri, val info: MediaInfo) : Parcelable
