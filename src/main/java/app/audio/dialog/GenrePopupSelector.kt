/*
 * Shows a popup menu listing every MusicGenre by display name and reports the one tapped. Each
 * item carries its genre tag in an attached Intent extra. The click handler reads the tag back and
 * maps it to a genre.
 */
package app.audio.dialog

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.github.garsario.data.audio.MusicGenre

class GenrePopupSelector(val context: Context) {

    fun show(anchor: View, onSelected: (MusicGenre) -> Unit) {
        PopupMenu(context, anchor).apply {
            MusicGenre.values().forEach {
                // The tag travels in the Intent because the item is added by title alone.
                menu.add(it.getDisplayName(context)).intent =
                    Intent().putExtra("genre_type", it.tag)
            }
            setOnMenuItemClickListener { item ->
                onGenreMenuItemClick(onSelected, item)
            }
            show()
        }
    }

    private fun onGenreMenuItemClick(onSelected: (MusicGenre) -> Unit, item: MenuItem): Boolean {
        val genreTag = item.intent?.getStringExtra("genre_type")
        // A missing extra or an unmatched tag yields null from find, so UNKNOWN is reported.
        val selectGenre = MusicGenre.values().find { it.tag == genreTag } ?: MusicGenre.UNKNOWN
        onSelected(selectGenre)
        // Returning true marks the click as handled.
        return true
    }
}
