package app.media2

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.content.ContentUris
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import com.lorretec.AndroidUtils
import com.lorretec.media.MediaStoreItem
import com.lorretec.picker.MediaFolder
import app.ui.Logger
import app.ui.MediaStoreSaver
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Arrays

/**
 * MediaLoader
 *  - A utility class for querying and filtering media items from a given [ContentResolver].
 *  - It uses a [Builder] to configure the query parameters and cursor helpers
 *  - to safely extract data from the database cursor.
 *
 *
 * Example Usage (Java):
 * String targetFolder = getResources().getString(R.string.default_folder_name_key);
 *
 * return new MediaLoader.Builder(getContentResolver())
 *         .useDefaultUri()
 *         .withSelection(selection, selectionArgs)
 *         .withTargetFolderPath(targetFolder)
 *         .loadItems();
 *
 */
class MediaLoader private constructor(builder: Builder) {
    private val resolver: ContentResolver = builder.resolver
    private var externalContentUri: Uri? = builder.externalContentUri
    private val order: String = builder.order
    private val selection: String? = builder.selection
    private val selectionArgs: Array<out String>? = builder.selectionArgs
    private val targetFolderPath: String? = builder.targetFolderPath
    private val targetMimeTypes: Array<out String>? = builder.targetMimeTypes
    private val extraProjections: Array<out String>? = builder.extraProjections
    private val blockMimeTypes: Array<out String>? = builder.blockMimeTypes
    private val xmlQuery: Boolean = builder.xmlQuery

    private fun <T> queryItems(dataHandler: ItemCollector<T>): ArrayList<T> {

        Logger.debug("MediaLoader execute start: -->")
        Logger.debug("MediaLoader externalContentUri: $externalContentUri")
        Logger.debug("MediaLoader order: $order")
        Logger.debug("MediaLoader selection: $selection")
        Logger.debug("MediaLoader selectionArgs: ${Arrays.toString(selectionArgs)}")
        Logger.debug("MediaLoader targetFolderPath: $targetFolderPath")
        Logger.debug("MediaLoader targetMimeTypes: ${Arrays.toString(targetMimeTypes)}")
        Logger.debug("MediaLoader extraProjections: ${Arrays.toString(extraProjections)}")
        Logger.debug("MediaLoader blockMimeTypes: ${Arrays.toString(blockMimeTypes)}")
        Logger.debug("MediaLoader xmlQuery: $xmlQuery")

        // 0. Check Android version
        val sdk = AndroidUtils.getSdkInt()
        val isQPlus = sdk >= Build.VERSION_CODES.Q
        val isRedPlus = AndroidUtils.isAtLeastR()

        // 1. Build Projection List
        val projectionList = arrayListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED
        )

        // Path logic
        when {
            // This branch must match the path read below. Only API 29 (Q, below R) gets
            // RELATIVE_PATH, and every other level gets DATA. If they differ,
            // getColumnIndexOrThrow throws and the whole query returns an empty list.
            isQPlus && isRedPlus -> {
                projectionList.add(MediaStore.MediaColumns.DATA)
            }

            isQPlus -> {
                projectionList.add(MediaStore.MediaColumns.RELATIVE_PATH)
            }

            else -> {
                projectionList.add(MediaStore.MediaColumns.DATA)
            }
        }

        // A missing URI falls back to images. The field is overwritten, so the rest of the query
        // and the content URIs use the images URI.
        if (externalContentUri == null) externalContentUri = MediaStoreSaver.IMAGE_URI

        val projectionList2 = ArrayList<String>()

        // URIs are compared by their string form, so an equal URI built elsewhere still selects
        // the image columns.
        if (MediaStoreSaver.IMAGE_URI.toString() == externalContentUri.toString()) {
            projectionList2.add(MediaStore.Images.Media.WIDTH)
            projectionList2.add(MediaStore.Images.Media.HEIGHT)
            // Если настроена выборка с функицией поиска по XMP данным файла
            if (xmlQuery && sdk >= 30) {
                projectionList2.add(MediaStore.MediaColumns.XMP)
            }
        } else if (MediaStoreSaver.VIDEO_URI.toString() == externalContentUri.toString()) {
            projectionList2.add(MediaStore.Video.Media.WIDTH)
            projectionList2.add(MediaStore.Video.Media.HEIGHT)
            if (isQPlus) projectionList2.add(MediaStore.Video.Media.DURATION)
        } else if (MediaStoreSaver.DEFAULT_URI.toString() == externalContentUri.toString()) {
            if (isQPlus) projectionList2.add(MediaStore.Video.Media.DURATION)
        }

        // Добавление кастомных полей, если список передан
        if (extraProjections != null) {
            projectionList2.addAll(extraProjections.asList())
        }

