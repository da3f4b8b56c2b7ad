package app.core

import android.content.Context
import java.io.File

/**
 * Application-level cache management utility.
 *
 * Provides utility methods for managing application cache directories,
 * including size calculation, cleanup, and directory management.
 */
object AppCacheManager {

    /**
     * Calculates the total size of the internal cache directory.
     *
     * This includes all cached files within the application cache directory.
     *
     * @param context Application or Activity context
     * @return Total size of cache in bytes
     */
    fun getCacheSize(context: Context): Long = getDirectorySize(context.cacheDir)

    /**
     * Clears the internal cache directory.
     *
     * Removes all cached files within the application cache directory.
     *
     * @param context Application or Activity context
     * @return `true` if the cache was successfully cleared
     */
    fun clearCache(context: Context): Boolean = deleteDirectory(context.cacheDir)

    /**
     * Creates a sub-directory inside the given [parentDir].
     *
     * If the directory already exists, the existing directory is returned.
     *
     * @param parentDir Parent directory
     * @param subDirName Name of the sub-directory to create
     * @return The created or existing [File], or `null` if creation failed
     */
    fun createSubDir(parentDir: File, subDirName: String): File? {
        val newDir = File(parentDir, subDirName)
        return newDir.takeIf { it.exists() || it.mkdirs() }
    }

    /**
     * Creates a sub-directory inside the internal cache directory.
     *
     * If the directory already exists, the existing directory is returned.
     *
     * @param context Application or Activity context
     * @param folderName Name of the sub-directory to create
     * @return The created or existing [File], or `null` if creation failed
     */
    fun createCacheSubDir(context: Context, folderName: String): File? {
        val newDir = File(context.cacheDir, folderName)
        // Returns null when the directory is absent and mkdirs fails.
        return newDir.takeIf { it.exists() || it.mkdirs() }
    }

    /**
     * Recursively calculates the total size of a directory.
     *
     * @param file Directory file
     * @return Total size of all files inside the directory in bytes
     */
    private fun getDirectorySize(file: File): Long {
        var size = 0L
        if (file.exists() && file.isDirectory) {
            // A null listing is counted as zero bytes, and so is a missing path or a plain file.
            file.listFiles()?.forEach { child ->
                size += if (child.isDirectory) getDirectorySize(child) else child.length()
            }
        }
        return size
    }

    /**
     * Recursively deletes the contents of a directory.
     *
     * @param directory Directory file whose contents are deleted
     * @return `true` if the contents were deleted successfully
     */
    private fun deleteDirectory(directory: File): Boolean {
        // A missing cache directory reports false rather than true.
        if (!directory.exists() || !directory.isDirectory) {
            return false
        }
        // Only the contents are removed; the directory itself is kept. The loop returns false at
        // the first entry that cannot be deleted, and later entries are left in place.
        directory.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                // A subdirectory is emptied first because File.delete removes only empty
                // directories.
                deleteDirectory(file)
            }
            if (!file.delete()) {
                return false
            }
        }
        return true
    }
}
