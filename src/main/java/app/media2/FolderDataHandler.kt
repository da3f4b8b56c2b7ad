package app.media2

import android.database.Cursor
import android.net.Uri
import com.lorretec.media.MediaStoreItem
import com.lorretec.picker.MediaFolder
import java.io.File

open class FolderDataHandler : ItemCollector<MediaFolder> {

    companion object {
        /**
         * Splits a valid file path into its parent directory name and its full parent path.
         */
        fun splitParentPath(path: String?): Array<String> {
            // A null or empty path, a missing file and a zero-length file all give the same empty
            // name and path, so such items share one folder.
            if (path.isNullOrEmpty()) return arrayOf("", "")

            val file = File(path)
            if (!file.exists() || file.length() <= 0) return arrayOf("", "")

            val parentFile = file.parentFile
            return if (parentFile != null) {
                arrayOf(parentFile.name, parentFile.absolutePath)
            } else {
                arrayOf("", "")
            }
        }

        /**
         * Splits a file relative path into its parent directory name and its full path.
         */
        fun splitRelativePath(relativePath: String): Array<String> {
            if (relativePath.isNullOrEmpty()) return arrayOf("","")

            val file = File.separator
            // A path with no separator is its own name, so "DCIM" gives ["DCIM", "DCIM"].
            if (!relativePath.contains(file)) return arrayOf(relativePath, relativePath)

            val parts = relativePath.split(file.toRegex())

            // Find the last element that is not empty
            val parentName = parts.lastOrNull { it.isNotEmpty() } ?: ""
            return arrayOf(parentName, relativePath)
        }
    }

    private val collector = MediaItemCollector()
    private val folders = arrayListOf<MediaFolder>()

    override fun getItems(): ArrayList<MediaFolder> {
        return folders
    }

    fun getAllItems(): ArrayList<MediaStoreItem> {
        return collector.getItems()
    }

    override fun handleRecord(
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
    ): MediaFolder {

        // The inner collector keeps every item as well, which getAllItems returns apart from the
        // folder grouping.
        val item = collector.handleRecord(
            id, cursor, projections, uri, displayName, mimeType,
            size, dateAdded, dateModified, path, relativePath, xmp
        )
        val folder = createFolder(path, relativePath)
        addItemToFolder(item, folder)
        return folder
    }

    /**
     * Builds a folder from the file path or, when present, from the relative path.
     */
    open fun createFolder(path: String?, relativePath: String?): MediaFolder {

        var name = ""
        var folderPath = ""

        if (!path.isNullOrEmpty()) {
            val (aName, aPath) = splitParentPath(path)
            name = aName
            folderPath = aPath
        }
        // When both paths are present, the relative path overrides the values taken from the
        // absolute path.
        if (!relativePath.isNullOrEmpty()) {
            val (aName, aPath) = splitRelativePath(relativePath)
            name = aName
            folderPath = aPath
        }

        return MediaFolder().apply {
            this.name = name
            this.path = folderPath
        }
    }

    /**
     * Adds a MediaStoreItem to its corresponding MediaFolder, registering the folder
     * in the list if it is not there yet.
     *
     * @param mediaStoreItem The item to be added.
     * @param mediaFolder The folder object to place the item into.
     */
    open fun addItemToFolder(mediaStoreItem: MediaStoreItem, mediaFolder: MediaFolder) {

        // ArrayList.indexOf compares with MediaFolder.equals, so items merge into one folder only
        // when equals treats the two folders as the same.
        val index = getItems().indexOf(mediaFolder)

        if (index == -1) {
            // Case 1: Folder does not exist, create it and add the first item.
            val items = arrayListOf(mediaStoreItem)
            mediaFolder.items = items
            // On a miss the passed folder object itself is stored. On a hit it is discarded, and
            // handleRecord returns it rather than the stored folder.
            getItems().add(mediaFolder)
        } else {
            // Case 2: Folder exists. Get it from the list and add the new item.
            val existingFolder = getItems()[index]

            existingFolder.items.add(mediaStoreItem)
        }
    }

}
