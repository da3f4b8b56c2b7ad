package app.listener

import android.view.View

/**
 * Receives the clicked view and the item bound to it.
 */
fun interface OnItemClickListener<T> {
    fun onItemClick(view: View, item: T)
}
