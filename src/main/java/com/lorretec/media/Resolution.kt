/*
 * Holds a width and height pair that can be swapped for quarter-turn rotations and checked for
 * non-zero area.
 */
package com.lorretec.media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
public data class Resolution(
    val width: Int,
    val height: Int
) : Parcelable {

    /**
     * Only exactly 90 or 270 swaps the sides, so 1920x1080 at 90 becomes 1080x1920, while -90 or
     * 450 keep it unchanged.
     */
    public fun rotate(degree: Int): Resolution = if (degree == 90 || degree == 270) {
        Resolution(height, width)
    } else {
        Resolution(width, height)
    }

    public fun hasArea(): Boolean = width * height > 0

    public companion object {
        public fun empty(): Resolution = Resolution(0, 0)
    }
}
