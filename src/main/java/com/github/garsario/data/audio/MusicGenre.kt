package com.github.garsario.data.audio

import android.content.Context

/** tag is the text written to the genre metadata; UNKNOWN writes none. */
enum class MusicGenre(val tag: String) {
    UNKNOWN(""), POP("Pop"), ROCK("Rock"), JAZZ("Jazz"), CLASSICAL("Classical"), ELECTRONIC("Electronic"),
    HIP_HOP("Hip-Hop"), COUNTRY("Country"), FOLK("Folk"), BLUES("Blues"), METAL("Metal"), SOUNDTRACK("Soundtrack"), OTHER("Other");

    fun getDisplayName(context: Context): String = tag.ifEmpty { "-" }

    override fun toString(): String = tag
}
