package app.permission

import android.Manifest
import android.content.Context
import android.os.Build
import com.lorretec.AndroidUtils

/**
 * The storage permissions a screen needs to list every saved photo and video.
 */
object PermissionHelper {

    /** From Android 13 the media permissions, before it the storage read permission. */
    fun getFullPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /** True only when every one of [permissions] is granted. */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { AndroidUtils.hasPermission(context, it) }
}
