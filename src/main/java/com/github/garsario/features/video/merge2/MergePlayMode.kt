package com.github.garsario.features.video.merge2

/** Preview playback: clips in turn, or two clips at once on one screen. */
enum class MergePlayMode {
    SEQUENTIAL,
    SCREEN_MERGE
}
