/*
 * Holds the batch compression screen's state as StateFlows, with each private mutable flow exposed
 * read-only. The state covers compression mode, target file size, output size, bitrate, speed
 * preset, trim range, progress and the loaded video list. The setters only replace values, and
 * nothing here ties them together or runs a compression. loadVideoInformation is the only
 * asynchronous path: it sets loading, reads each URI's media info and codec details on the IO
 * dispatcher, then publishes the list and clears loading.
 */
package com.video.compress.func

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media3.VideoCodecAnalyzer
import app.media4.FileSizeFormatter2
import app.ui.Logger
import app.ui.MediaInfoReader
import com.video.compress.model.SimpleCompressType
import com.video.compress.model.TargetFileSize
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.Preset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MultiCompressViewModel : ViewModel() {
    private val compressTypeMutableStateFlow = MutableStateFlow(SimpleCompressType.MEDIUM)
    val compressType: StateFlow<SimpleCompressType> = compressTypeMutableStateFlow

    private val targetFileSizeMutableStateFlow = MutableStateFlow(TargetFileSize(FileSizeFormatter2.toBytes(25)))
    val targetFileSize: StateFlow<TargetFileSize> = targetFileSizeMutableStateFlow

    /**
     * Width, height and bitrate stay 0 until setSize or setBitrate is called.
     */
    private val widthMutableStateFlow = MutableStateFlow<Int>(0)
    val width: StateFlow<Int> = widthMutableStateFlow

    private val heightMutableStateFlow = MutableStateFlow<Int>(0)
    val height: StateFlow<Int> = heightMutableStateFlow

    private val bitrateMutableStateFlow = MutableStateFlow<Int>(0)
    val bitrate: StateFlow<Int> = bitrateMutableStateFlow

    private val progressMutableStateFlow = MutableStateFlow(0f)
    val progress: StateFlow<Float> = progressMutableStateFlow

    private val speedMutableStateFlow = MutableStateFlow(Preset.FASTER)
    val speed: StateFlow<Preset> = speedMutableStateFlow

    private val trimStartMutableStateFlow = MutableStateFlow(0)
    val trimStart: StateFlow<Int> = trimStartMutableStateFlow

    private val trimEndMutableStateFlow = MutableStateFlow(0)
    val trimEnd: StateFlow<Int> = trimEndMutableStateFlow

    /**
     * null means the list is not loaded yet, which is distinct from an empty list after loading
     * URIs that all failed to read.
     */
    private val videoListMutableStateFlow = MutableStateFlow<ArrayList<VideoSource>?>(null)
    val videoList: StateFlow<ArrayList<VideoSource>?> = videoListMutableStateFlow

    private val loadingMutableStateFlow = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingMutableStateFlow

    /**
     * The two values are separate emissions, so a collector may briefly see the new width with the
     * old height.
     */
    fun setSize(w: Int, h: Int) {
        widthMutableStateFlow.value = w
        heightMutableStateFlow.value = h
    }

    fun setBitrate(bitrate: Int) {
        bitrateMutableStateFlow.value = bitrate
    }

    fun setSpeed(speed: Preset) {
        speedMutableStateFlow.value = speed
    }

    fun setProgress(p: Float) {
        progressMutableStateFlow.value = p
    }

    fun setTrim(start: Int, end: Int) {
        trimStartMutableStateFlow.value = start
        trimEndMutableStateFlow.value = end
    }

    fun setCompressType(mode: SimpleCompressType) {
        compressTypeMutableStateFlow.value = mode
    }

    fun setTargetFileSize(targetFileSize: Long) {
        targetFileSizeMutableStateFlow.value = TargetFileSize(targetFileSize)
    }

    fun loadVideoInformation(context: Context, videoUris: List<Uri>) {
        viewModelScope.launch {
            loadingMutableStateFlow.value = true
            // The list is built off the main thread and assigned once, so collectors never see a
            // partly filled list.
            videoListMutableStateFlow.value = withContext(Dispatchers.IO) {
                val videoList: ArrayList<VideoSource> = ArrayList()
                for (videoUri in videoUris) {
                    // URIs for which readMediaInfo returns null are skipped, so the list can be
                    // shorter than videoUris.
                    MediaInfoReader.readMediaInfo(context, videoUri)?.apply {
                        // The analyzer runs for every readable video, even when size and duration
                        // are already known, because its result is also stored in VideoSource.
                        val analyzeVideoCodec = VideoCodecAnalyzer.analyzeVideoUri(context, videoUri)
                        Logger.debug("FFmpegVideoCodecAnalyzer analyzeVideoCodec: ${displayName}, $analyzeVideoCodec")
                        // Size and length the media columns left at 0 come from ffprobe.
                        if (width <= 0 || height <= 0) { width = analyzeVideoCodec.width; height = analyzeVideoCodec.height; rotate = analyzeVideoCodec.rotation }
                        // Only fills gaps. For example, a duration of 0 from the media info
                        // becomes the analyzer's duration, while a positive value is kept.
                        if (duration <= 0L) duration = analyzeVideoCodec.duration

                        videoList.add(VideoSource(videoUri, analyzeVideoCodec, this))
                    }
                }

                videoList
            }
            // Cleared only after the list is published.
            loadingMutableStateFlow.value = false
        }
    }
}
