/*
 * Tracks one batch conversion run for the UI and exposes its items, progress, results and cancel
 * state as StateFlows. startConversion runs the converter on Dispatchers.Default. Its progress and
 * per-item result callbacks update the BatchProcessItem whose index field matches, not the item at
 * that list position. When the run ends, results is filled either with the converter's list or,
 * after an exception, with one entry per remaining item. initializeItems has to run before
 * startConversion. cancel, which onCleared also calls, stops the converter and every coroutine in
 * viewModelScope.
 */
package com.github.garsario.features.processing

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media5.BaseBatchConverter
import app.media5.BatchProgress
import app.media5.ConvertResult
import app.ui.Logger
import com.lorretec.media.MediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 批量处理ViewModel
 *
 * 提供批量处理的通用功能，跟踪每个处理项的进度与结果
 */
class BaseBatchProcessingViewModel : ViewModel() {

    companion object {
        private const val TAG = "BaseBatchProcessingViewModel"
    }

    private val _isConverting = MutableStateFlow(false)
    val isConvertingFlow: StateFlow<Boolean> = _isConverting

    /**
     * Starts as PROCESSING before any run, and becomes COMPLETED whether the run succeeds or
     * throws.
     */
    private val _processingState = MutableStateFlow(ProcessingState.PROCESSING)
    val processingStateFlow: StateFlow<ProcessingState> = _processingState

    private val _items = MutableStateFlow<List<BatchProcessItem>>(emptyList())
    val itemsFlow: StateFlow<List<BatchProcessItem>> = _items

    /**
     * Stays null until a run finishes, which is what hasResult checks.
     */
    private val _results = MutableStateFlow<List<ConvertResult>?>(null)
    val resultsFlow: StateFlow<List<ConvertResult>?> = _results

    private val _isCancelled = MutableStateFlow(false)
    val isCancelledFlow: StateFlow<Boolean> = _isCancelled

    /** 进入页时的插页广告是否已显示（每个 ViewModel 一次） */
    var interstitialShown = false

    fun hasResult(): Boolean {
        return _results.value != null
    }

    /**
     * 初始化处理项列表
     *
     * Initialize processing items list.
     */
    fun initializeItems(items: List<BatchProcessItem>) {
        // Only a call that finds the list empty stores items, so a later call cannot wipe progress
        // already recorded. An empty argument leaves the next call free to set the list.
        if (_items.value.isEmpty()) {
            _items.value = items
        }
    }

    /**
     * 是否正在处理中
     *
     * Whether conversion is in progress.
     */
    fun isConvertingNow(): Boolean {
        return _isConverting.value
    }

    private var converter: BaseBatchConverter? = null

    /** 停止批量处理：通知转换器取消，当前项结束后不再开始下一项 */
    fun cancel() {
        _isCancelled.value = true
        converter?.cancel()
        // This also cancels the job launched by startConversion. If convertBatch then throws
        // CancellationException, the catch block there handles it like any other failure and marks
        // unfinished items with an ErrorResult.
        viewModelScope.coroutineContext.cancelChildren()
    }

    override fun onCleared() {
        cancel()
    }

    /**
     * 移除处理项
     *
     * Remove processing item.
     */
    fun removeItem(position: Int) {
        _items.update { currentValue ->
            val filteredList = currentValue.filter { it.index != position }
            filteredList
        }
    }

    /**
     * 更新输出路径
     *
     * Update output path.
     */
    fun updateOutputPath(position: Int, path: String?) {
        // A null or empty path is ignored and leaves the item untouched.
        if (path.isNullOrEmpty()) return

        _items.update { currentValue ->
            val currentList = currentValue.toMutableList()
            // An unknown index gives -1, so the list is returned unchanged.
            val index = currentList.indexOfFirst { it.index == position }
            if (index >= 0) {
                val item = currentList[index]
                // If outputInfo is null, outputInfo becomes null and the new path is not
                // kept.
                currentList[index] = item.copy(
                    outputInfo = item.outputInfo?.copy(data = path)
                )
            }
            currentList
        }
    }

