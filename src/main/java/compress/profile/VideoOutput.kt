/*
 * Pairs an output video's Uri with its MediaInfo.
 */
package compress.profile

import android.net.Uri
import com.lorretec.media.MediaInfo

data class VideoOutput(
    val uri: Uri,
    val mediaInfo: MediaInfo,
)
