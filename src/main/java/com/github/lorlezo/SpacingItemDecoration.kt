package com.github.lorlezo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] px between the cells of a [spanCount] grid; the last row gets
 * [bottomSpace] px below it so the bottom bar does not cover it.
 */
class SpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val bottomSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.top = if (position < spanCount) spacing else 0
        outRect.bottom = if (UiUtils.isInLastRow(spanCount, state.itemCount, position)) bottomSpace else spacing
    }
}
