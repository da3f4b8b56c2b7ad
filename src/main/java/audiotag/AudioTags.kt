package audiotag

import android.graphics.Bitmap

/** Tags read from an audio file; every text field is "" when the file has none. */
data class AudioTags(
    val year: String = "",
    val artist: String = "",
    val composer: String = "",
    val album: String = "",
    val genre: String = "",
    val title: String = "",
    val track: String = "",
    val discNumber: String = "",
    val comment: String = "",
    val coverImage: Bitmap? = null,
    val lyrics: String = ""
)
