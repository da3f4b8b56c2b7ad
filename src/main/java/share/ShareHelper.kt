package share

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri

/**
 * Sends one media file to another app through the system share sheet.
 */
object ShareHelper {
    /**
     * ACTION_SEND with [uri] as EXTRA_STREAM and read permission granted to the receiver. A blank
     * [mimeType] is sent as the any-type wildcard.
     */
    @JvmStatic
    fun share(activity: Activity, uri: Uri, mimeType: String?) {
        val type = if (mimeType.isNullOrBlank()) "*/*" else mimeType
        val intent = Intent(Intent.ACTION_SEND).apply {
            setType(type)
            putExtra(Intent.EXTRA_STREAM, uri)
            clipData = ClipData.newRawUri(null, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
