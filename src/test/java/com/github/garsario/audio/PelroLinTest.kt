package com.github.garsario.audio

import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.audio3.AudioTagParams
import app.ffmpeg.FFmpegHelper
import app.pelrolin.PelroLinCmdBuilder
import com.github.garsario.audio.toaudio.AudioVbrQuality
import com.github.garsario.audio.toaudio.V2AAudioFormat
import com.github.garsario.data.audio.AudioChannel
import mime.MimeTypes
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PelroLinTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dir = File(System.getProperty("java.io.tmpdir"), "pelrolin-test").apply { mkdirs() }

    private fun sh(vararg cmd: String): String =
        ProcessBuilder(*cmd).redirectErrorStream(false).start().let { p -> p.inputStream.bufferedReader().readText().also { p.waitFor() } }

    private fun video(name: String, withAudio: Boolean = true): File = File(dir, name).also {
        val audio = if (withAudio) arrayOf("-f", "lavfi", "-i", "anoisesrc=d=5:a=0.3") else emptyArray()
        sh("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=5:size=320x240:rate=25", *audio, "-shortest", it.path)
    }

    private fun builder(fmt: V2AAudioFormat, vbr: AudioVbrQuality? = null, start: Long = 0, end: Long = 5000, volume: Int = 100,
                        fadeIn: Long = 0, fadeOut: Long = 0, cover: String = "") = PelroLinCmdBuilder(
        start, end, 5000, fmt.info.displayName, vbr != null, 192, vbr, volume, 44100, AudioChannel.Stereo,
        AudioTagParams().apply { title = "My Title"; artist = "Me" }, cover, fadeIn, fadeOut, 0,
        V2AAudioFormat.formats().filter { it.supportsTags }.map { it.info.displayName },
        V2AAudioFormat.formats().filter { it.supportsCover }.map { it.info.displayName })

    private fun convert(input: File, b: PelroLinCmdBuilder, fileName: String): PelroLinViewModel.ConvertResult {
        val vm = PelroLinViewModel()
        vm.startConvert(context, Uri.fromFile(input), "Music/Test", b, fileName)
        val until = System.currentTimeMillis() + 60_000
        while (vm.result.value == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        return vm.result.value!!
    }

    private fun probe(f: File) = JSONObject(sh("ffprobe", "-v", "error", "-print_format", "json", "-show_format", "-show_streams", f.path))

    @Test
    fun videoToMp3M4aWavWithTagsAndCover() {
        val input = video("in.mp4")
        val cover = File(dir, "cover.jpg").also { sh("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=red:s=64x64", "-frames:v", "1", it.path) }
        for (fmt in listOf(V2AAudioFormat.MP3, V2AAudioFormat.AAC, V2AAudioFormat.WAV)) {
            val name = "out." + MimeTypes.getExtensionFromMimeType(fmt.info.mimeType)
            val result = convert(input, builder(fmt, cover = cover.path), name)
            assertTrue("$fmt: $result", result is PelroLinViewModel.ConvertResult.Success)
            val out = File(FFmpegHelper.getCacheDir(context), name)
            val info = probe(out)
            val format = info.getJSONObject("format")
            assertEquals(5.0, format.getString("duration").toDouble(), 0.15)
            val streams = info.getJSONArray("streams")
            assertEquals(if (fmt.supportsCover) 2 else 1, streams.length())
            if (fmt != V2AAudioFormat.WAV) {
                assertEquals("$fmt", 192_000.0, streams.getJSONObject(0).getString("bit_rate").toDouble(), 12_000.0)
                val tags = format.getJSONObject("tags")
                assertEquals("My Title", tags.getString("title"))
                assertEquals("Me", tags.getString("artist"))
            }
        }
        assertEquals(listOf("mp3", "m4a", "wav"), listOf("MP3", "AAC", "WAV").map { f ->
            MimeTypes.getExtensionFromMimeType(V2AAudioFormat.valueOf(f).info.mimeType) })
    }

    @Test
    fun videoWithoutSoundGivesError() {
        val result = convert(video("silent.mp4", withAudio = false), builder(V2AAudioFormat.MP3), "silent.mp3")
        assertEquals(PelroLinViewModel.ConvertResult.Error("convert failed"), result)
    }

    @Test
    fun codecAndBitrateOptionsPerFormat() {
        fun args(fmt: V2AAudioFormat, vbr: AudioVbrQuality? = null) =
            builder(fmt, vbr).buildCommand("in", "out").joinToString(" ").substringAfter("-af ").substringAfter(" ").substringBefore(" -metadata")
        assertEquals("-c:a libmp3lame -b:a 192k -ar 44100 -ac 2", args(V2AAudioFormat.MP3))
        assertEquals("-c:a libmp3lame -q:a 4 -ar 44100 -ac 2", args(V2AAudioFormat.MP3, AudioVbrQuality("4", "")))
        assertEquals("-c:a aac -vbr 3 -ar 44100 -ac 2", args(V2AAudioFormat.AAC, AudioVbrQuality("3", "")))
        assertEquals("-c:a libvorbis -b:a 192k -ar 44100 -ac 2", args(V2AAudioFormat.OGG))
        assertEquals("-c:a flac -compression_level 6 -ar 44100 -ac 2", args(V2AAudioFormat.FLAC))
        assertEquals("-c:a pcm_s16le -ar 44100 -ac 2 out", args(V2AAudioFormat.WAV))
        assertEquals("-c:a wmav2 -b:a 192k -ar 44100 -ac 2", args(V2AAudioFormat.WMA))
        assertEquals("-c:a ac3 -b:a 192k -ar 44100 -ac 2 out", args(V2AAudioFormat.AC3))
    }

    @Test
    fun trimFadesAndVolumeMakeOneFilterChain() {
        val cmd = builder(V2AAudioFormat.MP3, start = 1000, end = 4000, volume = 150, fadeIn = 1000, fadeOut = 500).buildCommand("in", "out")
        assertEquals("atrim=start=1.000:end=4.000,asetpts=PTS-STARTPTS,afade=t=in:st=0:d=1.000,afade=t=out:st=2.499:d=0.500,volume=1.50",
            cmd[cmd.indexOf("-af") + 1])
        // An end past the video's length converts the whole audio.
        val whole = builder(V2AAudioFormat.MP3, end = 9000).buildCommand("in", "out")
        assertEquals("asetpts=PTS-STARTPTS", whole[whole.indexOf("-af") + 1])
    }
}
