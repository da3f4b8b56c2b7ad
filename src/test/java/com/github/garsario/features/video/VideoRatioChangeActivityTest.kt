/*
 * Drives the ratio screen end to end. A 2-second 640x360 clip made by ffmpeg is described to
 * Robolectric's metadata retriever, the screen is started through its own start() helper, an
 * option is picked and Save is tapped. The intent that Save starts is fed to
 * ProcessingWithResultActivity, which is polled until it completes. Its success Uri is copied to a
 * file and probed, and a 1080x1080 result is expected.
 */
package com.github.garsario.features.video

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper
import app.media5.ConvertResult
import com.github.garsario.features.processing.ProcessingWithResultActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoRatioChangeActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** A 16:9 video put on a 1:1 canvas: Save gives a square video. */
    @Test
    fun wideVideoBecomesSquare() {
        val file = TestMedia.video(tmp.root, "in.mp4", 2)
        // Robolectric's retriever knows only what it is told: the size and length ffmpeg made.
        mapOf(METADATA_KEY_VIDEO_WIDTH to "640", METADATA_KEY_VIDEO_HEIGHT to "360", METADATA_KEY_DURATION to "2000")
            .forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.path), k, v) }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start() records an intent on the caller; the next line takes that intent to build the
        // ratio screen.
        VideoRatioChangeActivity.start(caller, Uri.fromFile(file), "Movies/Ratio")
        val ratio = Robolectric.buildActivity(VideoRatioChangeActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // Idling lets the ratio list lay out so a view holder exists at position 1.
        shadowOf(Looper.getMainLooper()).idle()
        // The item at position 1 is the option the assertions below expect to yield a square.
        ratio.binding.rvRatios.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ratio.binding.titleBar.getActionButton().performClick()

        val screen = Robolectric.buildActivity(ProcessingWithResultActivity::class.java, shadowOf(ratio).nextStartedActivity).setup().get()
        // Waits up to 60 s, running the main looper, for the processing screen to finish.
        TestMedia.waitFor(60) { screen.isCompleted }
        val out = File(tmp.root, "out.mp4")
        // The cast fails the test if processing ended in anything but a success result.
        val uri = (screen.convertResult as ConvertResult.SuccessResult).uri
        RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { i -> out.outputStream().use { i.copyTo(it) } }
        val video = TestMedia.probe(out.path).getJSONArray("streams").getJSONObject(0)
        assertEquals(1080, video.getInt("width"))
        assertEquals(1080, video.getInt("height"))
    }
}
