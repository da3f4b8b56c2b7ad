/*
 * Builds one audio file from a list of trimmed, volume-adjusted clips by running FFmpegKit in
 * stages inside a fresh work directory. Each clip is first re-encoded to a 44.1 kHz stereo 16-bit
 * WAV. With several clips, the concat demuxer then joins them into merged.wav, and that WAV is
 * encoded to the chosen format. A single clip skips the join and goes straight from its WAV to the
 * target format. Each FFmpeg run blocks the calling thread, and only the final encode reports
 * progress. Results carry the work directory path so the caller can delete it.
 */
package com.github.garsario.features.audio.merge

import android.content.Context
import android.net.Uri
import media.ffmpeg2.FfmpegCache
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Statistics
import com.arthenica.ffmpegkit.StatisticsCallback
import app.ui.Logger
import java.io.File
import java.util.Locale

class AudioMergeHelper(private val context: Context) {

    companion object {
        /**
         * The millisecond timestamp in the name gives each merge its own directory under the
         * FFmpeg cache dir, and mkdirs creates any missing parents.
         */
        fun createWorkDir(context: Context): File {
            val baseDir = FfmpegCache.getFfmpegDir(context)
            val workDir = File(baseDir, "audioMerge_${System.currentTimeMillis()}")
            if (!workDir.exists()) {
                workDir.mkdirs()
            }
            return workDir
        }
    }

    /**
     * Every return made after the work directory exists sets cacheDirPath, failures included.
     * outputPath is set only when success is true, and error only when it is false.
     */
    data class MergeResult(
        val cacheDirPath: String,
        val success: Boolean,
        val outputPath: String? = null,
        val error: String? = null
    )

    /**
     * Converts FFmpeg statistics into a progress fraction. stats.time is the processed position in
     * milliseconds, and updates with a time of 0 or below are dropped.
     */
    private class FFmpegProgressCallback(
        private val callback: (Float) -> Unit
    ) : StatisticsCallback {
        override fun apply(stats: Statistics) {
            val time = stats.time
            if (time > 0.0) {
                Logger.info("AudioMergeHelper FFmpeg progress time: $time ms")
                // Progress is measured against a fixed 100 s duration
                val estimatedDuration = 100.0 * 1000
                // For example, 25 000 ms processed gives 0.25. Inputs longer than 100 s go past
                // 1.0, and the callback receives that value unclamped.
                val progress = (time / estimatedDuration).toFloat()
                callback.invoke(progress)
            }
        }
    }


    /**
     * An empty list fails without creating a work directory. One item takes the shorter
     * single-file path, and two or more take the concat path.
     */
    fun merge(
        items: List<AudioMergeItem>,
        outputFileName: String,
        outputFormat: AudioMergeFormat = AudioMergeFormat.getDefault(),
        progress: ((Float) -> Unit)? = null
    ): MergeResult {
        if (items.isEmpty()) {
            return MergeResult(
                cacheDirPath = "",
                success = false,
                error = "No audio files provided"
            )
        }

        if (items.size == 1) {
            return mergeSingle(items[0], outputFileName, outputFormat, progress)
        }

        return mergeMultiple(items, outputFileName, outputFormat, progress)
    }


    private fun mergeSingle(
        item: AudioMergeItem,
        outputFileName: String,
        outputFormat: AudioMergeFormat = AudioMergeFormat.getDefault(),
        progress: ((Float) -> Unit)?
    ): MergeResult {
        val workDir = createWorkDir(context)
        val outputFile = File(workDir, outputFileName)
        val inputPath = getSafParameter(item.uri)

        // A trim is needed when the kept range starts after 0 or ends before the full duration. A
        // volume filter is added for any gain other than exactly 1.0.
        val needTrim = item.startTime > 0 || item.endTime < item.duration
        val needVolume = item.volume != 1.0f

        val intermediateFileName = "intermediate_${System.currentTimeMillis()}.wav"
        val intermediateFile = File(workDir, intermediateFileName)

        val preprocessArgs = buildPreprocessArgs(
            inputPath,
            intermediateFile.absolutePath,
            item,
            needTrim,
            needVolume
        )

        Logger.info("AudioMergeHelper: Preprocessing single audio to WAV")
        val preprocessSession = executeFFmpeg(preprocessArgs, null)

        // The existence check catches a run that reports success without writing the WAV. The work
        // directory path is still returned so the caller can remove it.
        if (!ReturnCode.isSuccess(preprocessSession.returnCode) || !intermediateFile.exists()) {
            val errorMsg = preprocessSession.failStackTrace ?: "Preprocessing failed"
            Logger.error("AudioMergeHelper: Preprocessing failed: $errorMsg")
            return MergeResult(workDir.absolutePath, false, error = errorMsg)
        }

        val args = buildConversionArgs(intermediateFile.absolutePath, outputFile.absolutePath, outputFormat)

        Logger.info("AudioMergeHelper: Converting WAV to ${outputFormat.extension}")
        val session = executeFFmpeg(args, progress)
        val returnCode = session.returnCode

        // The intermediate WAV is deleted before the result check, so on either outcome it is gone
        // from the work directory.
        intermediateFile.delete()

        return if (ReturnCode.isSuccess(returnCode) && outputFile.exists() && outputFile.length() > 0) {
            Logger.info("AudioMergeHelper: process single audio success: ${outputFile.absolutePath}")
            MergeResult(workDir.absolutePath, true, outputFile.absolutePath)
        } else {
            val errorMsg = session.failStackTrace ?: "Unknown error"
            Logger.error("AudioMergeHelper: process single audio failed: $errorMsg")
            MergeResult(workDir.absolutePath, false, error = errorMsg)
        }
    }

