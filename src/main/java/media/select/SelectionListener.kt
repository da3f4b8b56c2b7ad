package media.select

import android.view.View
import com.lorretec.media.MediaStoreItem

/** Told by the picker adapters about taps and selection changes. */
interface SelectionListener {
    fun onSelectionLimitReached(selectedCount: Int, maxCount: Int, message: String)

    fun onSelectionChanged()

    fun onItemClick(view: View, position: Int, item: MediaStoreItem)
}
