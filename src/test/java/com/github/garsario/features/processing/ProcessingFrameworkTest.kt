/*
 * Tests BaseBatchProcessingViewModel with BatchAudioFormatConverter outside any screen. Sine WAV
 * files are made with ffmpeg, and items() turns the Uris into BatchProcessItem rows indexed in the
 * same order as the params list. After startConversion, waitFor() turns the main looper until the
 * view model reports a result. One test checks two 4 s MP3 outputs beside a failed missing input.
 * The other cancels during the first item and expects the later items to be errors and the
 * cancelled flag set.
 */
package com.github.garsario.features.processing

import android.net.Uri
import android.os.Looper
import app.media5.ConvertResult
import app.trim.BatchAudioFormatConverter
import com.github.garsario.converter.BatchAudioFormatConvertParams
import com.lorretec.media.MediaInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProcessingFrameworkTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dir = File(System.getProperty("java.io.tmpdir"), "processing-test").apply { mkdirs() }

    private fun sh(vararg cmd: String): String =
        ProcessBuilder(*cmd).start().let { p -> p.inputStream.bufferedReader().readText().also { p.waitFor() } }

    private fun audio(name: String, seconds: Int = 4): Uri = Uri.fromFile(File(dir, name).also {
        sh("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=$seconds", it.path)
    })

    /** Output duration in seconds, read back by ffprobe from a copy of the result. */
    private fun probeDuration(uri: Uri): Double {
        // nanoTime keeps copies apart when two results share a last path segment.
        val copy = File(dir, "probe-" + System.nanoTime() + "-" + uri.lastPathSegment)
        context.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
        return sh("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", copy.path).trim().toDouble()
    }

    /**
     * Gives up quietly after 60 s; a timeout then shows as a failed assertion or a null value
     * afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
    }

    private fun items(uris: List<Uri>) = uris.mapIndexed { i, u -> BatchProcessItem(i, u, MediaInfo(displayName = "in$i")) }

    @Test
    fun batchConvertsTwoAndMarksTheBadInputFailed() {
        val vm = BaseBatchProcessingViewModel()
        // missing.wav is never created, so the third item must fail.
        val uris = listOf(audio("a.wav"), audio("b.wav"), Uri.fromFile(File(dir, "missing.wav")))
        vm.initializeItems(items(uris))
        // The params take the same Uri list as the items, so result i belongs to item i.
        vm.startConversion(context, BatchAudioFormatConverter(), BatchAudioFormatConvertParams(ArrayList(uris), "mp3", "Music/Test"))
        waitFor { vm.hasResult() }
        val results = vm.resultsFlow.value!!
        assertEquals(3, results.size)
        // Each MP3 must keep the 4 s input length within 0.2 s.
        results.take(2).forEach { assertEquals(4.0, probeDuration((it as ConvertResult.SuccessResult).uri), 0.2) }
        assertTrue(results[2] is ConvertResult.ErrorResult)
        assertTrue(vm.itemsFlow.value[2].isFailed())
    }

    @Test
    fun cancelStopsTheBatchBeforeTheNextItem() {
        val vm = BaseBatchProcessingViewModel()
        val uris = listOf(audio("c1.wav", 2), audio("c2.wav", 2), audio("c3.wav", 2))
        vm.initializeItems(items(uris))
        vm.startConversion(context, BatchAudioFormatConverter(), BatchAudioFormatConvertParams(ArrayList(uris), "mp3", "Music/Test"))
        // Cancel is sent only once the first item is processing.
        waitFor { vm.itemsFlow.value[0].isProcessing() }
        vm.cancel()
        waitFor { vm.hasResult() }
        val results = vm.resultsFlow.value!!
        assertTrue(vm.isCancelledFlow.value)
        // The first result is not checked, as it may have finished or been stopped; every later
        // one must be an error.
        assertTrue(results.drop(1).all { it is ConvertResult.ErrorResult })
    }
}
