package com.github.lorlezo.sort

/** The key a media list is sorted by; each has an ascending and a descending [SortType]. */
enum class SortCategory {
    DATE, NAME, DURATION, FILE_SIZE
}
