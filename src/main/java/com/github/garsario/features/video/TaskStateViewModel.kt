/*
 * Holds task state for observers: path, progress, loading flag and name, starting as empty, 0,
 * false and empty. Each setter replaces one value; StateFlow ignores a value equal to the current
 * one, so collectors see only changes.
 */
package com.github.garsario.features.video

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TaskStateViewModel : ViewModel() {
    private val _path = MutableStateFlow("")
    private val _progress = MutableStateFlow(0)
    private val _loading = MutableStateFlow(false)
    private val _name = MutableStateFlow("")

    val path: StateFlow<String> = _path
    val progress: StateFlow<Int> = _progress
    val loading: StateFlow<Boolean> = _loading
    val name: StateFlow<String> = _name

    fun setPath(name: String) {
        _path.value = name
    }

    fun setProgress(value: Int) {
        _progress.value = value
    }

    fun setLoading(value: Boolean) {
        _loading.value = value
    }

    fun setName(name: String) {
        _name.value = name
    }
}
