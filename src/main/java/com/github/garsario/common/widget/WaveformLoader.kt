/*
 * Turns a video's audio track into a fixed number of peak levels for drawing a waveform.
 * loadWaveformData has ffmpeg-kit decode the input Uri into a temporary raw PCM file.
 * readPcmSamples turns that file's bytes into 16-bit samples, and computePeaks reduces them to
 * pointCount values from 0 to about 1. Every failure is logged and returns an empty array.
 */
package com.github.garsario.common.widget

import android.content.Context
import android.net.Uri
import app.ffmpeg.FFmpegHelper
import app.ui.Logger
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.abs

class WaveformLoader {

    suspend fun loadWaveformData(
        context: Context,
        videoUri: Uri,
        pointCount: Int = 100
    ): FloatArray {
        // Runs on Dispatchers.Default because the ffmpeg session has finished by the time its
        // return code is read, and the file read and peak loop are CPU work.
        return withContext(Dispatchers.Default) {
            val cacheFolder = FFmpegHelper.getCacheDir(context)
            if (cacheFolder == null) {
                Logger.error("WaveformLoader: cache folder is null")
                return@withContext FloatArray(0)
            }

            // Converts the content Uri into a parameter ffmpeg-kit can open for reading through
            // the storage access framework.
            val videoPath = FFmpegKitConfig.getSafParameterForRead(context, videoUri)
            if (videoPath.isNullOrEmpty()) {
                Logger.error("WaveformLoader: input path is null")
                return@withContext FloatArray(0)
            }

            // The timestamped name goes in the cache folder, and -y lets ffmpeg overwrite a file
            // with the same name. Every branch after the ffmpeg run deletes this file.
            val outputFile = File(cacheFolder, "waveform_${System.currentTimeMillis()}.pcm")

            // Output is mono, 8000 Hz, raw signed 16-bit little-endian, so one second of audio
            // becomes 16000 bytes and 8000 samples.
            val args = buildList {
                add("-y")
                add("-i"); add(videoPath)
                add("-ac"); add("1")
                add("-ar"); add("8000")
                add("-f"); add("s16le")
                add("-acodec"); add("pcm_s16le")
                add(outputFile.absolutePath)
            }

            // The joined string is only for logging; execution uses the argument array, so paths
            // with spaces are passed intact.
            val command = args.toTypedArray().joinToString(" ")
            Logger.debug("WaveformLoader cmd: $command")
            val session = FFmpegKit.executeWithArguments(args.toTypedArray())

            if (ReturnCode.isSuccess(session.returnCode)) {
                // A success code alone is not enough: a missing or empty output file also gives an
                // empty result.
                if (!outputFile.exists() || outputFile.length() == 0L) {
                    Logger.error("WaveformLoader: pcm file not created")
                    outputFile.delete()
                    return@withContext FloatArray(0)
                }

                try {
                    val pcmSamples = readPcmSamples(outputFile)
                    outputFile.delete()

                    if (pcmSamples.isEmpty()) {
                        FloatArray(0)
                    } else {
                        computePeaks(pcmSamples, pointCount)
                    }
                } catch (e: Exception) {
                    Logger.error("WaveformLoader error: ${e.message}")
                    outputFile.delete()
                    FloatArray(0)
                }
            } else {
                Logger.error("WaveformLoader failed: ${session.output}")
                outputFile.delete()
                FloatArray(0)
            }
        }
    }

    /**
     * Reads little-endian byte pairs: the low byte is masked to 0..255 and the high byte is
     * sign-extended and shifted. Bytes 0x34, 0x12 give 0x1234, and 0x00, 0xFF give -256. A
     * trailing odd byte is dropped.
     */
    private fun readPcmSamples(file: File): ShortArray {
        val bytes = file.readBytes()
        val samples = ShortArray(bytes.size / 2)
        (0 until bytes.size - 1).step(2).forEachIndexed { i, idx ->
            samples[i] = (bytes[idx].toInt() and 0xFF or (bytes[idx + 1].toInt() shl 8)).toShort()
        }
        return samples
    }


    private fun computePeaks(samples: ShortArray, pointCount: Int): FloatArray {
        if (samples.isEmpty() || pointCount <= 0) return FloatArray(0)

        val result = FloatArray(pointCount)
        // Samples are split into pointCount equal windows. For example, 8000 samples and 100
        // points give 80 per window. Samples past pointCount times the window size are not read.
        // With fewer samples than points, the window is 0 and every value is 0.
        val samplesPerPoint = samples.size / pointCount

        repeat(pointCount) { i ->
            val startIndex = i * samplesPerPoint
            val endIndex = minOf(startIndex + samplesPerPoint, samples.size)

            var max = 0
            for (j in startIndex until endIndex) {
                val sample = abs(samples[j].toInt())
                if (sample > max) max = sample
            }
            // Each point is the loudest absolute sample in its window divided by 32767, so
            // full-scale audio reads about 1.0.
            result[i] = max.toFloat() / Short.MAX_VALUE.toFloat()
        }

        return result
    }
}
