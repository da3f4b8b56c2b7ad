/*
 * Base RecyclerView adapter over media store items that keeps the shown list, an ordered list of
 * selected items and an optional filter string. Subclasses bind rows with highlightName for the
 * matched text and getOneBasedPosition for an item's place in the selection. toggleSelection
 * changes the selection, refreshes each row whose order number may change and then calls the
 * listener. replaceItems and setItemsAndFilter only swap fields and notify nothing.
 */
package com.github.lorlezo

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import androidx.recyclerview.widget.RecyclerView

import com.lorretec.media.MediaStoreItem

import media.select.SelectionListener

import java.util.Locale

abstract class AbsContentAdapter<VH : RecyclerView.ViewHolder>() : RecyclerView.Adapter<VH>() {

    companion object {
        /**
         * Passed as the notifyItemChanged payload, so a subclass bind can tell a selection-only
         * change from a full rebind.
         */
        const val SELECTION_CHANGED = "selection_changed"
    }

    // 当前已选择的文件
    @JvmField
    val selectedItems: ArrayList<MediaStoreItem> = ArrayList()

    // 当前列表选中项数量
    val selectedCount: Int
        get() = selectedItems.size

    // 当前列表显示项
    @JvmField
    protected var items: List<MediaStoreItem>? = null

    var filterText: String? = null

    // 当前选中回调监听器
    @JvmField
    protected var selectionListener: SelectionListener? = null

    @JvmField
    protected var style: SelectStyle? = null

    fun currentItems(): List<MediaStoreItem>? {
        return items
    }

    protected fun highlightName(displayName: String): CharSequence {
        if (TextUtils.isEmpty(filterText)) {
            return displayName
        }
        val filterText = filterText!!
        // The search ignores case in the default locale and finds only the first match; for filter
        // "cat" and name "MyCat.jpg" the index is 2 and the red span covers characters 2 to 5.
        val index = displayName.lowercase(Locale.getDefault()).indexOf(filterText.lowercase(Locale.getDefault()))
        if (index != -1) {
            val spannable: Spannable = SpannableString(displayName)
            val colorSpan = ForegroundColorSpan(Color.RED)
            spannable.setSpan(colorSpan, index, index + filterText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            return spannable
        }

        return displayName
    }

    /**
     * Returns false for 0, which is what getOneBasedPosition gives for an unselected item.
     */
    protected fun multiSelectPosValid(pos: Int): Boolean {
        return pos > 0
    }

    // 获取选中项序号
    protected fun getOneBasedPosition(item: MediaStoreItem?): Int {
        // Items are matched by equals; with selection [A, B] this gives 2 for B and 0 for an item
        // that is not selected.
        return selectedItems.indexOfFirst { it == item } + 1
    }

    fun restoreSelection(savedItems: ArrayList<MediaStoreItem>) {
        selectedItems.clear()
        selectedItems.addAll(savedItems)
        notifyDataSetChanged()
    }

    // Replaces the shown items and clears the filter text
    fun replaceItems(items: List<MediaStoreItem>?) {
        filterText = ""
        this.items = items
    }

    open fun setOnSelectionListener(listener: SelectionListener?) {
        selectionListener = listener
    }

    fun setSelectStyle(style: SelectStyle?) {
        this.style = style
    }

    // 选中/取消选中项
    fun toggleSelection(mediaItem: MediaStoreItem, position: Int) {
        val selected = selectedItems.contains(mediaItem)
        // Before a removal the rows of all selected items are gathered, since removing shifts
        // later order numbers: in [A, B, C], removing A makes B 1 and C 2.
        val affectedPositions = if (selected) {
            selectedItems.map { item ->
                items?.indexOf(item) ?: -1
            }.filter { it >= 0 }.toMutableList()
        } else {
            mutableListOf()
        }

        if (selected) {
            selectedItems.remove(mediaItem)
        } else {
            selectedItems.add(mediaItem)
        }

        val newPositions = selectedItems.map { item ->
            items?.indexOf(item) ?: -1
        }.filter { it >= 0 }
        val refreshItems = mutableSetOf<Int>()
        refreshItems.add(position)
        refreshItems.addAll(affectedPositions)
        refreshItems.addAll(newPositions)

        refreshItems.forEach { index ->
            if (index >= 0) {
                notifyItemChanged(index, SELECTION_CHANGED)
            }
        }

        selectionListener?.onSelectionChanged()
    }

    fun setItemsAndFilter(items: ArrayList<MediaStoreItem>?, filterText: String?) {
        this.filterText = filterText
        this.items = items
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
