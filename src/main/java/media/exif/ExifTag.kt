/*
 * Describes one EXIF tag by its name, value type and category; defaultKeep starts true.
 */
package media.exif

import com.lorretec.media.image.ExifCategory
import com.lorretec.media.image.ExifType

data class ExifTag(
    val tag: String,
    val type: ExifType,
    val category: ExifCategory,
    val defaultKeep: Boolean = true,
)
