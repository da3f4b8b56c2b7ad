package com.github.garsario.audio.trim

/** MIDDLE keeps the picked range; SIDES cuts it out and keeps what lies before and after. */
enum class AudioTrimMode { MIDDLE, SIDES }
