package com.github.garsario.features.video.merge2

/** How the clips are joined: one after another, or two at once, stacked top/bottom or side by side. */
enum class MergeStyle {
    SEQUENTIAL,
    VERTICAL,
    HORIZONTAL
}
