/*
 * Holds the numeric rules for compression: CRF and preset constants, bitrate and size arithmetic,
 * scaling by duration, and the app-private paths where FFmpeg writes intermediate files.
 * getScaledDimensions turns milliseconds into whole seconds, selectTargetBitrate picks a
 * short-side length from the VideoBitrateLow table, and both sides are scaled down to it. The size
 * helpers all use bits per second = bytes × 8 / seconds.
 */
package compress

import android.content.Context
import android.net.Uri
import android.os.Environment
import app.annotation.Exported
import app.annotation.ExportedField
import app.ui.MediaStoreSaver
import com.lorretec.media.VideoMetaData
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.video.compress.model.constants.Preset
import com.video.compress.model.constants.VideoBitrateLow
import java.io.File
import kotlin.math.min

object FFmpegEngine {

    const val CRF_MAX: Int = 51
    const val CRF_LOW: Int = 28
    const val CRF_DEFAULT: Int = 23
    const val CRF_HIGH: Int = 18
    const val CRF_LOSSLESS: Int = 0

    @ExportedField
    val DEFAULT_CRF: Int = 23

    @ExportedField
    val FASTER_PRESET: Preset = Preset.FASTER

    val SUPER_FAST_PRESET: Preset = Preset.SUPER_FAST
    val SLOW_PRESET: Preset = Preset.SLOW

    @Exported
    fun preload() {

    }

    @Exported
    fun roundUpToEven(value: Float): Int {
        var number = value.toInt()
        if (number % 2 != 0) {
            number++
        }
        return number
    }

    @Exported
    fun getSafParameter(context: Context?, documentUri: Uri?): String {
        if (context != null && documentUri != null) {
            return FFmpegKitConfig.getSafParameterForRead(context, documentUri)
        }
        return ""
    }

    @Exported
    fun getTwoPassLogPath(context: Context): String {
        val singleLogDir =
            context.filesDir.absolutePath + File.separator + "fLog" + File.separator
        val dir = File(singleLogDir)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val logFileName =
            singleLogDir + "twoPassLog_" + System.currentTimeMillis()
        return logFileName
    }

    @Exported
    fun computeVideoBitrate(metaData: VideoMetaData, targetSizeBytes: Long): Double {
        val rawVideoBit = metaData.videoBitrate.toFloat()
        val rawVideoDur = metaData.duration
        val rawAudioBit = metaData.audioBitrate
        val durSec = rawVideoDur / 1000f
        val rawVideoSize = targetSizeBytes.toFloat()
        val reserveAudioBit = rawAudioBit.toDouble()
        // Dividing bytes by seconds/8 is the same as bytes × 8 / seconds. For example, 10,000,000
        // bytes over 80,000 ms gives 1,000,000 bit/s, and reserving 128,000 for audio leaves
        // 872,000 for video.
        val bitrateInBitsPerSecond = (rawVideoSize / (durSec / 8F)).toDouble()
        return bitrateInBitsPerSecond - reserveAudioBit
    }

    @Exported
    fun getScaledDimensions(
        durationMs: Long,
        originalWidth: Int,
        originalHeight: Int
    ): IntArray {
        // Integer division drops the partial second, so 59,999 ms counts as 59 s.
        val durationSec = (durationMs / 1000).toInt()
        val targetBitrate = selectTargetBitrate(durationSec)
        val originalShortSide = min(originalWidth, originalHeight)
        // Never scales up: a target at or above the shorter side keeps the original size.
        val safeInt = targetBitrate >= originalShortSide
        if (safeInt) {
            return intArrayOf(originalWidth, originalHeight)
        }
        // For example, 1280×720 with a target of 480 gives a factor of 0.667, so 853.3×480 rounds
        // to 854×480.
        val scaleFactor = targetBitrate * 1F / originalShortSide
        val scaledWidth = roundUpToEven(originalWidth * scaleFactor)
        val scaledHeight = roundUpToEven(originalHeight * scaleFactor)
        return intArrayOf(scaledWidth, scaledHeight)
    }

    fun getOutputDirectory(): String {
        return MediaStoreSaver.buildRelativePath(Environment.DIRECTORY_DCIM, "VideoCompressor", "")
    }

    fun estimateSizeBytes(
        bitrate: Double,
        durationMs: Long
    ): Long {
        // The inverse of computeVideoBitrate, without the audio reserve: 1,000,000 bit/s for
        // 80,000 ms gives 10,000,000 bytes.
        return (bitrate * (durationMs / 1000f) / 8).toLong()
    }

    fun getSandboxDir(context: Context): File {
        val singleLogDir = context.filesDir.absolutePath + File.separator + "ffv" + File.separator
        val dir = File(singleLogDir)
        if (!dir.exists()) {
            dir.mkdir()
        }
        return dir
    }

    fun createSandboxOutputPath(context: Context): String {
        val sandboxDir = getSandboxDir(context)
        val fileName = "ff_" + System.currentTimeMillis() + "." + "mp4"
        return sandboxDir.toString() + File.separator + fileName
    }

    fun getSuperFastPreset(): Preset {
        return SUPER_FAST_PRESET
    }

    fun getSlowPreset(): Preset {
        return SLOW_PRESET
    }

    fun selectTargetBitrate(duration: Int): Int {
        // Entries are sorted by ascending shortSide, and the scan compares durations against
        // startTime in that same order. So it treats startTime as rising along with shortSide, and
        // the last entry covers every longer duration.
        val sortedPresets =
            VideoBitrateLow.entries.toMutableList().apply {
                sortWith(FFmpegEngine.BitrateComparator())
            }
        val size = sortedPresets.size

        for (i in 0 until size) {
            val currentForStart = sortedPresets[i]
            val currentForStartTime = currentForStart.startTime
            if (i == size - 1) {
                return currentForStart.shortSide
            }
            val nextPresets = sortedPresets[i + 1]
            val nextForStartTime = nextPresets.startTime
            if (duration <= currentForStartTime) {
                return currentForStart.shortSide
            }
            // Between two table entries: interpolate linearly from the current entry
            if (duration in (currentForStartTime + 1)..<nextForStartTime) {
                val currentROUND = currentForStart.shortSide
                val diffTimes = duration - currentForStartTime
                // Only the current entry's shortSide is used, growing toward twice its value. For
                // example, with startTimes 60 and 180 and shortSide 480, a 120 s duration gives
                // percent 0.5 and a result of 720.
                val percent = diffTimes * 1F / (nextForStartTime - currentForStartTime)
                return (currentROUND * (1 + percent)).toInt()
            }
        }
        // Reached only when the table is empty, because a non-empty list always returns at its
        // last element.
        return 720
    }

    fun computeRemainingBitrate(
        targetVideoBitrate: Long,
        durationMs: Long,
        fileSizeBytes: Long
    ): Double {
        // Total bit/s the file size allows, minus the video bitrate. For example, 10,000,000 bytes
        // over 80,000 ms is 1,000,000, and taking away 872,000 for video leaves 128,000.
        val bitsPerSec = fileSizeBytes / (durationMs / 1000f / 8F)
        return bitsPerSec.toDouble() - targetVideoBitrate
    }

    class BitrateComparator: Comparator<VideoBitrateLow> {
        override fun compare(
            t2: VideoBitrateLow,
            t1: VideoBitrateLow
        ): Int {
            return t2.shortSide - t1.shortSide
        }
    }
}
