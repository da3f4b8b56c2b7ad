/*
 * Holds the picker screen's state as StateFlows: sort order, a selected flag, filter text, item
 * list and current position. Each setter replaces the value, and because StateFlow skips equal
 * values, setting the same or an equal list emits nothing.
 */
package com.github.lorlezo

import androidx.lifecycle.ViewModel

import com.lorretec.media.MediaStoreItem
import com.github.lorlezo.sort.SortType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class ImageSelectViewModel : ViewModel() {

    /**
     * Starts with SortType.DATE_DESC; the other flows start false, empty or 0, and only read-only
     * views are exposed.
     */
    private val _sortType = MutableStateFlow(SortType.DATE_DESC)
    val sortType: StateFlow<SortType> = _sortType

    private val _selected = MutableStateFlow(false)
    val selected: StateFlow<Boolean> = _selected

    private val _filterText = MutableStateFlow("")
    val filterText: StateFlow<String> = _filterText

    private val _items = MutableStateFlow<ArrayList<MediaStoreItem>>(ArrayList())
    val items: StateFlow<ArrayList<MediaStoreItem>> = _items

    private val _currentPosition = MutableStateFlow(0)
    val currentPosition: StateFlow<Int> = _currentPosition

    fun setSelected(flag: Boolean) {
        _selected.value = flag
    }

    fun setFilterText(text: String) {
        _filterText.value = text
    }

    fun setCurrentPosition(currentPosition: Int) {
        _currentPosition.value = currentPosition
    }

    fun setItems(items: ArrayList<MediaStoreItem>) {
        _items.value = items
    }

    fun setSortType(sortType: SortType) {
        _sortType.value = sortType
    }
}
