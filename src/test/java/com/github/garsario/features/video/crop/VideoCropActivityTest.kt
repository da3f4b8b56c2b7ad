/*
 * Starts the crop screen through VideoCropActivity.start on a 10-second 640x360 clip whose size
 * and length are registered with Robolectric's retriever. The test picks the second item in the
 * crop list and taps the title-bar action. The resulting intent runs in
 * ProcessingWithResultActivity, which is polled until done. The saved Uri is then copied out and
 * probed for a 360x360 video.
 */
package com.github.garsario.features.video.crop

import android.app.Activity
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Looper
import android.view.View
import app.media5.ConvertResult
import com.github.garsario.R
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
class VideoCropActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Crop opened from the edit menu: 1:1 picked, Save runs the crop to a square video. */
    @Test
    fun cropsToASquare() {
        val file = TestMedia.video(tmp.root, "in.mp4", 10)
        // Robolectric's retriever knows only what it is told: the size and length ffmpeg made.
        mapOf(METADATA_KEY_VIDEO_WIDTH to "640", METADATA_KEY_VIDEO_HEIGHT to "360", METADATA_KEY_DURATION to "10000")
            .forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.path), k, v) }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoCropActivity.start(caller, Uri.fromFile(file), "Movies/Crop", false)
        // The crop screen is built from the intent that start() recorded on the caller.
        val crop = Robolectric.buildActivity(VideoCropActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The click goes to the item's content_layout child rather than the item root; idling
        // first lets the list bind this holder.
        crop.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.content_layout).performClick()
        crop.binding.titleBar.getActionButton().performClick()

        val screen = Robolectric.buildActivity(ProcessingWithResultActivity::class.java, shadowOf(crop).nextStartedActivity).setup().get()
        // At most 1200 rounds of 50 ms, about 60 s; once isCompleted is true, the remaining rounds
        // do nothing.
        repeat(1200) { if (!screen.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        val out = File(tmp.root, "out.mp4")
        val uri = (screen.convertResult as ConvertResult.SuccessResult).uri
        RuntimeEnvironment.getApplication().contentResolver.openInputStream(uri)!!.use { i -> out.outputStream().use { i.copyTo(it) } }
        val video = TestMedia.probe(out.path).getJSONArray("streams").getJSONObject(0)
        // A square crop of a 640x360 frame is limited by the shorter side, so both sides are 360.
        assertEquals(360, video.getInt("width"))
        assertEquals(360, video.getInt("height"))
    }
}
