/*
 * Checks that a fractional crop on an odd-sized video ends at even pixel sizes that stay inside
 * the frame. The test first registers the width, height and duration for the file path, because
 * Robolectric's MediaMetadataRetriever returns nothing by itself. The converter then gets a
 * CropBundle covering the lower right quarter. The output is copied out of the ContentResolver and
 * its first stream is probed.
 */
package app.trim

import android.graphics.RectF
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import app.media5.ConvertResult
import com.github.garsario.converter.VideoCropParams
import com.github.garsario.data.model.CropBundle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoCropConverterTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** The lower right quarter of 322x242 is 161x121 pixels from (161, 121): the sizes go down to even, inside the frame. */
    @Test
    fun oddCropSizesBecomeEvenInsideTheFrame() {
        val context = RuntimeEnvironment.getApplication()
        val file = TestMedia.video(tmp.root, "in.mp4", 1, "322x242")
        // Robolectric's retriever knows only what it is told: the size and length ffmpeg made.
        mapOf(METADATA_KEY_VIDEO_WIDTH to "322", METADATA_KEY_VIDEO_HEIGHT to "242", METADATA_KEY_DURATION to "1000")
            .forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.path), k, v) }
        val src = Uri.fromFile(file)
        // The RectF holds fractions of the frame, not pixels, so 0.5f..1f on both axes picks the
        // lower right quarter whatever the source size.
        val params = VideoCropParams(src, CropBundle(RectF(0.5f, 0.5f, 1f, 1f), 0, 0, false), false, "quarter.mp4", "Movies/Crop")
        val result = VideoCropConverter().convert(context, params, 0) {} as ConvertResult.SuccessResult
        val copy = File(tmp.root, "out.mp4")
        context.contentResolver.openInputStream(result.uri)!!.use { i -> copy.outputStream().use { i.copyTo(it) } }
        // Stream 0 of the probed output is read as the video stream.
        val video = TestMedia.probe(copy.path).getJSONArray("streams").getJSONObject(0)
        // Getting 160 and 120 rather than 162 and 122 shows that the sizes round down; 161 + 160 =
        // 321 and 121 + 120 = 241 stay within 322x242.
        assertEquals(160, video.getInt("width"))
        assertEquals(120, video.getInt("height"))
    }
}
