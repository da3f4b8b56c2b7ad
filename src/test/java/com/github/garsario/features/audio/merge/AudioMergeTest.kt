/*
 * Runs AudioMergeConverter directly, without a screen, and reads its output through the content
 * resolver. merge() wraps the items in AudioMergeParams with the name "mix" and a no-op progress
 * callback and returns the result at once. maxVolume() uses ffmpeg's volumedetect on a time window
 * to tell which input lies where. The tests cover summed length, list order and failure on a
 * non-audio input.
 */
package com.github.garsario.features.audio.merge

import android.net.Uri
import app.media5.ConvertResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioMergeTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    private fun item(file: File, ms: Long) = AudioMergeItem(Uri.fromFile(file), file.name, ms, file.length(), 0)

    /**
     * convert returns its ConvertResult directly, so the tests read it with no waiting.
     */
    private fun merge(vararg items: AudioMergeItem, format: AudioMergeFormat = AudioMergeFormat.MP3): ConvertResult =
        AudioMergeConverter().convert(app, AudioMergeParams(items.toList(), "mix", "Music/Merge", format), 0) {}

    /**
     * nanoTime keeps each copy's name distinct within a test.
     */
    private fun saved(result: ConvertResult): File = File(tmp.root, "out_" + System.nanoTime()).also { f ->
        app.contentResolver.openInputStream(result.uri!!)!!.use { i -> f.outputStream().use { i.copyTo(it) } }
    }

    /** The loudest level, in dB (-999 for digital silence), of [seconds] of [file] from [from]. */
    private fun maxVolume(file: File, from: Int, seconds: Int): Double =
        Regex("max_volume: (\\S+) dB").find(TestMedia.run("ffmpeg", "-ss", "$from", "-t", "$seconds", "-i", file.path, "-af", "volumedetect", "-f", "null", "-"))!!
            .groupValues[1].toDoubleOrNull() ?: -999.0

    @Test
    fun twoTonesMergeIntoOneOfTheirSummedLength() {
        // 2 s + 3 s from inputs of different formats must give 5 s of M4A.
        val result = merge(item(TestMedia.audio(tmp.root, "a.mp3", 2), 2000), item(TestMedia.audio(tmp.root, "b.wav", 3), 3000), format = AudioMergeFormat.M4A)
        assertTrue("$result", result is ConvertResult.SuccessResult)
        val format = TestMedia.probe(saved(result).path).getJSONObject("format")
        // ffprobe reports the MP4 family as one comma-separated name list, so containment is
        // checked.
        assertTrue(format.getString("format_name").contains("m4a"))
        assertEquals(5.0, format.getString("duration").toDouble(), 0.15)
    }

    @Test
    fun itemsFollowEachOtherInListOrder() {
        val silence = File(tmp.root, "silence.wav").also { TestMedia.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "anullsrc=d=2", it.path) }
        val tone = TestMedia.audio(tmp.root, "tone.wav", 2)
        val out = saved(merge(item(silence, 2000), item(tone, 2000)))
        // Silence comes first, so second 0–1 is below -60 dB and second 3–4, inside the tone, is
        // above -30 dB.
        assertTrue(maxVolume(out, 0, 1) < -60)
        assertTrue(maxVolume(out, 3, 1) > -30)
    }

    @Test
    fun unreadableInputFailsTheMerge() {
        // Text in a file named .mp3, which the decoder cannot read.
        val bad = File(tmp.root, "bad.mp3").apply { writeText("not audio") }
        val result = merge(item(TestMedia.audio(tmp.root, "a.mp3", 1), 1000), item(bad, 1000))
        assertTrue("$result", result is ConvertResult.ErrorResult)
    }
}
