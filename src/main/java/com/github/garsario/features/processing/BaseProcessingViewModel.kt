/*
 * Runs one converter on the IO dispatcher in viewModelScope and exposes its progress, result and
 * cancel request as state flows, so a recreated screen can pick them up. startConversion is
 * ignored while a run is active or once a result exists. Several outputs are wrapped into a
 * MultiResult of their uris. requestCancel, which onCleared also calls, stops both the converter
 * and the job.
 */
package com.github.garsario.features.processing

import android.content.Context
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media5.BaseSingleConverter
import app.media5.ConvertResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 单转换器处理 ViewModel：在后台运行转换，进度与结果以 Flow 给出，页面重建后仍保留
 */
class BaseProcessingViewModel : ViewModel() {

    private val _progress = MutableStateFlow(0)
    val progressFlow: StateFlow<Int> = _progress

    private val _result = MutableStateFlow<ConvertResult?>(null)
    val resultFlow: StateFlow<ConvertResult?> = _result

    private val _cancelRequested = MutableStateFlow(false)
    val cancelRequestedFlow: StateFlow<Boolean> = _cancelRequested

    /** 进入页时的插页广告是否已显示（每个 ViewModel 一次） */
    var interstitialShown = false

    private var converter: BaseSingleConverter? = null
    private var job: Job? = null

    fun hasResult(): Boolean = _result.value != null

    fun isRunning(): Boolean = job?.isActive == true

    fun startConversion(context: Context, converter: BaseSingleConverter, params: Parcelable) {
        if (isRunning() || hasResult()) return
        this.converter = converter
        job = viewModelScope.launch(Dispatchers.IO) {
            val results = converter.convert(context, params, { progress ->
                _progress.value = progress.currentProgress
            }, { _, _ -> ensureActive() })
            _result.value = results.singleOrNull()
                ?: ConvertResult.MultiResult(results.mapNotNull { it.uri })
        }
    }

    /** 停止转换：通知转换器取消，且不再发布结果 */
    fun requestCancel() {
        _cancelRequested.value = true
        converter?.cancel()
        job?.cancel()
    }

    override fun onCleared() {
        requestCancel()
    }
}
