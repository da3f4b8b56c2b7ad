/*
 * Covers the frame-capture screen from its startForResult entry to the result it hands back. A
 * 5-second clip is saved to the album and described to Robolectric's MediaPlayer. The screen gets
 * a surface by a direct call to its TextureView listener. The test then waits for the capture
 * button to be enabled, captures one frame and taps the action button. The result must be
 * RESULT_OK and name one JPEG frame file, as wide as the source, in the cache folder that was
 * passed in.
 */
package com.github.garsario.features.video.frame

import android.app.Activity
import android.graphics.SurfaceTexture
import android.os.Looper
import app.ads.admob.AdmobAdConfig
import app.ui.MediaStoreSaver
import com.github.daldeno.ads.AdManager
import com.github.daldeno.ads.DefaultAdShowStrategy
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoFrameCaptureActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Polls until done() is true or time runs out, idling the main looper between 50 ms sleeps; on
     * timeout it returns silently and leaves the assertions to fail.
     */
    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
    }

    @Test
    fun capturedFrameIsReturnedAsImageFile() {
        // The ad manager is initialised before any activity is built.
        AdManager.initialize(AdmobAdConfig("banner", "interstitial", "fullscreen", emptyList()), DefaultAdShowStrategy())
        val app = RuntimeEnvironment.getApplication()
        val input = MediaStoreSaver.saveVideo(app.contentResolver, TestMedia.video(tmp.root, "in.mp4", 5), "Movies/In", "clip.mp4")!!
        // Robolectric's MediaPlayer plays nothing by itself; it is told the clip's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, input), ShadowMediaPlayer.MediaInfo(5000, 0))
        val cache = tmp.newFolder("frames")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoFrameCaptureActivity.startForResult(host, input, true, cache.path, 1003)
        // The capture screen is built from the intent the host recorded as started for a result.
        val controller = Robolectric.buildActivity(VideoFrameCaptureActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        val activity = controller.get()
        // A TextureView gets no surface under Robolectric; the system's callback is made by hand.
        activity.binding.videoView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 640, 360)
        // Up to 10 s for the capture button to become enabled before it is tapped.
        waitFor(10) { activity.binding.btnCaptureFrame.isEnabled }
        activity.binding.btnCaptureFrame.performClick()
        // One captured frame must appear in the list before the result is returned.
        waitFor(30) { activity.binding.rvCapturedFrames.adapter!!.itemCount == 1 }
        activity.binding.btnAction.performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // single() fails unless exactly one frame Uri comes back; its path is read as a plain file
        // path.
        val frame = File(VideoFrameCaptureActivity.getResultFrameUris(result.resultIntent).single().path!!)
        assertEquals(cache, frame.parentFile)
        val stream = TestMedia.probe(frame.path).getJSONArray("streams").getJSONObject(0)
        // ffprobe reports a JPEG image as mjpeg, and the width must match the 640-pixel source.
        assertEquals("mjpeg", stream.getString("codec_name"))
        assertEquals(640, stream.getInt("width"))
    }
}
