package app.util

import android.text.InputFilter

/** Input filter for file names typed by the user. */
object FileNameFilter {
    private const val RESERVED = "\\/:*?\"<>|"

    /** Drops the characters a file name may not hold. */
    fun create(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filterNot { it in RESERVED || it < ' ' }
        if (kept.length == end - start) null else kept
    }
}
