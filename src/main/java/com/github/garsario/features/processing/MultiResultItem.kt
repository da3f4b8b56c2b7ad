package com.github.garsario.features.processing

import android.net.Uri
import com.lorretec.media.MediaInfo

/**
 * The id identifies the item, and mediaInfo may be absent.
 */
data class MultiResultItem(
    val id: Long,
    val uri: Uri,
    val mediaInfo: MediaInfo? = null,
)