    private fun mergeMultiple(
        items: List<AudioMergeItem>,
        outputFileName: String,
        outputFormat: AudioMergeFormat = AudioMergeFormat.getDefault(),
        progress: ((Float) -> Unit)?
    ): MergeResult {
        val workDir = createWorkDir(context)
        val outputFile = File(workDir, outputFileName)

        Logger.info("AudioMergeHelper: Step 1 - Preprocessing ${items.size} audio files to WAV")
        val preprocessedFiles = mutableListOf<File>()

        // Items are preprocessed in list order. The index-based names preprocessed_0.wav,
        // preprocessed_1.wav carry that order into the concat list, which sets the order of the
        // merged audio.
        for (i in items.indices) {
            val item = items[i]
            val inputPath = getSafParameter(item.uri)
            val needTrim = item.startTime > 0 || item.endTime < item.duration
            val needVolume = item.volume != 1.0f

            val outputFileName = "preprocessed_$i.wav"
            val outputFile = File(workDir, outputFileName)

            val args = buildPreprocessArgs(
                inputPath,
                outputFile.absolutePath,
                item,
                needTrim,
                needVolume
            )

            Logger.info("AudioMergeHelper: Preprocessing audio $i")
            val session = executeFFmpeg(args, null)

            if (ReturnCode.isSuccess(session.returnCode) && outputFile.exists()) {
                preprocessedFiles.add(outputFile)
            } else {
                val errorMsg = session.failStackTrace ?: "Preprocessing failed for item $i"
                Logger.error("AudioMergeHelper: $errorMsg")
                // On the first failure, the WAVs already made are removed and the remaining items
                // are not processed.
                preprocessedFiles.forEach { it.delete() }
                return MergeResult(workDir.absolutePath, false, error = errorMsg)
            }
        }

        Logger.info("AudioMergeHelper: Step 2 - Merging WAV files")
        val intermediateFile = File(workDir, "merged.wav")
        // Writes one line per file, for example file '<work dir>/preprocessed_0.wav'.
        val concatFile = createConcatList(workDir, preprocessedFiles)

        // "-safe 0" lets the concat demuxer accept the absolute paths written into the list. Every
        // listed file was already encoded as 44.1 kHz stereo pcm_s16le.
        val concatArgs = arrayOf(
            "-f", "concat", "-safe", "0",
            "-i", concatFile.absolutePath,
            "-c:a", "pcm_s16le",
            "-y", intermediateFile.absolutePath
        )

        val concatSession = executeFFmpeg(concatArgs, null)

        if (!ReturnCode.isSuccess(concatSession.returnCode) || !intermediateFile.exists()) {
            val errorMsg = concatSession.failStackTrace ?: "Merging failed"
            Logger.error("AudioMergeHelper: $errorMsg")
            preprocessedFiles.forEach { it.delete() }
            concatFile.delete()
            return MergeResult(workDir.absolutePath, false, error = errorMsg)
        }

        Logger.info("AudioMergeHelper: Step 3 - Converting to ${outputFormat.extension}")
        val finalArgs = buildConversionArgs(intermediateFile.absolutePath, outputFile.absolutePath, outputFormat)
        // Only this last encode gets the progress callback, so the reported fraction covers this
        // step alone, not the preprocessing or the join.
        val finalSession = executeFFmpeg(finalArgs, progress)

        // Temporary files are removed before the final result is checked, so they are gone whether
        // or not the encode worked.
        preprocessedFiles.forEach { it.delete() }
        concatFile.delete()
        intermediateFile.delete()

        return if (ReturnCode.isSuccess(finalSession.returnCode) && outputFile.exists() && outputFile.length() > 0) {
            Logger.info("AudioMergeHelper: merge audio success: ${outputFile.absolutePath}")
            MergeResult(workDir.absolutePath, true, outputFile.absolutePath)
        } else {
            val errorMsg = finalSession.failStackTrace ?: "Format conversion failed"
            Logger.error("AudioMergeHelper: $errorMsg")
            MergeResult(workDir.absolutePath, false, error = errorMsg)
        }
    }

