/*
 * Supplies per-format audio conversion presets: fixed bitrate choices, the MIME type for embedded
 * cover images, lists of VBR quality levels labelled through Resources, and the folder where
 * converted files are written. getVbrQualities dispatches by format to the MP3, AAC and OGG
 * builders and returns an empty list for AC3, WMA, FLAC and WAV, so an empty result means the
 * format offers no VBR choice. getBitrateOptions likewise returns an empty list for FLAC and WAV.
 * Each VBR list runs from its high-quality entry down to its low one, and one middle entry per
 * list is built with an extra true argument.
 */
package app.pelrolin

import android.content.Context
import android.content.res.Resources
import android.util.Range
import com.github.garsario.R
import com.github.garsario.audio.toaudio.AudioVbrQuality
import com.github.garsario.audio.toaudio.V2AAudioFormat
import java.io.File

object AudioOptions {
    const val QUALITY_WORST = "WORST"
    const val QUALITY_MEDIUM = "MEDIUM"
    const val QUALITY_BEST = "BEST"

    /**
     * android.util.Range bounds are inclusive, so both 8 and 320 fall inside this range.
     */
    val BITRATE_RANGE = Range(8, 320)
    const val DIR_NAME = "toaudio"

    /**
     * The when covers every enum constant with no else branch. Adding a format to V2AAudioFormat
     * will not compile until it also gets a branch here, in getImageMimeType and in
     * getVbrQualities.
     */
    fun getBitrateOptions(audioFormat: V2AAudioFormat): List<Int> {
        return when (audioFormat) {
            V2AAudioFormat.MP3 -> listOf(32, 64, 128, 256, 320)
            V2AAudioFormat.AAC -> listOf(4, 32, 64, 128, 160, 224, 264)
            V2AAudioFormat.AC3 -> listOf(32, 64, 112, 192, 320, 448, 640)
            V2AAudioFormat.OGG -> listOf(32, 64, 128, 256, 320)
            V2AAudioFormat.WMA -> listOf(32, 64, 128, 256, 320)
            V2AAudioFormat.FLAC -> listOf()
            V2AAudioFormat.WAV -> listOf()
        }
    }

    /**
     * OGG, FLAC and WAV map to PNG, while MP3, AAC, AC3 and WMA map to JPEG.
     */
    fun getImageMimeType(audioFormat: V2AAudioFormat): String {
        return when (audioFormat) {
            V2AAudioFormat.MP3 -> "image/jpeg"
            V2AAudioFormat.AAC -> "image/jpeg"
            V2AAudioFormat.AC3 -> "image/jpeg"
            V2AAudioFormat.OGG -> "image/png"
            V2AAudioFormat.WMA -> "image/jpeg"
            V2AAudioFormat.FLAC -> "image/png"
            V2AAudioFormat.WAV -> "image/png"
        }
    }


    /**
     * Entry "0" carries the high-quality tag and "9" the low one, so a larger number lists a
     * smaller bitrate span, e.g. "4" at 140-185Kbps sits between them.
     */
    fun getMp3VbrQualities(resources: Resources): List<AudioVbrQuality> {
        // MP3 VBR 完整质量分级
        return listOf(
            AudioVbrQuality("0", "220-260Kbps ${resources.getString(R.string.cl_high_quality)}"),
            AudioVbrQuality("1", "190-250Kbps"),
            AudioVbrQuality("2", "170-210Kbps"),
            AudioVbrQuality("3", "150-195Kbps"),
            AudioVbrQuality("4", "140-185Kbps ${resources.getString(R.string.cl_medium_quality)}", true),
            AudioVbrQuality("5", "120-150Kbps"),
            AudioVbrQuality("6", "100-130Kbps"),
            AudioVbrQuality("7", "80-120Kbps"),
            AudioVbrQuality("8", "70-105Kbps"),
            AudioVbrQuality("9", "45-85Kbps ${resources.getString(R.string.cl_low_quality)}")
        )
    }


    /**
     * Unlike the MP3 and OGG lists, these labels carry no bitrate, and entries "4", "2" and "1"
     * get an empty label.
     */
    fun getAacVbrQualities(resources: Resources): List<AudioVbrQuality> = listOf(
        AudioVbrQuality("5", resources.getString(R.string.cl_high_quality)),
        AudioVbrQuality("4", ""),
        AudioVbrQuality("3", resources.getString(R.string.cl_medium_quality), true),
        AudioVbrQuality("2", ""),
        AudioVbrQuality("1", ""),
        AudioVbrQuality("0", resources.getString(R.string.cl_low_quality))
    )

    /**
     * Runs from "10" down to "-1", so the first argument can be negative, and "-1" sits below the
     * entry tagged low quality.
     */
    fun getOggVbrQualities(resources: Resources): List<AudioVbrQuality> {
        // OGG Vorbis VBR 完整质量分级
        return listOf(
            AudioVbrQuality("10", "~600Kbps ${resources.getString(R.string.cl_high_quality)}"),
            AudioVbrQuality("9", "~500Kbps"),
            AudioVbrQuality("8", "~400Kbps"),
            AudioVbrQuality("7", "~320Kbps"),
            AudioVbrQuality("6", "~256Kbps"),
            AudioVbrQuality("5", "~192Kbps"),
            AudioVbrQuality("4", "~160Kbps"),
            AudioVbrQuality("3", "~128Kbps ${resources.getString(R.string.cl_medium_quality)}", true),
            AudioVbrQuality("2", "~96Kbps"),
            AudioVbrQuality("1", "~80Kbps"),
            AudioVbrQuality("0", "~64Kbps ${resources.getString(R.string.cl_low_quality)}"),
            AudioVbrQuality("-1", "~45Kbps")
        )
    }

    fun getVbrQualities(res: Resources, audioFormat: V2AAudioFormat): List<AudioVbrQuality> {
        return when (audioFormat) {
            V2AAudioFormat.MP3 -> {
                getMp3VbrQualities(res)
            }

            V2AAudioFormat.AAC -> {
                getAacVbrQualities(res)
            }

            V2AAudioFormat.AC3 -> {
                listOf()
            }

            V2AAudioFormat.OGG -> {
                getOggVbrQualities(res)
            }

            V2AAudioFormat.WMA -> {
                listOf()
            }

            V2AAudioFormat.FLAC -> {
                listOf()
            }

            V2AAudioFormat.WAV -> {
                listOf()
            }
        }
    }

    /**
     * Returns filesDir/toaudio. mkdirs also creates any missing parent, and the exists check
     * leaves an existing folder untouched on repeated calls.
     */
    fun getOutputDir(context: Context): File {
        // 应用内部存储 filesDir 下的 toaudio 目录
        val musicDir = File(context.filesDir, DIR_NAME)
        // 确保目录存在，如果不存在则创建
        if (!musicDir.exists()) {
            musicDir.mkdirs()
        }
        return musicDir
    }
}