        // Extra projections that repeat a column already requested are dropped, so the projection
        // never names a column twice.
        projectionList.addUnique(projectionList2)

        var cursor: Cursor? = null

        try {
            cursor = resolver.query(
                externalContentUri!!,
                projectionList.toTypedArray(),
                selection,
                selectionArgs,
                order
            )
            // No cursor or no rows gives a new empty list, not the handler's list. The finally
            // block still closes the cursor.
            if (cursor == null || cursor.count == 0) return arrayListOf()

            while (cursor.moveToNext()) {

                val id = cursor.getLongSafely(
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                )

                val mimeType = cursor.getStringOrEmpty(
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
                )

                // Skip blocked MIME types (case-insensitive exact match)
                if (matchesAny(blockMimeTypes, mimeType)) continue

                if (!targetMimeTypes.isNullOrEmpty() && !matchesAny(targetMimeTypes, mimeType)) continue

                val path: String
                val relativePath: String

                if (isQPlus && !isRedPlus) {
                    path = ""
                    relativePath = cursor.getStringOrEmpty(
                        cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)
                    )
                } else {
                    path = cursor.getStringOrEmpty(
                        cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                    )
                    relativePath = ""
                }

                // Rows outside the target folder are skipped before any further columns are read.
                if (!matchesFolder(path, relativePath, targetFolderPath)) continue

                // get the XMP data from column
                var xmp: String = ""
                if (xmlQuery && sdk >= Build.VERSION_CODES.R) {
                    // XMP is read only when the column was put in the projection, which happens
                    // only for the images URI.
                    if (projectionList2.contains(MediaStore.MediaColumns.XMP)) {
                        val xmpColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.XMP)
                        if (xmpColumnIndex != -1) {
                            val blob: ByteArray? = cursor.getBlob(xmpColumnIndex)
                            if (blob != null && blob.isNotEmpty()) {
                                // A null or empty blob leaves xmp as "". Otherwise the bytes are
                                // decoded as UTF-8.
                                xmp = String(blob, StandardCharsets.UTF_8)
                            }
                        }
                    }
                }

                val contentUri = ContentUris.withAppendedId(externalContentUri!!, id)

