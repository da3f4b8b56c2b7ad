package app.media2

import android.database.Cursor
import android.net.Uri

/**
 * Turns one MediaLoader cursor row into an item and keeps the items it made.
 */
interface ItemCollector<T> {
    fun handleRecord(
        id: Long,
        cursor: Cursor,
        projections: ArrayList<String>,
        uri: Uri,
        displayName: String?,
        mimeType: String?,
        size: Long,
        dateAdded: Long,
        dateModified: Long,
        path: String?,
        relativePath: String?,
        xmp: String
    ): T

    fun getItems(): ArrayList<T>
}
