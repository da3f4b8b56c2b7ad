/*
 * Carries an embedded cover image; the bitmap is mutable and may be null.
 */
package app.audio2

import android.graphics.Bitmap

data class CoverArt(
    var bitmap: Bitmap?, // 图片Bitmap
    val mimeType: String, // 图片MIME类型
    val description: String // 图片描述
)