    /**
     * 开始批量处理
     *
     * Start batch processing.
     */
    fun startConversion(
        context: Context,
        converter: BaseBatchConverter,
        params: Parcelable
    ) {
        // Blocks a second run while one is active. A run started after completion does not reset
        // item progress or results.
        if (_isConverting.value) return

        _isConverting.value = true
        // Kept so that cancel can reach the converter.
        this.converter = converter
        _processingState.value = ProcessingState.PROCESSING

        Logger.debug(TAG, "startConversion: converter=${converter.javaClass.simpleName}, itemCount=${_items.value.size}")

        // Runs off the main thread. MutableStateFlow.update retries its lambda on concurrent
        // writes, so the lambdas must stay free of side effects.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // The callback index is treated as an item position and matched against
                // BatchProcessItem.index, not list order.
                val resultList = converter.convertBatch(
                    context = context,
                    params = params,
                    progressCallback = { batchProgress ->
                        updateProgress(batchProgress)
                    },
                    itemResultCallback = { index, batchResult ->
                        ensureActive()
                        Logger.debug(TAG, "itemResultCallback: index=$index, result=${batchResult.javaClass.simpleName}")
                        updateItemResult(index, batchResult)
                    }
                )
                Logger.debug(TAG, "startConversion completed: resultCount=${resultList.size}")
                _results.value = resultList
                _processingState.value = ProcessingState.COMPLETED
            } catch (e: Exception) {
                Logger.error(TAG, "startConversion failed with exception: ${e.javaClass.simpleName}: ${e.message}")
                e.printStackTrace()

                // Mark every item without a result as failed
                _items.update { currentValue ->
                    val list = currentValue
                    // A single ErrorResult instance is shared by every item that has no result
                    // yet.
                    val errorResult = ConvertResult.ErrorResult(e)
                    // Items that already have a result keep it. With three items where only item 0
                    // finished, items 1 and 2 become progress 100 with the error.
                    list.map { item ->
                        if (item.hasResult()) item else item.copy(
                            progress = 100,
                            result = errorResult
                        )
                    }
                }

                // Built in the current item order, so there is one entry per item left after
                // removals, unlike the success path, which uses the converter's own list.
                _results.value = _items.value.map { item ->
                    item.result ?: ConvertResult.ErrorResult(e)
                }
                _processingState.value = ProcessingState.COMPLETED
            } finally {
                // Resetting here, even after cancellation, lets startConversion run again.
                _isConverting.value = false
            }
        }
    }

    /**
     * Replaces outputInfo outright, even with null, whereas updateOutputPath needs an existing
     * outputInfo.
     */
    fun updateMediaInfo(position: Int, info: MediaInfo?) {
        _items.update { currentValue ->
            val currentList = currentValue.toMutableList()
            val index = currentList.indexOfFirst { it.index == position }
            if (index >= 0) {
                currentList[index] = currentList[index].copy(outputInfo = info)
            }
            currentList
        }
    }

    /**
     * 更新处理进度
     *
     * Update progress.
     */
    private fun updateProgress(batchProgress: BatchProgress) {
        _items.update { currentValue ->
            val currentList = currentValue.toMutableList()
            // Progress for an index that was removed is dropped. isStarted is set on the first
            // progress event.
            val index = currentList.indexOfFirst { it.index == batchProgress.currentItem }
            if (index >= 0) {
                currentList[index] = currentList[index].copy(
                    progress = batchProgress.currentProgress,
                    isStarted = true
                )
            }
            currentList
        }
    }

    /**
     * Any result, including an error, sets progress to 100 so the item shows as finished.
     */
    private fun updateItemResult(position: Int, batchResult: ConvertResult) {
        _items.update { currentValue ->
            val currentList = currentValue.toMutableList()
            val index = currentList.indexOfFirst { it.index == position }
            if (index >= 0) {
                val item = currentList[index]
                currentList[index] = item.copy(
                    progress = 100,
                    result = batchResult
                )
            }
            currentList
        }
    }
}