    /**
     * Produces, for example, -i merged.wav -c:a libmp3lame -b:a 192k -y out.mp3. Formats with an
     * empty bitrate (WAV, FLAC) get no -b:a option.
     */
    private fun buildConversionArgs(
        inputPath: String,
        outputPath: String,
        outputFormat: AudioMergeFormat
    ): Array<String> {
        val args = mutableListOf<String>()
        args.add("-i")
        args.add(inputPath)

        val (codec, bitrate) = getCodecAndBitrate(outputFormat)
        args.add("-c:a")
        args.add(codec)

        if (bitrate.isNotEmpty()) {
            args.add("-b:a")
            args.add(bitrate)
        }

        args.add("-y")
        args.add(outputPath)

        return args.toTypedArray()
    }

    /**
     * -ss goes before -i so it acts as an input seek, and -t after -i limits the output length.
     * For example, startTime 2000 and endTime 5000 give -ss 2.000 and -t 3.000.
     */
    private fun buildPreprocessArgs(
        inputPath: String,
        outputPath: String,
        item: AudioMergeItem,
        needTrim: Boolean,
        needVolume: Boolean
    ): Array<String> {
        val args = mutableListOf<String>()

        if (needTrim) {
            args.add("-ss")
            args.add(formatSeconds(item.startTime))
        }

        args.add("-i")
        args.add(inputPath)

        if (needTrim) {
            val duration = item.endTime - item.startTime
            args.add("-t")
            args.add(formatSeconds(duration))
        }

        // The volume is passed as a multiplier, so 0.5f yields volume=0.5.
        if (needVolume) {
            args.add("-af")
            args.add("volume=${item.volume}")
        }

        // One sample rate and channel count for every file: the concat demuxer reads each listed
        // file with the first file's layout.
        args.addAll(listOf("-ar", "44100", "-ac", "2"))
        args.add("-c:a")
        args.add("pcm_s16le")

        args.add("-y")
        args.add(outputPath)

        return args.toTypedArray()
    }

    private fun createConcatList(workDir: File, files: List<File>): File {
        val concatFile = File(workDir, "concat_list_${System.currentTimeMillis()}.txt")
        val content = buildString {
            files.forEach { append("file '${it.absolutePath}'\n") }
        }
        concatFile.writeText(content)
        return concatFile
    }

    /**
     * ffmpegExecute runs synchronously, so the returned session already holds its return code and
     * fail stack trace when the caller reads them. A null progress attaches no statistics
     * callback.
     */
    private fun executeFFmpeg(
        args: Array<String>,
        progress: ((Float) -> Unit)?
    ): FFmpegSession {
        val session = FFmpegSession.create(
            args, null, null,
            progress?.let { FFmpegProgressCallback(it) }
        )
        FFmpegKitConfig.ffmpegExecute(session)
        return session!!
    }


    /**
     * AAC and M4A both encode with aac, and among these cases only WAV and FLAC carry no bitrate.
     */
    private fun getCodecAndBitrate(format: AudioMergeFormat): Pair<String, String> = when (format) {
        AudioMergeFormat.MP3 -> Pair("libmp3lame", "192k")
        AudioMergeFormat.AAC -> Pair("aac", "192k")
        AudioMergeFormat.M4A -> Pair("aac", "192k")
        AudioMergeFormat.WAV -> Pair("pcm_s16le", "")
        AudioMergeFormat.FLAC -> Pair("flac", "")
        AudioMergeFormat.OGG -> Pair("libvorbis", "192k")
        AudioMergeFormat.WMA -> Pair("wmav2", "192k")
        AudioMergeFormat.AC3 -> Pair("ac3", "192k")
    }

    /**
     * Converts milliseconds to seconds with three decimals under Locale.US, so the decimal
     * separator is always a dot: 1500 becomes 1.500.
     */
    private fun formatSeconds(millis: Long): String {
        return String.format(Locale.US, "%.3f", millis / 1000.0)
    }

    /**
     * Turns a content Uri into an input argument that FFmpegKit can open through the storage
     * access framework, so items need not be plain file paths.
     */
    private fun getSafParameter(uri: Uri): String {
        return FFmpegKitConfig.getSafParameterForRead(context, uri)
    }
}
