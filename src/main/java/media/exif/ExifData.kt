/*
 * Holds EXIF attribute values keyed by tag name; empty by default.
 */
package media.exif

data class ExifData(
    val values: Map<String, String> = mutableMapOf(),
)
