/*
 * Holds the UI state of a video frame-capture screen as read-only StateFlows, each backed by a
 * private MutableStateFlow. loadVideo stores the video Uri, playback options and folder paths,
 * then sets loaded. The setters record playback position, duration, playing state, frame
 * dimensions and rotation, and the current list of captured frames. Values outlive configuration
 * changes because they live in a ViewModel.
 */
package com.github.garsario.features.video.frame

import android.net.Uri
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class VideoFrameViewModel : ViewModel() {
    private val mutableVideoUri = MutableStateFlow<Uri?>(null)
    val videoUri: StateFlow<Uri?> = mutableVideoUri

    private val mutableFrameWidth = MutableStateFlow(0)
    val frameWidth: StateFlow<Int> = mutableFrameWidth

    private val mutableFrameHeight = MutableStateFlow(0)
    val frameHeight: StateFlow<Int> = mutableFrameHeight

    private val mutableFrameRotation = MutableStateFlow(0)
    val frameRotation: StateFlow<Int> = mutableFrameRotation

    private val mutablePlaying = MutableStateFlow(false)
    val playing: StateFlow<Boolean> = mutablePlaying

    private val mutablePosition = MutableStateFlow(0)
    val position: StateFlow<Int> = mutablePosition

    private val mutableDuration = MutableStateFlow(0)
    val duration: StateFlow<Int> = mutableDuration

    /**
     * Looping starts true and preview starts false until loadVideo overwrites them.
     */
    private val mutableLooping = MutableStateFlow(true)
    val looping: StateFlow<Boolean> = mutableLooping

    private val mutableShowPreview = MutableStateFlow(false)
    val showPreview: StateFlow<Boolean> = mutableShowPreview

    /**
     * The folder paths stay empty strings until loadVideo runs.
     */
    private val mutableImageFolder = MutableStateFlow("")
    val imageFolder: StateFlow<String> = mutableImageFolder

    private val mutableCacheFolder = MutableStateFlow("")
    val cacheFolder: StateFlow<String> = mutableCacheFolder

    private val mutableFrames = MutableStateFlow<List<CapturedFrame>>(emptyList())
    val frames: StateFlow<List<CapturedFrame>> = mutableFrames

    private val mutableLoaded = MutableStateFlow(false)
    val loaded: StateFlow<Boolean> = mutableLoaded

    /**
     * loaded is set last, so a collector that waits for it finds the other values already in
     * place.
     */
    fun loadVideo(
        videoUri: Uri,
        looping: Boolean,
        showPreview: Boolean,
        imageFolderPath: String,
        cacheFolderPath: String
    ) {
        this.mutableVideoUri.value = videoUri
        this.mutableLooping.value = looping
        this.mutableShowPreview.value = showPreview
        this.mutableImageFolder.value = imageFolderPath
        this.mutableCacheFolder.value = cacheFolderPath
        this.mutableLoaded.value = true
    }

    /**
     * The list replaces the old one. StateFlow skips an update only when the new list equals the
     * current one.
     */
    fun setFrames(frames: List<CapturedFrame>) {
        mutableFrames.value = frames
    }

    fun setDuration(duration: Int) {
        mutableDuration.value = duration
    }

    fun setPosition(position: Int) {
        mutablePosition.value = position
    }

    fun setPlaying(playing: Boolean) {
        mutablePlaying.value = playing
    }

    /**
     * The three values are emitted separately, so a collector may briefly see a new width with an
     * old height or rotation.
     */
    fun setFrameInfo(width: Int, height: Int, rotation: Int) {
        mutableFrameWidth.value = width
        mutableFrameHeight.value = height
        mutableFrameRotation.value = rotation
    }
}
