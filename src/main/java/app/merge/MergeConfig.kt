/*
 * Holds the merge style, an optional ratio item and a resolution string, with defaults.
 */
package app.merge

import com.github.garsario.features.video.merge2.MergeStyle

data class MergeConfig(
    val mergeStyle: MergeStyle = MergeStyle.SEQUENTIAL,
    val ratioItem: RatioItem? = null,
    val resolution: String = "1080p"
)
