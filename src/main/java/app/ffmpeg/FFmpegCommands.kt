/*
 * Builds ffmpeg command lines for audio and video edits, mostly as single space-separated strings,
 * together with the number formatting they depend on. Times come in as milliseconds and are
 * written as seconds by formatSeconds. Speed factors are written by atempoChain and formatFloat.
 * Every number uses English symbols, so the decimal separator is a point in any locale. The
 * placeholder and codec constants are also used by AudioTagArguments.
 */
package app.ffmpeg

import app.util.DurationFormatter
import com.lorretec.media.Resolution
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object FFmpegCommands {
    const val INPUT_PLACEHOLDER = "{in}"
    const val OUTPUT_PLACEHOLDER = "{out}"

    // Codec options
    const val VIDEO_CODEC_OPTION = "-vcodec"
    const val AUDIO_CODEC_OPTION = "-acodec"
    const val COPY_CODEC = "copy"

    fun convertAudioArguments(audioPath: String, dstPath: String): String {
        // -y lets ffmpeg overwrite an existing output without asking; the formats come from the
        // two path extensions.
        return "-y -i $audioPath $dstPath"
    }

    fun addCoverArguments(audioPath: String, coverPath: String): Array<String> =
        arrayOf("-y", "-i", audioPath, "-an", "-c:v", "copy", coverPath)

    fun trimAudioArguments(
        audioPath: String,
        outputPath: String,
        start: Long,
        end: Long,
        duration: Long,
        isRemovePart: Boolean = false
    ): String {
        val startSec = formatSeconds(start)
        // For a removal, the audio from 0 to start and from end to duration is kept and joined.
        // For example, start 5000, end 8000 and duration 20000 keep 0–5.000 s and 8.000–20.000 s,
        // giving 17 s. asetpts resets each piece's timestamps to zero so concat can join them.
        return if (isRemovePart) {
            val firstPartEnd = formatSeconds(start)
            val secondPartStart = formatSeconds(end)
            val secondPartEnd = formatSeconds(duration)
            "-y -i $audioPath -filter_complex \"[0:a]atrim=start=0:end=$firstPartEnd,asetpts=PTS-STARTPTS[a1];" +
                    "[0:a]atrim=start=$secondPartStart:end=$secondPartEnd,asetpts=PTS-STARTPTS[a2];" +
                    "[a1][a2]concat=n=2:v=0:a=1[out]\" -map \"[out]\" $outputPath"
        } else {
            // A plain cut uses a length, not an end time: start 1500 and end 4000 give -ss 1.500
            // -t 2.500.
            val trimDuration = formatSeconds(end - start)
            "-y -i $audioPath -ss $startSec -t $trimDuration -acodec copy $outputPath"
        }
    }

    /**
     * Splits the factor into stages that each stay within 0.5–2.0 and multiply back to tempo. For
     * example, 5.0 gives atempo=2.0,atempo=2.0,atempo=1.25, and 0.2 gives
     * atempo=0.5,atempo=0.5,atempo=0.8. The last stage is rounded to two decimals.
     */
    fun atempoChain(tempo: Float): String = buildString {
        var t = tempo
        while (t > 2.0f) {
            append("atempo=2.0,")
            t /= 2.0f
        }
        while (t < 0.5f) {
            append("atempo=0.5,")
            t /= 0.5f
        }
        append("atempo=${formatFloat(t)}")
    }

    fun formatSeconds(timeMs: Long): String {
        // Zero is written as "0"; any other value is written as seconds with three decimals, so
        // 1500 gives "1.500".
        return if (timeMs == 0L) {
            "0"
        } else {
            val timeSeconds = timeMs.toFloat() / 1000
            DecimalFormat("0.000", DecimalFormatSymbols(Locale.ENGLISH)).format(timeSeconds)
        }
    }


    fun formatDuration(milliseconds: Long): String = DurationFormatter.formatDuration(milliseconds)
    fun formatOneDecimal(value: Float): String = String.format(Locale.ENGLISH, "%.1f", value)

    /**
     * Writes at most two decimals and drops trailing zeros: 2.0 gives "2", and 0.666 gives "0.67".
     */
    fun formatFloat(value: Float): String =
        DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH)).format(value)

    fun changeSpeedArguments(videoPath: String, dstPath: String, factor: Float): String {
        // The video timestamps are scaled by 1/factor and the audio is retimed by the same factor.
        // For example, factor 4 gives setpts=0.25*PTS and atempo=2.0,atempo=2.
        val video = formatFloat(1 / factor)
        val speed = atempoChain(factor)
        val expression =
            "[0:v]setpts=$video*PTS[v];[0:a]$speed[a]"
        return "-y -i $videoPath -filter_complex $expression -map [v] -map [a] $dstPath"
    }

    fun convertVideoArguments(videoPath: String, dstPath: String, extension: String = ""): String {
        return if (extension == "3gp") {
            // For 3gp, the picture is scaled to fit inside 704×576 without changing its aspect
            // ratio and then padded to that size with the image centred. Audio becomes mono AMR-NB
            // at 8 kHz and 12.2 kbit/s.
            val res = Resolution(
                704,
                576
            )
            val vfScale =
                "scale=w=${res.width}:h=${res.height}:force_original_aspect_ratio=decrease," +
                        "pad=${res.width}:${res.height}:(ow-iw)/2:(oh-ih)/2"
            "-y -i $videoPath -c:v h263 -vf \"$vfScale\" -c:a libopencore_amrnb -ar 8000 -ac 1 -b:a 12.2k $dstPath"
        } else if (extension == "mkv") {
            // commonArgs begins with the encoder name because it is appended directly after -c:v.
            // The video bitrate is capped at 8 Mbit/s, with a 16 Mbit buffer.
            val commonArgs =
                "libopenh264 -b:v 8M -maxrate 8M -bufsize 16M -c:a aac -b:a 128k -pix_fmt yuv420p"
            "-y -i $videoPath -c:v $commonArgs $dstPath"
        } else {
            "-y -i $videoPath $dstPath"
        }
    }

    fun trimVideoArguments(
        videoPath: String,
        dstPath: String,
        duration: Long,
        start: Long,
        end: Long,
        isRemovePart: Boolean = false
    ): String {
        val trimStartTime = formatSeconds(start)
        val trimEndTime = formatSeconds(end)
        val inputDuration = formatSeconds(duration)
        val clipDuration = formatSeconds(end - start)
        // For a removal, the video and audio are cut at the same times and joined with concat,
        // which needs one [v][a] pair per part and gives one output video and one output audio.
        // Otherwise -ss comes before -i, so the seek happens on the input, and both streams are
        // copied.
        return if (isRemovePart) {

            // First part: from the beginning to trimStartTime
            val firstPart = "[0:v]trim=start=0:end=$trimStartTime,setpts=PTS-STARTPTS[v1];" +
                    "[0:a]atrim=start=0:end=$trimStartTime,asetpts=PTS-STARTPTS[a1];"

            // Second part: from trimEndTime to the end
            val secondPart = "[0:v]trim=start=$trimEndTime:end=$inputDuration," +
                    "setpts=PTS-STARTPTS[v2];" +
                    "[0:a]atrim=start=$trimEndTime:end=$inputDuration,asetpts=PTS-STARTPTS[a2];"

            // Concatenating both parts, picture and sound
            val concat = "[v1][a1][v2][a2]concat=n=2:v=1:a=1[out][outa]"

            val filterComplex = "$firstPart$secondPart$concat"

            // FFmpeg command
            "-y -i $videoPath -filter_complex \"$filterComplex\" -map \"[out]\" -map \"[outa]\" $dstPath"
        } else {
            // Using the duration to trim the video
            "-ss $trimStartTime -t $clipDuration -y -i $videoPath -vcodec copy -acodec copy $dstPath"
        }
    }
}
