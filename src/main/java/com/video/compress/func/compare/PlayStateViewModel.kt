/*
 * Keeps a snapshot of two players' playback, a source and a target, each with a playing flag and a
 * position. Callers write it through saveState and observe it through the read-only playState
 * flow. The initial value has isSaved() false, so readers can tell a real snapshot from the
 * defaults.
 */
package com.video.compress.func.compare

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel that saves the play state of the video
 * 保存视频播放状态
 */
class PlayStateViewModel : ViewModel() {

    private val _playState = MutableStateFlow(PlayState())

    val playState: StateFlow<PlayState> = _playState.asStateFlow()

    fun saveState(
        isSrcPlaying: Boolean,
        srcPosition: Int,
        isTargetPlaying: Boolean,
        targetPosition: Int,
    ) {
        // The whole snapshot is replaced at once, so observers never see one player updated
        // without the other. StateFlow skips emitting a value equal to the current one.
        _playState.value = PlayState(
            srcPlaying = isSrcPlaying,
            srcPosition = srcPosition,
            targetPlaying = isTargetPlaying,
            targetPosition = targetPosition,
            stateSaved = true
        )
    }

    /**
     * The fields are private, so other code reads them only through the accessor methods below.
     */
    data class PlayState(
        private val srcPlaying: Boolean = false,
        private val srcPosition: Int = 0,
        private val targetPlaying: Boolean = false,
        private val targetPosition: Int = 0,
        private val stateSaved: Boolean = false,
    ) {
        fun isSrcPlaying(): Boolean {
            return srcPlaying
        }

        fun getSrcPositionValue(): Int {
            return srcPosition
        }

        fun isSaved(): Boolean {
            return stateSaved
        }

        fun isTargetPlayingValue(): Boolean {
            return targetPlaying
        }

        fun getTargetPositionValue(): Int {
            return targetPosition
        }
    }
}
