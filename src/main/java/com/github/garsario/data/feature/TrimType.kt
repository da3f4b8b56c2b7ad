package com.github.garsario.data.feature

/**
 * Trim modes of the trim screen: DEFAULT keeps [left, right], CUT_MIDDLE removes it and keeps the
 * sides, SPLIT cuts the video into parts at the split points. The id travels in TrimVideoParams.
 */
enum class TrimType(val id: Int) {
    DEFAULT(0),
    CUT_MIDDLE(1),
    SPLIT(2)
}
