package app.media2

import android.database.Cursor
import android.net.Uri

/**
 * Keeps only each row's content Uri and ignores every other argument.
 */
class UriCollector : ItemCollector<Uri> {
    // items
    val uriList = ArrayList<Uri>()

    override fun fromCursor(
        id: Long,
        cursor: Cursor,
        projections: ArrayList<String>,
        contentUri: Uri,
        volumeUri: String?,
        data: String?,
        size: Long,
        dateAdded: Long,
        dateModified: Long,
        album: String?,
        artist: String?,
        xmp: String
    ): Uri {
        uriList.add(contentUri)

        return contentUri
    }

    /**
     * Returns the live list that fromCursor appends to.
     */
    override fun getItems(): ArrayList<Uri> = uriList
}
