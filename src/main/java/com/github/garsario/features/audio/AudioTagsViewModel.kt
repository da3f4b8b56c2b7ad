/*
 * Holds the editable state of an audio tag editor. Each value is a private MutableStateFlow, and a
 * public read-only StateFlow shows that same object. The three mutators write one or more values
 * and then set dirty to true. No shown method clears dirty, so once any mutator runs it stays
 * true.
 */
package com.github.garsario.features.audio

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.github.garsario.data.audio.MusicGenre
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel for the audio tag editor (title, album, artist, genre, etc.).
 *
 * Fields are exposed as separate StateFlows for individual observation.
 */
class AudioTagsViewModel : ViewModel() {

    private val _title = MutableStateFlow("")
    private val _album = MutableStateFlow("")
    private val _artist = MutableStateFlow("")
    private val _composer = MutableStateFlow("")
    private val _year = MutableStateFlow("")
    private val _comment = MutableStateFlow("")
    /**
     * Genre starts as MusicGenre.UNKNOWN, not as an empty value. Every other text tag starts as
     * "".
     */
    private val _genre = MutableStateFlow(MusicGenre.UNKNOWN)
    private val _trackNum = MutableStateFlow("")
    /**
     * Stays null until setUri is called. setUri accepts null, so a caller can clear it again.
     */
    private val _uri = MutableStateFlow<Uri?>(null)
    private val _artworkRemoved = MutableStateFlow(false)
    /**
     * Goes true on every mutator call, even when the new value equals the old one.
     */
    private val _dirty = MutableStateFlow(false)

    /**
     * Each public flow is the private MutableStateFlow upcast to StateFlow. Observers see every
     * write but cannot write themselves.
     */
    val title: StateFlow<String> = _title

    val album: StateFlow<String> = _album

    val artist: StateFlow<String> = _artist

    val composer: StateFlow<String> = _composer

    val year: StateFlow<String> = _year

    val comment: StateFlow<String> = _comment

    val genre: StateFlow<MusicGenre> = _genre

    val trackNum: StateFlow<String> = _trackNum

    val uri: StateFlow<Uri?> = _uri

    val artworkRemoved: StateFlow<Boolean> = _artworkRemoved

    val dirty: StateFlow<Boolean> = _dirty

    /** Set the URI and mark the tags as changed. */
    fun setUri(newUri: Uri?) {
        _uri.value = newUri
        _dirty.value = true
    }

    /** Mark artwork as removed (or restored). */
    fun setArtworkRemoved(removed: Boolean) {
        _artworkRemoved.value = removed
        _dirty.value = true
    }

    /** Update all tag fields at once. */
    fun updateTags(
        title: String,
        album: String,
        artist: String,
        composer: String,
        year: String,
        comment: String,
        genre: MusicGenre,
        trackNum: String
    ) {
        // The eight fields are written one after another, so an observer of one flow may briefly
        // see a mix of old and new values. dirty is written last, after all eight hold their new
        // values.
        _title.value = title
        _album.value = album
        _artist.value = artist
        _composer.value = composer
        _year.value = year
        _comment.value = comment
        _genre.value = genre
        _trackNum.value = trackNum
        _dirty.value = true
    }
}
