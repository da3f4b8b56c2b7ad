package app.media2

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.lorretec.AndroidUtils
import com.lorretec.media.MediaInfo
import com.lorretec.media.MediaStoreItem

/**
 * Builds one MediaStoreItem per cursor row and keeps every item it builds in itemList, in call
 * order.
 */
class MediaItemCollector : ItemCollector<MediaStoreItem> {

    // item list
    val itemList = ArrayList<MediaStoreItem>()

    /**
     * creates MediaStoreItem from given MediaStore data
     * @param id the media id
     * @param cursor MediaStore cursor
     * @param contentUri the content uri
     * @param displayName the file name
     * @param mimeType the MIME type
     * @param size the media file size in bytes
     * @param dateAdded the media added date in timestamp
     * @param dateModified the date the media file was modified
     * @param path file path
     * @param relativePath the path relative to the storage root
     * @param projections the MediaStore data fields projection
     * @param xmp the XMP metadata
     */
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
        xmp: String,
    ): MediaStoreItem {

        // get the sdk integer
        val apiLevel = AndroidUtils.getSdkInt()

        // These stay 0 when their column is not in projections, or, for duration, when the API
        // level is below Q.
        var width = 0
        var height = 0
        var duration = 0L

        // Only columns named in projections are read. getColumnIndexOrThrow throws
        // IllegalArgumentException if a listed column is missing from the cursor.
        projections.forEach { columnName ->
            when (columnName) {
                MediaStore.MediaColumns.WIDTH -> {
                    width = cursor.getInt(cursor.getColumnIndexOrThrow(columnName))
                }
                MediaStore.MediaColumns.HEIGHT -> {
                    height = cursor.getInt(cursor.getColumnIndexOrThrow(columnName))
                }
                MediaStore.MediaColumns.DURATION -> {
                    // Duration is read only on API 29 (Q) and above.
                    if (apiLevel >= Build.VERSION_CODES.Q) {
                        duration = cursor.getLong(cursor.getColumnIndexOrThrow(columnName))
                    }
                }
            }
        }

        // Null names, types and paths become empty strings. dateTaken is always 0 here.
        val coreMediaInfo = MediaInfo(
            id = id,
            displayName = displayName ?: "",
            mimeType = mimeType ?: "",
            data = path ?: "",
            relativePath = relativePath ?: "",
            size = size,
            dateAdded = dateAdded,
            dateModified = dateModified,
            dateTaken = 0L,
            width = width,
            height = height,
            duration = duration,
            xmp = xmp
        )

        val mediaStoreItem = MediaStoreItem(contentUri, coreMediaInfo)
        // Every call appends, so rows with the same id are all kept. The list is never cleared
        // here.
        itemList.add(mediaStoreItem)

        return mediaStoreItem
    }

    // get the item list
    override fun getItems() = itemList
}
