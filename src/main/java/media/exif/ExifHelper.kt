/*
 * Copies EXIF attribute values from a source object to a target through a private map, filtered by
 * the tag list in ExifTags. readFrom replaces the map's contents, and GPS tags and Orientation are
 * left out unless the matching constructor flag is set. writeTo then pushes every entry to the
 * target.
 */
package media.exif

import com.lorretec.media.image.ExifCategory
import java.io.IOException

class ExifHelper(
    private val keepGps: Boolean = false,
    private val keepOrientation: Boolean = false
) {

    private val attributes = mutableMapOf<String, String>()

    fun readFrom(source: j4.a_2) {
        attributes.clear()
        ExifTags.tags.forEach { tag ->
            if ((keepGps || tag.category != ExifCategory.GPS) &&
                (keepOrientation || tag.tag != "Orientation")
            ) {
                val value = source.m(tag.tag)
                if (value != null) {
                    attributes[tag.tag] = value
                }
            }
        }
    }

    @Throws(IOException::class)
    fun writeTo(target: j4.a_2) {
        attributes.forEach {
            target.z0(it.key, it.value)
        }
        // Runs once after all entries are set, even when the map is empty.
        target.u0()
    }

    fun putDefaultOrientation() {
        attributes["Orientation"] = "1"
    }

    fun clear() {
        attributes.clear()
    }

    /**
     * Returns a new copy, so later readFrom or clear calls leave it unchanged.
     */
    fun getAttributes(): Map<String, String> = attributes.toMap()

}
