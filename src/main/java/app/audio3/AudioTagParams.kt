/*
 * Holds mutable tag fields for one audio item; year, track and disk numbers are kept as strings.
 */
package app.audio3

import com.github.garsario.data.audio.MusicGenre

class AudioTagParams {
    var title = ""
    var album = ""
    var artist = ""
    var composer = ""
    var genre = MusicGenre.UNKNOWN
    var year = ""
    var trackNum = ""
    var diskNum = ""
    var comment = ""

    override fun toString(): String {
        // Text values are wrapped in single quotes, while genre prints through its own toString.
        return "AudioTagParams(title='$title', album='$album', artist='$artist', composer='$composer', genre=$genre, year='$year', trackNum='$trackNum', diskNum='$diskNum', comment='$comment')"
    }
}
