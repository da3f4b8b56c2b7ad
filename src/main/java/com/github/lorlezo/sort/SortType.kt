package com.github.lorlezo.sort

/** One order a media list can be sorted in. */
enum class SortType {
    DATE_DESC, DATE_ASC, NAME_A_Z, NAME_Z_A, DURATION_DESC, DURATION_ASC, FILE_SIZE_DESC, FILE_SIZE_ASC
}
