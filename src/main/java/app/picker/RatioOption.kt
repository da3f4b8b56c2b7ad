/*
 * A parcelable aspect-ratio choice that yields a float ratio and a display label.
 */
package app.picker

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RatioOption(
    val widthRatio: Int,
    val heightRatio: Int,
    val isOriginal: Boolean = false,
    val displayName: String = ""
) : Parcelable {
    fun getAspectRatio(): Float {
        // A zero height gives 1.0 instead of an infinite result. For example, 16:9 gives about
        // 1.78.
        return if (heightRatio == 0) 1.0f else widthRatio.toFloat() / heightRatio
    }

    fun getLabel(): String {
        if (isOriginal) {
            return displayName.ifEmpty { "Original" }
        }
        return "$widthRatio:$heightRatio"
    }
}
