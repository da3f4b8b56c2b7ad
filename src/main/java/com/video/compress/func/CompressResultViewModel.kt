/*
 * Holds the figures of one finished compression run as separate state flows, so that a screen can
 * observe each figure on its own. publishResult writes every value in one pass and sets the
 * finished flag last. setOriginalSize can update the original size by itself before any result is
 * published. Nothing here ever sets finished back to false.
 */
package com.video.compress.func

import androidx.lifecycle.ViewModel
import compress.profile.CompressTask2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CompressResultViewModel : ViewModel() {

    private val _originalSize = MutableStateFlow(0L)
    val originalSizeFlow: StateFlow<Long> = _originalSize

    /**
     * Stays null until publishResult runs. It then holds the caller's list object itself, so later
     * changes to that list do not emit a new value.
     */
    private val _successList = MutableStateFlow<ArrayList<CompressTask2>?>(null)
    val successListFlow: StateFlow<ArrayList<CompressTask2>?> = _successList

    private val _compressedSize = MutableStateFlow(0L)
    val compressedSizeFlow: StateFlow<Long> = _compressedSize

    private val _savedSize = MutableStateFlow(0L)
    val savedSizeFlow: StateFlow<Long> = _savedSize

    private val _successCount = MutableStateFlow(0)
    val successCountFlow: StateFlow<Int> = _successCount

    private val _failedCount = MutableStateFlow(0)
    val failedCountFlow: StateFlow<Int> = _failedCount

    private val _totalCount = MutableStateFlow(0)
    val totalCountFlow: StateFlow<Int> = _totalCount

    private val _finished = MutableStateFlow(false)
    val finishedFlow: StateFlow<Boolean> = _finished

    fun publishResult(
        originalSize: Long,
        successItems: ArrayList<CompressTask2>,
        compressedSize: Long,
        savedSize: Long,
        successCount: Int,
        failedCount: Int,
        totalCount: Int
    ) {
        _originalSize.value = originalSize
        _successList.value = successItems
        _compressedSize.value = compressedSize
        _savedSize.value = savedSize
        _successCount.value = successCount
        _failedCount.value = failedCount
        _totalCount.value = totalCount
        // Because this is assigned after the other fields, a collector that sees finished become
        // true will read values that are already set. A StateFlow skips values equal to its
        // current one, so publishing the same result twice emits nothing new.
        _finished.value = true
    }

    fun setOriginalSize(originalSize: Long) {
        _originalSize.value = originalSize
    }
}
