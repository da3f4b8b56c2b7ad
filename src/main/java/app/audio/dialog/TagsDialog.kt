/*
 * Edits audio tag fields such as title, album, artist, year, track and disk, prefilled from the
 * given AudioTagParams. The genre is picked from a popup and kept in the genre property until
 * confirm. On confirm, year, track and disk are checked one at a time; the first bad field gets an
 * error and the dialog stays open. Otherwise a new AudioTagParams is built from the current
 * inputs, the dialog is dismissed, and onConfirm receives the new object.
 */
package app.audio.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.audio3.AudioTagParams
import com.github.garsario.R
import com.github.garsario.data.audio.MusicGenre
import com.google.android.material.textfield.TextInputEditText
import ui.dialog.BaseDialog

class TagsDialog(
    context: Context,
    private val initial: AudioTagParams,
    val onConfirm: (AudioTagParams) -> Unit
) : BaseDialog(context, R.layout.dialog_mk_edit_audio_tags, 0.8f, cancelable = false) {

    /**
     * Holds the genre chosen in the popup; it starts at the initial genre and is read only when
     * the tags are built on confirm.
     */
    var genre: MusicGenre = initial.genre
    private val genrePicker = GenrePopupSelector(context)
    override fun onContentViewCreated(rootView: View) {
        val etTitle = rootView.findViewById<TextInputEditText>(R.id.etTitle)
        val etAlbum = rootView.findViewById<TextInputEditText>(R.id.etAlbum)
        val etArtist = rootView.findViewById<TextInputEditText>(R.id.etArtist)
        val etComposer = rootView.findViewById<TextInputEditText>(R.id.etComposer)
        val etGenreView = rootView.findViewById<TextView>(R.id.etGenre)
        val etYear = rootView.findViewById<TextInputEditText>(R.id.etYear)
        val etTrack = rootView.findViewById<TextInputEditText>(R.id.etTrack)
        val etDisk = rootView.findViewById<TextInputEditText>(R.id.etDisk)
        val etComment = rootView.findViewById<TextInputEditText>(R.id.etComment)


        etTitle.setText(initial.title)
        etAlbum.setText(initial.album)
        etArtist.setText(initial.artist)
        etComposer.setText(initial.composer)
        etGenreView.text = initial.genre.getDisplayName(context)
        etYear.setText(initial.year)
        etTrack.setText(initial.trackNum)
        etDisk.setText(initial.diskNum)
        etComment.setText(initial.comment)

        etGenreView.setOnClickListener {
            // The outer `it` is the clicked view, used as the popup anchor; the inner `it` is the
            // chosen MusicGenre.
            genrePicker.show(it) {
                genre =  it
                etGenreView.text =  it.getDisplayName(context)
            }
        }

        getConfirmView().setOnClickListener {

            val year = etYear.text.toString().trim()
            // Empty is allowed; otherwise the year must be exactly four digits, so "123" and
            // "20a4" are rejected and the dialog stays open.
            if (year.isNotEmpty() && !year.matches(Regex("\\d{4}"))) {
                etYear.error = "年份必须是四位数字"
                return@setOnClickListener
            }

            val track = etTrack.text.toString().trim()
            // Only digits are accepted, so "3/12" or "-1" are rejected; the same rule applies to
            // the disk field below.
            if (track.isNotEmpty() && !track.matches(Regex("\\d+"))) {
                etTrack.error = "Track 必须是数字"
                return@setOnClickListener
            }

            val disk = etDisk.text.toString().trim()
            if (disk.isNotEmpty() && !disk.matches(Regex("\\d+"))) {
                etDisk.error = "Disk 必须是数字"
                return@setOnClickListener
            }

            // A fresh object is built, so the initial params are left unchanged. Year, track and
            // disk are stored trimmed, while the other text fields are kept exactly as typed.
            val tags = AudioTagParams().apply {
                title = etTitle.text.toString()
                album = etAlbum.text.toString()
                artist = etArtist.text.toString()
                composer = etComposer.text.toString()
                // The label is needed because inside `apply` a plain `genre` would refer to the
                // new params' own property.
                genre = this@TagsDialog.genre

                // `this.year` is the params property; the plain `year` is the validated local
                // value.
                this.year = year
                trackNum = track
                diskNum = disk
                comment = etComment.text.toString()
            }

            dialog.dismiss()
            onConfirm(tags)
        }
    }

    fun getTags(): AudioTagParams = initial


}
