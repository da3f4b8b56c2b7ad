/*
 * Pairs one output's id and content URI with media info that may be absent.
 */
package com.github.garsario.features.processing

import android.net.Uri
import com.lorretec.media.MediaInfo

data class MultiResultItem(
    val itemId: Long,
    val contentUri: Uri,
    val info: MediaInfo? = null,
)
