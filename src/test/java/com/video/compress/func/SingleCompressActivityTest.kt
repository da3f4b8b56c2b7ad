/*
 * Runs SingleCompressActivity as the picker opens it. It starts from a MediaStore row filled with
 * width, height and duration, goes through the real encode, and ends at the saved gallery file,
 * which is probed for its size. Screens are built by hand from the intents each one records.
 * idleUntil polls the main looper until a view shows its loaded value or a deadline passes.
 * Smaller tests check a restart before compressing, the config dialog tabs, the preset choice for
 * a smaller source, the size estimate, the error dialog for an unreadable file, the trim bar's
 * measured height, and pausing the preview through the TrimPlayer interface.
 */
package com.video.compress.func

import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.estimate.CompressedSizeCalculator
import app.ui.MediaStoreSaver
import app.media5.ConvertResult
import com.github.daldeno.widget.VideoPlayIconView
import com.github.garsario.features.processing.ProcessingWithResultActivity
import com.github.garsario.video.trim.TrimPlayer
import com.github.oblenex.trim.VideoRangeSeekBar
import com.video.compress.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import java.io.File

/** The single-video compress screen as the picker starts it, through to the saved video. */
@RunWith(RobolectricTestRunner::class)
class SingleCompressActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context get() = RuntimeEnvironment.getApplication()

    /** A video as the picker hands it over: a MediaStore row with the size and length the scanner fills in. */
    private fun galleryVideo(size: String, w: Int, h: Int): Pair<Uri, File> {
        // The file is always in.mp4 in the test's folder, so a second call within one test would
        // overwrite the first.
        val file = TestMedia.video(tmp.root, "in.mp4", 3, size)
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "in.mp4")
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            // WIDTH and HEIGHT are passed separately from the encoded size string, and the tests
            // keep them equal to it.
            put(MediaStore.MediaColumns.WIDTH, w)
            put(MediaStore.MediaColumns.HEIGHT, h)
            put(MediaStore.MediaColumns.DURATION, 3000L)
        }
        val uri = context.contentResolver.insert(MediaStoreSaver.VIDEO_URI, values)!!
        // The row is inserted first, then the bytes are written through its output stream.
        context.contentResolver.openOutputStream(uri)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
        // The file is returned so its length can be compared with the output's.
        return uri to file
    }

    /** Starts the screen the way MediaPickerActivity does. */
    private fun start(uri: Uri): ActivityController<SingleCompressActivity> {
        val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
        SingleCompressActivity.start(picker, uri)
        val intent = shadowOf(picker).nextStartedActivity
        // Returning the controller lets compressStillStartsAfterTheScreenIsRecreated call
        // recreate().
        return Robolectric.buildActivity(SingleCompressActivity::class.java, intent).setup()
    }

    private fun open(uri: Uri): SingleCompressActivity = start(uri).get()

    private fun idleUntil(seconds: Int = 60, done: () -> Boolean) {
        // seconds * 20 rounds of 50 ms sleeps make the timeout roughly that many seconds. Unlike
        // the other test helpers, this one fails with timed out.
        repeat(seconds * 20) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun SingleCompressActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun compressesToTheChosenPresetInTheGallery() {
        val (uri, input) = galleryVideo("1280x720", 1280, 720)
        val screen = open(uri)
        // A non-empty output resolution is taken as the sign that loading is done.
        idleUntil { screen.findViewById<TextView>(R.id.tvOutputResolution)?.text?.isNotEmpty() == true }
        // The subtitle is the source size followed by its formatted byte count. The preset line
        // below expects 1280 * 480 / 720 = 853.3, brought down to the even width 852.
        assertEquals("1280x720 - " + app.media4.FileSizeFormatter2.format(input.length()), screen.text(R.id.tv_title_sub))
        // 240, 320, 360, 480, 640 and the original: the middle one is picked.
        assertEquals("852×480", screen.text(R.id.tvOutputResolution))

        screen.findViewById<android.view.View>(R.id.bt_compress).performClick()
        var processing: android.content.Intent? = null
        // The processing intent is recorded some time after the click, so it is polled for.
        idleUntil { shadowOf(screen).nextStartedActivity?.also { processing = it } != null }
        assertEquals(ProcessingWithResultActivity::class.java.name, processing!!.component!!.className)
        val progress = Robolectric.buildActivity(ProcessingWithResultActivity::class.java, processing).setup().get()
        // The processing screen shows its result in place.
        idleUntil(120) { progress.isCompleted }
        assertTrue(progress.convertResult is ConvertResult.SuccessResult)

        // The saved file is looked up by the DCIM/VideoCompressor/ folder and read through its
        // DATA path.
        val out = context.contentResolver.query(
            MediaStoreSaver.VIDEO_URI, arrayOf(MediaStore.MediaColumns.DATA),
            MediaStore.MediaColumns.RELATIVE_PATH + "=?", arrayOf("DCIM/VideoCompressor/"), null
        )!!.use { it.moveToFirst(); File(it.getString(0)) }
        val video = TestMedia.probe(out.path).getJSONArray("streams").getJSONObject(0)
        assertEquals(852, video.getInt("width"))
        assertEquals(480, video.getInt("height"))
        // Besides matching the preset, the output must be smaller in bytes than the input.
        assertTrue(out.length() < input.length())
    }

    @Test
    fun compressStillStartsAfterTheScreenIsRecreated() {
        val controller = start(galleryVideo("640x360", 640, 360).first)
        idleUntil { controller.get().findViewById<TextView>(R.id.tvOutputResolution)?.text?.isNotEmpty() == true }
        // recreate() rebuilds the activity as a configuration change would. The new instance must
        // load again, and its compress button must still start the next screen, or idleUntil
        // throws.
        val screen = controller.recreate().get()
        idleUntil { screen.findViewById<TextView>(R.id.tvOutputResolution)?.text?.isNotEmpty() == true }
        screen.findViewById<android.view.View>(R.id.bt_compress).performClick()
        idleUntil { shadowOf(screen).nextStartedActivity != null }
    }

    @Test
    fun configDialogHasAPageForEachTab() {
        val screen = open(galleryVideo("640x360", 640, 360).first)
        idleUntil { screen.findViewById<TextView>(R.id.tvOutputResolution)?.text?.isNotEmpty() == true }
        // The dialog is shown on the loaded screen's fragment manager, and the idle then runs the
        // transaction that creates its tabs.
        val dialog = CompressConfigDialog()
        dialog.show(screen.supportFragmentManager, "config")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("File Size", "Resolution"), (0 until dialog.tabLayout.tabCount).map { dialog.tabLayout.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun offersOnlyPresetsBelowTheSourceWithEvenSizes() {
        val screen = open(galleryVideo("640x360", 640, 360).first)
        idleUntil { screen.findViewById<TextView>(R.id.tvOutputResolution)?.text?.isNotEmpty() == true }
        // 240, 320 and the original: 640 * 320 / 360 = 568.9 is cut to 568.
        assertEquals("320P", screen.text(R.id.tvResolution))
        assertEquals("568×320", screen.text(R.id.tvOutputResolution))
    }

    @Test
    fun sizeEstimateIsBitRateTimesLength() {
        // 2,000,000 b/s for 10 s is 20,000,000 bits.
        assertEquals(2_500_000L, CompressedSizeCalculator.calculate(2_000_000.0, 10_000))
    }

    @Test
    fun unreadableVideoEndsInTheErrorDialog() {
        // A text file behind a file URI has no video metadata to read.
        val bad = File(tmp.root, "bad.mp4").apply { writeText("not a video") }
        val screen = open(Uri.fromFile(bad))
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.cl_msg_no_video_meta), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Pressing the positive button of that dialog must close the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    /** Offered more height than it needs, as wrap_content does, the trim bar keeps its own 64dp. */
    @Test
    fun trimBarKeepsItsOwnHeightWhenOfferedMore() {
        val seekBar = open(galleryVideo("640x360", 640, 360).first).findViewById<VideoRangeSeekBar>(R.id.video_seekBar)
        // The width is exact at 1080 while the height is AT_MOST 2000. The bar must answer 64 dp
        // in pixels, not the 2000 offered.
        seekBar.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST))
        assertEquals(seekBar.dpToPx(64f), seekBar.measuredHeight)
    }

    /** pause() through the player interface stops the playing preview and shows the play icon again. */
    @Test
    fun pauseThroughTheTrimPlayerPausesThePreview() {
        val uri = galleryVideo("640x360", 640, 360).first
        // ShadowMediaPlayer needs info registered for a data source before it can prepare it.
        // MediaInfo(3000, 0) gives a 3000 ms length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), ShadowMediaPlayer.MediaInfo(3000, 0))
        val screen = open(uri)
        val icon = screen.findViewById<VideoPlayIconView>(R.id.play)
        // The click is retried each round until the play icon hides, which shows the preview has
        // started.
        idleUntil { icon.performClick(); !icon.isIconVisible() }
        (screen.trimmer as TrimPlayer).pause()
        // Calling pause() through TrimPlayer alone must bring the icon back, with no click on the
        // icon.
        assertTrue(icon.isIconVisible())
    }
}
