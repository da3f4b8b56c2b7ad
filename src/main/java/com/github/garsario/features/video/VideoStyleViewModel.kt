/*
 * Holds the video frame style choices as StateFlows for observers: tint color, fit mode, rotation,
 * brightness and mirror flag, starting as black, FitMode.FIT, 0, 0 and false. Each setter stores
 * the value as given with no range check, so rotation and brightness accept any Int.
 */
package com.github.garsario.features.video

import android.graphics.Color
import androidx.lifecycle.ViewModel
import com.github.garsario.features.video.ratio.FitMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 视频画面样式状态管理。
 */
class VideoStyleViewModel : ViewModel() {

    private val _tint = MutableStateFlow(Color.BLACK)
    val tint: StateFlow<Int> = _tint

    private val _fitMode = MutableStateFlow(FitMode.FIT)
    val fitMode: StateFlow<FitMode> = _fitMode

    private val _rotation = MutableStateFlow(0)
    val rotation: StateFlow<Int> = _rotation

    private val _brightness = MutableStateFlow(0)
    val brightness: StateFlow<Int> = _brightness

    private val _mirror = MutableStateFlow(false)
    val mirror: StateFlow<Boolean> = _mirror

    fun setTint(color: Int) {
        _tint.value = color
    }

    fun setFitMode(mode: FitMode) {
        _fitMode.value = mode
    }

    fun setRotation(rotation: Int) {
        _rotation.value = rotation
    }

    fun setBrightness(brightness: Int) {
        _brightness.value = brightness
    }

    fun setMirror(mirror: Boolean) {
        _mirror.value = mirror
    }
}
