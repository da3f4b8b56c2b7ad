package com.github.garsario.data.audio

import android.content.Context

/** tag is the text written to the genre metadata; UNKNOWN writes none. */
enum class MusicGenre(val tag: String) {
    UNKNOWN(""), POP("Pop"), ROCK("Rock"), JAZZ("Jazz"), CLASSICAL("Classical"), ELECTRONIC("Electronic"),
    HIP_HOP("Hip-Hop"), COUNTRY("Country"), FOLK("Folk"), BLUES("Blues"), METAL("Metal"), SOUNDTRACK("Soundtrack"), OTHER("Other");

    fun getDisplayName(context: Context): String = tag.ifEmpty { "-" }

    override fun toString(): String = tag

    companion object {
        /** The genre whose tag or name is [name], ignoring case; null when none is. */
        fun fromName(name: String?): MusicGenre? =
            entries.firstOrNull { name != null && (it.tag.equals(name, true) || it.name.equals(name, true)) }

        fun all(): List<MusicGenre> = entries

        fun displayNames(context: Context): List<String> = entries.map { it.getDisplayName(context) }
    }
}
