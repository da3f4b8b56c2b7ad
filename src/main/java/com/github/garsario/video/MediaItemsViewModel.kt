/*
 * Keeps a list of media store items and an optional selection in state flows for collectors to
 * observe. addItems publishes a copied, extended list, while setItems and setSelection replace the
 * current value outright.
 */
package com.github.garsario.video

import androidx.lifecycle.ViewModel
import com.lorretec.media.MediaStoreItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import selection.MediaSelection

class MediaItemsViewModel : ViewModel() {

    private val _items = MutableStateFlow(arrayListOf<MediaStoreItem>())

    val items: StateFlow<ArrayList<MediaStoreItem>> = _items


    private val _selection = MutableStateFlow<MediaSelection?>(null)
    val selection: StateFlow<MediaSelection?> = _selection

    fun addItems(items: List<MediaStoreItem>) {
        // A new list is set, so collectors receive the added items.
        _items.value = ArrayList(_items.value).apply { addAll(items) }
    }

    fun setItems(items: ArrayList<MediaStoreItem>) {
        // The given list is stored as is, so changing it in place later does not notify
        // collectors.
        _items.value = items
    }

    fun setSelection(selection: MediaSelection?) {
        _selection.value = selection
    }
}
