/*
 * Keeps only the content URI of each MediaStore record passed to handleRecord, ignores every other
 * field, and returns the accumulated list from getItems.
 */
package app.media2

import android.database.Cursor
import android.net.Uri

class UriCollector : ItemCollector<Uri> {
    // items
    val uriList = ArrayList<Uri>()

    override fun handleRecord(
        id: Long,
        cursor: Cursor,
        projections: ArrayList<String>,
        contentUri: Uri,
        displayName: String?,
        mimeType: String?,
        size: Long,
        dateAdded: Long,
        dateModified: Long,
        path: String?,
        relativePath: String?,
        xmp: String
    ): Uri {
        // Appends in call order with no duplicate check.
        uriList.add(contentUri)

        return contentUri
    }

    /**
     * Returns the live list that handleRecord appends to.
     */
    override fun getItems(): ArrayList<Uri> = uriList
}
