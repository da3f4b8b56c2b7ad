package com.github.garsario.features.processing

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import app.media5.ConvertResult
import app.trim.AudioTrimConverter
import com.github.garsario.converter.AudioTrimParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.TestMedia
import java.io.File

/** The processing and result screens, started the way their callers start them. */
@RunWith(RobolectricTestRunner::class)
class ProcessingScreensTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context get() = RuntimeEnvironment.getApplication()

    private fun idleUntil(done: () -> Boolean) {
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** A copy of a content Uri's bytes, for ffprobe. */
    private fun copyOf(uri: Uri): File = File(tmp.root, "out-" + uri.lastPathSegment).also { f ->
        context.contentResolver.openInputStream(uri)!!.use { input -> f.outputStream().use { input.copyTo(it) } }
    }

    @Test
    fun audioTrimShowsItsResultInline() {
        val input = Uri.fromFile(TestMedia.audio(tmp.root, "tone.wav", 4))
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val params = AudioTrimParams(input, 4000, 1000, 3000, false, "trimmed.m4a", "Music/Test")
        ProcessingWithResultActivity.start(caller, AudioTrimConverter::class.java, params)
        val screen = Robolectric.buildActivity(ProcessingWithResultActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        idleUntil { screen.isCompleted }
        val result = screen.convertResult as ConvertResult.SuccessResult
        assertEquals(2.0, TestMedia.duration(copyOf(result.uri).path), 0.2)
        assertEquals(View.GONE, screen.processingView.visibility)
        assertTrue(screen.fileName.endsWith(".m4a"))
    }
}
