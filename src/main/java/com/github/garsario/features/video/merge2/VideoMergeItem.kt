/*
 * Describes one clip for merging, with its source size, rotation and a trim range in milliseconds,
 * and is parcelable so it can be passed between components. The computed properties turn rotation
 * into display size and the trim range into a length and fractions of the full duration.
 */
package com.github.garsario.features.video.merge2

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoMergeItem(
    val uri: Uri,
    val fileName: String,
    val duration: Long,
    val width: Int = 0,
    val height: Int = 0,
    val rotation: Int = 0,
    var trimStartMs: Long = 0L,
    var trimEndMs: Long = duration,
    var includeAudio: Boolean = true,
    var thumbnailPaths: List<String> = emptyList(),
    var currentPlaybackProgress: Float = 0f
) : Parcelable {

    /**
     * A 90 or 270 degree rotation swaps the sides, so a 1920x1080 clip at 90 shows as 1080 wide.
     */
    val displayWidth: Int
        get() = if (rotation == 90 || rotation == 270) height else width

    val displayHeight: Int
        get() = if (rotation == 90 || rotation == 270) width else height

    /**
     * An end before the start gives zero, not a negative length.
     */
    val trimmedDurationMs: Long
        get() = (trimEndMs - trimStartMs).coerceAtLeast(0L)

    /**
     * Example: duration 10000 with trimStartMs 2500 gives 0.25; a zero duration gives 0 here and 1
     * for the end, the full range.
     */
    val trimStartFraction: Float
        get() = if (duration > 0) trimStartMs.toFloat() / duration else 0f

    val trimEndFraction: Float
        get() = if (duration > 0) trimEndMs.toFloat() / duration else 1f
}