                val displayName = cursor.getStringOrEmpty(
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                )
                val size = cursor.getLong(
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                )
                val dateAdded = cursor.getLong(
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
                )
                val dateModified = cursor.getLong(
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)
                )

                // projectionList2 holds only the type-specific and extra columns, not the base
                // columns read above.
                dataHandler.handleRecord(
                    id,
                    cursor,
                    projectionList2,
                    contentUri,
                    displayName,
                    mimeType,
                    size,
                    dateAdded,
                    dateModified,
                    path,
                    relativePath,
                    xmp
                )
            }

            return dataHandler.getItems()

        } catch (e: Exception) {
            Logger.error("MediaLoader query failed: ${e.localizedMessage}")
        } finally {
            cursor?.close()
        }
        return arrayListOf()
    }

    /**
     * Returns true if value equals any of the array entries, ignoring case.
     */
    private fun matchesAny(prefixes: Array<out String>?, value: String?): Boolean {
        // A null or empty value never matches, and a null or empty array matches nothing. Matching
        // is on the whole string: "IMAGE/PNG" matches "image/png", but "image/" does not.
        if (value.isNullOrEmpty() || prefixes.isNullOrEmpty()) return false
        for (prefix: String in prefixes) {
            if (value.equals(prefix, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * Extension function for ArrayList<String>.
     * * Logic: "Names never repeat" -> Merges the items from 'other' list into the current list,
     * adding them ONLY if they do not already exist in the current list
     */
    private fun ArrayList<String>.addUnique(other: ArrayList<String>) {
        // List order is kept, and each lookup scans the whole list.
        for (item in other) {
            if (!this.contains(item)) {
                this.add(item)
            }
        }
    }

    /**
     * Folder match:
     * a) absolute path starts with the external storage root plus target
     * b) relative path starts with target
     * Returns true for a null/empty target (no filter).
     */
    private fun matchesFolder(path: String?, relativePath: String?, target: String?): Boolean {
        if (target.isNullOrEmpty()) return true
        if (!path.isNullOrEmpty()) {
            // With root "/storage/emulated/0" and target "Pictures/App",
            // "/storage/emulated/0/Pictures/App/a.jpg" matches. The target must end at a separator,
            // so "/storage/emulated/0/Pictures/AppX/b.jpg" does not match.
            if (path.startsWith(Environment.getExternalStorageDirectory().absolutePath +
                        File.separator +
                        target.trimEnd(File.separatorChar) + File.separator)
            ) {
                return true
            }
        }

        if (!relativePath.isNullOrEmpty()) {
            // A relative path has no storage root, so the target is compared directly, both ending
            // at a separator: "Pictures/App/" matches "Pictures/App", "Pictures/AppX/" does not.
            if ((relativePath.trimEnd('/') + "/").startsWith(target.trimEnd('/') + "/")) return true
        }

        return false
    }

    class Builder(val resolver: ContentResolver) {
        var externalContentUri: Uri? = null
        /**
         * Newest modified items come first unless withOrder replaces this.
         */
        var order: String = SORT_BY_DATE_MODIFIED
        var selection: String? = null
        var selectionArgs: Array<out String>? = null
        var extraProjections: Array<out String>? = null
        var targetFolderPath: String? = null
        var targetMimeTypes: Array<out String>? = null
        var blockMimeTypes: Array<out String>? = null
        var xmlQuery: Boolean = false

        fun useDefaultUri(): Builder =
            this.apply { externalContentUri = MediaStoreSaver.DEFAULT_URI }

        @RequiresApi(api = Build.VERSION_CODES.Q)
        fun useDownloadUri(): Builder =
            this.apply { externalContentUri = MediaStoreSaver.DOWNLOAD_URI }

        fun useImageUri(): Builder =
            this.apply { externalContentUri = MediaStoreSaver.IMAGE_URI }

        fun useVideoUri(): Builder =
            this.apply { externalContentUri = MediaStoreSaver.VIDEO_URI }

        fun withExternalContentUri(uri: Uri?): Builder =
            this.apply { externalContentUri = uri }

        fun withOrder(order: String): Builder =
            this.apply { this.order = order }

        fun withSelection(selection: String?, selectionArgs: Array<out String>?): Builder =
            this.apply {
                this.selection = selection
                this.selectionArgs = selectionArgs
            }

        fun withExtraProjections(extraProjections: Array<out String>?): Builder =
            this.apply { this.extraProjections = extraProjections }

        fun withTargetFolderPath(targetFolderPath: String?): Builder =
            this.apply { this.targetFolderPath = targetFolderPath }

        fun withTargetMimeTypes(targetMimeTypes: Array<out String>?): Builder =
            this.apply { this.targetMimeTypes = targetMimeTypes }

        fun withBlockMimeTypes(blockMimeTypes: Array<out String>?): Builder =
            this.apply { this.blockMimeTypes = blockMimeTypes }

        /**
         * Enables XML (Metadata) querying mode.
         * Use this only when you need to access the Adobe XMP XML from the database.
         */
        fun withXmlQuery(): Builder =
            this.apply { this.xmlQuery = true }

        /**
         * Each load builds a new MediaLoader from the current builder values, so one builder can
         * be reused.
         */
        fun loadItems(): ArrayList<MediaStoreItem> = MediaLoader(this).queryItems(MediaItemCollector())
        fun loadUris(): ArrayList<Uri> = MediaLoader(this).queryItems(UriCollector())

        /**
         * Loads a list of items based on the provided ItemCollector.
         * @param dataHandler The data handler that processes the query results.
         * @param <T> The type of the items in the returned list.
         * @return A list of items of type T.
         */
        fun <T> load(dataHandler: ItemCollector<T>): ArrayList<T> = MediaLoader(this).queryItems(dataHandler)

        fun loadFolders(targetName: String?): ArrayList<MediaFolder> {
            val dataHandler = FolderDataHandler()
            val result = MediaLoader(this).queryItems(dataHandler)
            // перебросим сюда все элементы
            val items = dataHandler.getAllItems()
            // The combined folder is added only when some item passed the filters. It goes first,
            // holds every item and has an empty path.
            if (items.isNotEmpty()) {
                val folder = MediaFolder().apply {
                    // "Recently" is used when no name is given.
                    this.name = if (targetName.isNullOrEmpty()) "Recently" else targetName
                    this.path = ""
                    this.items = items
                }
                result.add(0, folder)
            }
            return result
        }
    }

    companion object {

        const val SORT_BY_DATE_MODIFIED = "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
        const val SORT_BY_DATE_ADDED = "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        const val XMP_COLUMN = MediaStore.MediaColumns.XMP // "xmp"

        /**
         * A SQL NULL string becomes "", so callers never receive null.
         */
        private fun Cursor.getStringOrEmpty(index: Int): String = getString(index) ?: ""

        fun Cursor.getLongSafely(
            columnIndex: Int,
            exceptedValue: Long = 0L
        ): Long {
            // If column not exist or data is null, return default value
            if (columnIndex == -1 || isNull(columnIndex)) {
                // A missing column (-1) or a SQL NULL yields exceptedValue, which is 0 by default,
                // instead of throwing.
                Logger.warn("CursorExt", "getLongSafely: Column not found or null: $columnIndex")
                return exceptedValue
            }
            return getLong(columnIndex)
        }
    }
}
