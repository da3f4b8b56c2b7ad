/*
 * Measures and empties directory trees on local storage, mainly the app's cache directory, and
 * copies a content URI's stream into a file. The size and delete helpers walk the tree recursively
 * through File.listFiles and add up the lengths of regular files only. The delete helpers count a
 * file's bytes only when its delete call succeeds. clearDirectoryContents keeps every directory,
 * while deleteDirectory also removes each directory once its children are gone.
 */
package app.files

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.util.StreamUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object CacheFiles {

    /**
     * Returns the total length in bytes of all regular files below dir. A missing dir, a plain
     * file (for which listFiles gives null) or an unreadable directory yields 0.
     */
    fun directorySize(dir: File?): Long {
        if (dir == null || !dir.exists())
            return 0
        val files = dir.listFiles() ?: return 0
        var size: Long = 0

        for (file in files) {
            // Subdirectories add their recursive total: 5 bytes at the top plus files of 10 and 20
            // bytes in a subfolder gives 35.
            size += if (file.isDirectory) {
                directorySize(file)
            } else {
                file.length()
            }
        }

        return size
    }

    /** Best-effort cache size for this app (bytes). */
    fun getCacheSize(
        context: Context
    ): Long {
        val dir = context.getCacheDir()
        return directorySize(dir)
    }

    /** Deletes cache contents; returns bytes deleted. */
    fun clearCacheDir(
        context: Context
    ): Long {
        val dir = context.getCacheDir()
        return clearDirectoryContents(dir)
    }

    fun clearDirectoryContents(
        dir: File?
    ): Long {
        if (dir == null || !dir.exists())
            return 0
        val children = dir.listFiles() ?: return 0
        var total: Long = 0

        for (child in children) {
            val deleted = if (child.isDirectory) {
                clearDirectoryContents(child)
            } else {
                // The length is read before deleting because a deleted file reports 0, so this
                // order keeps the returned count meaningful.
                val childLen = child.length()
                if (child.delete()) childLen else 0L
            }
            total += deleted
        }

        // Only files are deleted; the root and its subdirectories are kept.
        return total
    }

    fun deleteDirectoryAt(path: String): Long {
        // An empty path returns 0 without touching the file system, and a path naming a regular
        // file also returns 0.
        if (path.isEmpty())
            return 0
        val dir = File(path)
        return if (dir.exists() && dir.isDirectory) {
            deleteDirectory(dir)
        } else {
            0
        }
    }

    /**
     * Unlike clearDirectoryContents, this also deletes each directory after emptying it. The
     * result of dir.delete() is not checked, and only file bytes are counted.
     */
    fun deleteDirectory(dir: File?): Long {
        if (dir == null || !dir.exists())
            return 0
        val children = dir.listFiles() ?: return 0
        var total: Long = 0

        for (child in children) {
            total += if (child.isDirectory) {
                deleteDirectory(child)
            } else {
                val childLen = child.length()
                if (child.delete()) childLen else 0L
            }
        }

        dir.delete()
        return total
    }

    fun copyUriToFile(
        resolver: ContentResolver?,
        sourceUri: Uri?,
        destFile: File?
    ): Boolean {
        // Any null argument makes the method return false before any stream is opened.
        if (resolver == null || sourceUri == null || destFile == null) {
            return false
        }

        var input: InputStream? = null
        var output: FileOutputStream? = null

        // The result is whatever copyStream reports. An IOException from opening or copying
        // becomes false, while other exceptions propagate after the finally block closes both
        // streams.
        return try {
            input = resolver.openInputStream(sourceUri)
            output = FileOutputStream(destFile)
            StreamUtils.copyStream(input, output)
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } finally {
           StreamUtils.closeQuietly(input)
           StreamUtils.closeQuietly(output)
        }
    }

    fun hasContent(
        file: File?
    ): Boolean {
        if (file == null) {
            return false
        } 
        // A zero-length file counts as having no content.
        return file.exists() && file.length() > 0
    }
}
