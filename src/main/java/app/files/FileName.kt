package app.files

import app.ui.FormatUtils

/**
 * Property initializers and init blocks run in source order, so this block must stay below the two
 * "" initializers. Otherwise they would overwrite the split result.
 */
class FileName(
    val filename: String
) {
    var nameWithoutExtension : String = ""
    var extension  : String = ""
    
    init {
        val p = splitExtension(this.filename)
        this.nameWithoutExtension = p.first
        this.extension   = p.second
    }
    /**
     * The default is evaluated only when the argument is omitted, and again on each such call.
     */
    fun nameOrDefault(defaultBaseName: String = FormatUtils.formatNow()): String {
        return if (nameWithoutExtension.isEmpty()) defaultBaseName else nameWithoutExtension
    }
    fun extensionOrDefault(defaultExt: String = ""): String {
        return if (extension.isEmpty()) defaultExt else extension
    }
    /**
     * Returns Pair(baseName, extension) for a filename-like string.
     * Extension is derived from the final dot and excludes the dot itself.
     * Blank strings, ".", ".." and strings ending with a dot give ("", "").
     * If the final dot is missing or leading, returns (s, "").
     */
    fun splitExtension(s: String): Pair<String, String> {
        if (s.isBlank() || s == "." || s == ".." || s.endsWith(".")) {
            return Pair("", "")
        }
        val dotIndex = s.lastIndexOf('.')
        // Index 0 is a leading dot, so ".gitignore" gives (".gitignore", ""). "archive.tar.gz"
        // gives ("archive.tar", "gz").
        return if (dotIndex <= 0) {
            Pair(s, "")
        } else {
            Pair(s.substring(0, dotIndex), s.substring(dotIndex + 1))
        }
    }
    fun fullName(): String {
        return "${this.nameWithoutExtension}.${this.extension}"
    }
    fun hasNameAndExtension(): Boolean {
        return this.nameWithoutExtension.isNotEmpty() && this.extension.isNotEmpty()
    }
    override fun toString(): String {
        return "FilenameWrapper(filename='$filename', " +
                "nameWithoutExtension='$nameWithoutExtension', extension='$extension')"
    }
}
