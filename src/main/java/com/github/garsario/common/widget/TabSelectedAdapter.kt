/*
 * Adapts a two-Int lambda into SegmentTabLayout's tab selection listener, forwarding both
 * positions unchanged.
 */
package com.github.garsario.common.widget

class TabSelectedAdapter(
    private val listener: (Int, Int) -> Unit
) : SegmentTabLayout.OnTabSelectedListener {
    override fun onTabSelected(
        position: Int,
        lastPosition: Int
    ) {
        // New position first, then the previously selected one.
        listener(position, lastPosition)
    }
}
