package app.util

import android.content.Context
import android.text.InputFilter
import java.io.File

/** Input filter for file names typed by the user. */
object FileNameFilter {
    private const val RESERVED = "\\/:*?\"<>|"

    /** Drops the characters a file name may not hold. */
    fun create(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filterNot { it in RESERVED || it < ' ' }
        if (kept.length == end - start) null else kept
    }

    /** Deletes the file and the MediaStore rows that point at it. */
    @JvmStatic
    fun deleteFile(context: Context, file: File): Boolean {
        context.contentResolver.delete(
            android.provider.MediaStore.Files.getContentUri("external"),
            android.provider.MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath))
        return file.delete()
    }
}
