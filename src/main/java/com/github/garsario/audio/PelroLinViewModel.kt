/*
 * Holds the audio settings chosen in the UI as read-only StateFlows backed by private mutable
 * flows, and runs one FFmpeg conversion at a time on the IO dispatcher. The setters only replace
 * flow values; startConvert does not read them, but takes a prebuilt command builder, so callers
 * must put the settings into that builder first. During a run, converting is true, progress climbs
 * toward 100 as FFmpeg statistics arrive, and result ends as Success with a MediaStore Uri or
 * Error with a message.
 */
package com.github.garsario.audio

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.arthenica.ffmpegkit.Statistics
import com.github.garsario.audio.toaudio.V2AAudioFormat
import com.github.garsario.audio.toaudio.data.AudioFrequency
import com.github.garsario.data.audio.AudioChannel
import app.audio.settings.FormatUserState
import app.pelrolin.PelroLinCmdBuilder
import app.audio3.AudioTagParams
import app.ffmpeg.FFmpegHelper
import app.ffmpeg.FFmpegIntProgressListener
import app.ffmpeg.FFmpegUtils2
import app.ui.Logger
import app.ui.MediaStoreSaver
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PelroLinViewModel : ViewModel() {

    private val _format = MutableStateFlow(V2AAudioFormat.MP3)
    val format: StateFlow<V2AAudioFormat> = _format

    /**
     * Keyed by a format's display string; starts empty, so lookups return null until
     * putFormatState stores an entry.
     */
    private val _formatStates = MutableStateFlow<Map<String, FormatUserState>>(emptyMap())
    val formatStates: StateFlow<Map<String, FormatUserState>> = _formatStates

    private val _tags = MutableStateFlow(AudioTagParams())
    val tags: StateFlow<AudioTagParams> = _tags

    private val _frequency = MutableStateFlow<AudioFrequency?>(null)
    val frequency: StateFlow<AudioFrequency?> = _frequency

    private val _channel = MutableStateFlow<AudioChannel?>(null)
    val channel: StateFlow<AudioChannel?> = _channel

    private val _quality = MutableStateFlow(100)
    val quality: StateFlow<Int> = _quality

    private val _volume = MutableStateFlow(0f)
    val volume: StateFlow<Float> = _volume

    private val _speed = MutableStateFlow(0f)
    val speed: StateFlow<Float> = _speed

    private val _outputFile = MutableStateFlow<File?>(null)
    val outputFile: StateFlow<File?> = _outputFile

    private val _startMs = MutableStateFlow(0L)
    val startMs: StateFlow<Long> = _startMs

    private val _endMs = MutableStateFlow(0L)
    val endMs: StateFlow<Long> = _endMs

    private val _converting = MutableStateFlow(false)
    val converting: StateFlow<Boolean> = _converting

    /**
     * Percent in 0..100, reset to 0 at the start of each run.
     */
    private val _progress = MutableStateFlow(0)
    val progress: StateFlow<Int> = _progress

    /**
     * Null before the first run and while a run is in progress, because startConvert clears it.
     */
    private val _result = MutableStateFlow<ConvertResult?>(null)
    val result: StateFlow<ConvertResult?> = _result

    sealed class ConvertResult {
        data class Success(val uri: Uri) : ConvertResult()
        data class Error(val message: String) : ConvertResult()
    }

    /**
     * Each value is its own flow, so collectors may see the new volume before the new speed
     * arrives; the same holds for the other paired setters.
     */
    fun setVolumeAndSpeed(volume: Float, speed: Float) {
        _volume.value = volume
        _speed.value = speed
    }

    fun setFormat(format: V2AAudioFormat) {
        _format.value = format
    }

    fun setFrequencyAndChannel(frequency: AudioFrequency?, channel: AudioChannel?) {
        _frequency.value = frequency
        _channel.value = channel
    }

    fun setStartAndEnd(start: Long, end: Long) {
        _startMs.value = start
        _endMs.value = end
    }

    /**
     * Builds a new map instead of mutating the current one, because StateFlow only emits when the
     * new value is not equal to the old one; an existing key is overwritten.
     */
    fun putFormatState(formatDisplay: String, state: FormatUserState) {
        val m = _formatStates.value.toMutableMap()
        m[formatDisplay] = state
        _formatStates.value = m
    }

    fun setQuality(quality: Int) {
        _quality.value = quality
    }

    fun setTags(tags: AudioTagParams) {
        _tags.value = tags
    }

    fun setOutputFile(file: File?) {
        _outputFile.value = file
    }

    fun startConvert(
        context: Context,
        videoUri: Uri,
        audioOutputFolderPath: String,
        params: PelroLinCmdBuilder,
        outputFilename: String
    ) {
        // A call made while a conversion is running is ignored, not queued.
        if (_converting.value) return
        _converting.value = true
        _progress.value = 0
        // Clearing the old result lets observers tell this run's outcome apart from the previous
        // one.
        _result.value = null

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val inputPath = FFmpegHelper.getInputPath(context, videoUri)

                val outputFile = FFmpegHelper.createCacheFile(context, outputFilename)
                if (outputFile != null) {
                    val outputPath = outputFile.absolutePath
                    val cmd = params.buildCommand(inputPath, outputPath)
                    // The clip length given to the progress listener, e.g. startTime 5000 and
                    // endTime 65000 give 60000 ms.
                    val durationMs = params.endTime - params.startTime

                    val session = FFmpegHelper.executeCommandArray(cmd, object : FFmpegIntProgressListener(durationMs) {
                        override fun onFractionProgress(statistics: Statistics, fraction: Float) {
                            // Fraction 0.456 gives 45; an overshoot such as 1.2 gives 120, which
                            // is clamped to 100.
                            _progress.value = (fraction * 100).toInt().coerceIn(0, 100)
                        }
                    })

                    val returnCode = session.returnCode
                    // A success code alone is not enough: the cached file must also exist and be
                    // non-empty before it is copied into the MediaStore folder.
                    val uri = if (FFmpegUtils2.isSuccess(returnCode) && outputFile.exists() && outputFile.length() > 0) {
                        MediaStoreSaver.saveToMediaStore(
                            context.contentResolver, outputFile, audioOutputFolderPath, outputFile.name
                        )
                    } else null

                    if (uri != null) {
                        _result.value = ConvertResult.Success(uri)
                    } else {
                        _result.value = ConvertResult.Error("convert failed")
                    }
                } else {
                    // Reached when the cache file could not be created, so FFmpeg never runs.
                    _result.value = ConvertResult.Error("create file failed, $outputFilename")
                    _converting.value = false
                    return@launch
                }
            } catch (e: Exception) {
                Logger.log("PelroLinViewModel convert error: ${e.message}")
                // Any exception from path lookup, command building, FFmpeg or the MediaStore copy
                // ends the run as an Error.
                _result.value = ConvertResult.Error(e.message ?: "Unknown error")
            } finally {
                // Runs on every exit path, including exceptions, so a new conversion can start
                // afterwards.
                _converting.value = false
            }
        }
    }
}
