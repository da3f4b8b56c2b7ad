/*
 * Reads and writes plain text on the system clipboard, using the ClipboardManager obtained from
 * the given Context. getTopClipText runs a chain of checks and returns an empty string at the
 * first one that fails, so a caller cannot tell a failure from an empty clip. setClipText replaces
 * the primary clip with a plain-text clip.
 */
package app.util

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import app.ui.Logger

object ClipboardUtils {
    fun getClipboardManager(context: Context?): ClipboardManager? {
        if (context == null) {
            return null
        }
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        return clipboardManager
    }

    /**
     * Get the text of the top item of the clipboard
     */
    fun getTopClipText(context: Context?): String {
        if (context == null) {
            Logger.error("getTopClipText failed: context is null")
            return ""
        }
        val clipboardManager = getClipboardManager(context)
        if (clipboardManager == null) {
            Logger.error("getTopClipText failed: clipboardManager is null")
            return ""
        }
        if (!clipboardManager.hasPrimaryClip()) {
            Logger.error("getTopClipText failed: no primary clip")
            return ""
        }
        val clipData = clipboardManager.primaryClip
        if (clipData == null) {
            return ""
        }
        val description = clipboardManager.primaryClipDescription
        if (description == null) {
            return ""
        }
        // Only clips whose description lists text/plain are read; clips holding only other types,
        // such as Uris, give "".
        if (!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return ""
        }
        // Only the first item is read, even when the clip holds several.
        val item = clipData.getItemAt(0)
        var text = item.text.toString()
        return text
    }

    /**
     * Set the text of the clipboard
     */
    fun setClipText(context: Context?, text: String?) {
        if (context == null) {
            return
        }
        var text = text
        // Null and empty input both become "", so the clip always receives a non-null string.
        if (TextUtils.isEmpty(text)) {
            text = ""
        }
        // The non-null assertion relies on the null check of context above, since
        // getClipboardManager returns null only for a null context.
        val clipboardManager = getClipboardManager(context)!!
        val clip = ClipData.newPlainText("Text", text)
        clipboardManager.setPrimaryClip(clip)
    }
}
