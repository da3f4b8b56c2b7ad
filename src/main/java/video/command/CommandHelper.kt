/*
 * Turns encoder settings into single FFmpeg command strings. buildEncodeCommand makes one
 * constant-quality encode, and buildTwoPassCommand makes either pass of a bitrate-targeted
 * two-pass encode; both send the output size through addScaleFilter. The size helpers turn a
 * Resolution into a [width, height] pair in which 0 means "derive this side from the other", which
 * is the rule addScaleFilter reads. Arguments are appended in order to an ArrayBuilder, and the
 * command returned is its joinAndTrim result.
 */
package video.command

import app.ui.Logger
import com.lorretec.media.Resolution
import com.video.compress.model.constants.Preset
import com.video.compress.model.constants.VideoCodec
import compress.ArrayBuilder
import compress.FFmpegEngine

internal object CommandHelper {

    const val tag = "CommandHelper"

    // FFmpeg option flags
    const val overwriteFlag = "-y"
    const val inputFlag = "-i"
    const val frameRateFlag = "-r"
    const val videoCodecFlag = "-codec:v"
    const val audioCodecFlag = "-codec:a"
    const val passLogFileFlag = "-passlogfile"
    const val presetFlag = "-preset"
    const val videoBitrateFlag = "-b:v"
    const val audioBitrateFlag = "-b:a"
    const val bufferSizeFlag = "-bufsize"
    const val videoFilterFlag = "-vf"
    const val scaleFilterPrefix = "scale="
    const val crfFlag = "-crf"
    const val copyValue = "copy"
    const val skipValue = "skip"

    // -------------------------------------------------------------------------
    // Scale filter helpers
    // -------------------------------------------------------------------------

    fun addScaleFilter(builder: ArrayBuilder, targetWidth: Int, targetHeight: Int) {

        // When both sides are positive the scale is exact. A 0 on one side becomes -2, which
        // FFmpeg's scale filter reads as keeping the aspect ratio with an even size: width 0 and
        // height 720 gives "-vf scale=-2:720". When both are 0, or either is negative, no filter
        // is added and the source size is kept.
        if (targetWidth > 0 && targetHeight > 0) {
            builder.append(videoFilterFlag).append("$scaleFilterPrefix$targetWidth:$targetHeight")
        } else if (targetWidth > 0 && targetHeight == 0) {
            builder.append(videoFilterFlag).append("$scaleFilterPrefix$targetWidth:-2")
        } else if (targetWidth == 0 && targetHeight > 0) {
            builder.append(videoFilterFlag).append("$scaleFilterPrefix-2:$targetHeight")
        }
        // otherwise no scale filter is added
    }

    /**
     * Argument order matters here. Options placed after -i apply to the output, so -r sets the
     * output frame rate, and the output path must come last. An fps of 0 or less leaves out -r. A
     * null codec or preset falls back to H264 or FFmpegEngine.FASTER_PRESET, and a crf of 0 or
     * less becomes FFmpegEngine.DEFAULT_CRF. Audio is always copied rather than re-encoded.
     */
    fun buildEncodeCommand(
        inputPath: String,
        outputPath: String,
        crf: Int,
        preset: Preset?,
        videoCodec: VideoCodec?,
        fps: Float,
        width: Int,
        height: Int,
    ): String {

        val builder = ArrayBuilder()

        builder.append(overwriteFlag)
            .append(inputFlag).append(inputPath)

        if (fps > 0) {
            builder.append(frameRateFlag).append(fps.toString())
        }

        builder.append(videoCodecFlag).append((videoCodec ?: VideoCodec.H264).ffmpegName)
            .append(presetFlag)
            .append((preset ?: FFmpegEngine.FASTER_PRESET).value)
            .append(crfFlag).append((crf.takeIf { it > 0 } ?: FFmpegEngine.DEFAULT_CRF).toString())

        addScaleFilter(builder, width, height)

        builder.append(audioCodecFlag).append(copyValue)
            .append(outputPath)

        return builder.joinAndTrim()
    }

    /**
     * Both passes must be built with the same passLogPath, bitrate and size, and they must run
     * first pass then second, because pass 2 reads the statistics that pass 1 writes to that log.
     * The first pass ignores preset and uses Preset.VERY_FAST; the second uses preset, or
     * FASTER_PRESET when preset is null.
     */
    fun buildTwoPassCommand(
        isFirstPass: Boolean,
        inputPath: String,
        outputPath: String,
        bitrate: String,
        passLogPath: String,
        preset: Preset?,
        videoCodec: VideoCodec?,
        width: Int,
        height: Int,
    ): String {
        val builder = ArrayBuilder()

        builder.append(overwriteFlag)
            .append(inputFlag).append(inputPath)
            .append(videoCodecFlag).append((videoCodec ?: VideoCodec.H264).ffmpegName)
            .append(passLogFileFlag).append(passLogPath)

        if (isFirstPass) {
            builder.append(presetFlag).append(Preset.VERY_FAST.value)
        } else {
            builder.append(presetFlag).append(
                if (preset != null) preset.value else FFmpegEngine.FASTER_PRESET.value)
        }

        // -maxrate is set equal to the target bitrate and the buffer is fixed at 1000k, which caps
        // the rate at the target.
        builder
            .append(videoBitrateFlag).append(bitrate)
            .append("-maxrate").append(bitrate)
            .append(bufferSizeFlag).append("1000k") // VBV buffer size

        addScaleFilter(builder, width, height)

        if (isFirstPass) {
            // First pass only writes the pass log; the encoded output goes to the null muxer
            builder.append("-pass").append("1")
                .append("-an") // no audio in first pass
                .append("-f").append("null")
                .append("-")
        } else {
            // Only the second pass uses outputPath; the first pass never reads it.
            builder.append("-pass").append("2")
                .append(audioCodecFlag).append(copyValue)
                .append(outputPath)
        }

        return builder.joinAndTrim()
    }

    /** Returns [0, size]: width 0 and the given height. */
    fun makeSizePair(size: Int): IntArray = intArrayOf(0, size)

    /**
     * Compute a pair of [width, height] scaled by [ratio].
     */
    fun scaledSize(realSize: Resolution, ratio: Float): IntArray {
        // Each side is multiplied by ratio and then passed to roundUpToEven; for example,
        // 1920x1080 at 0.5 sends 960.0 and 540.0. A ratio above 1 enlarges the size.
        val width = FFmpegEngine.roundUpToEven(realSize.width * ratio)
        val height = FFmpegEngine.roundUpToEven(realSize.height * ratio)
        return intArrayOf(width, height)
    }

    /**
     * Validate that [metaData] is non-null and has a valid resolution.
     * Logs a warning and returns false if the check fails.
     */
    fun isValidMetaData(metaData: Resolution?): Boolean {
        if (metaData == null) {
            Logger.warn("$tag: metaData is null")
            return false
        }
        if (!metaData.hasArea()) {
            Logger.warn("$tag: metaData is invalid")
            return false
        }
        return true
    }
}
