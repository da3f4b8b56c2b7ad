/*
 * Drives the batch compress flow under Robolectric. Gallery rows are written through
 * MediaStoreSaver and patched with size and length, and a plain Activity starts
 * MultiCompressActivity. Each following screen is built by hand from the intent the screen before
 * it recorded. Background work is awaited by polling while the main looper idles. Results are read
 * back from CompressManager's singleton store, which is keyed by task id. Other tests put a result
 * into that store directly, check the custom option rows, check dialogs after a restart, and check
 * the compare screen's panel texts.
 */
package com.video.compress.func

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dialog.ListPickerDialog
import app.ui.MediaStoreSaver
import com.lorretec.media.MediaInfo
import com.video.compress.func.compare.CompareVideoActivity
import com.video.compress.func.view.ItemView
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.ErrorType
import compress.CompressManager
import compress.profile.CompressResult
import compress.profile.CompressTask2
import compress.profile.VideoOutput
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

/** Batch compress: picked videos → mode → options dialog → processing → result / compare. */
@RunWith(RobolectricTestRunner::class)
class MultiCompressActivityTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards. It holds the made
     * videos and the probe copy.
     */
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val resolver = app.contentResolver

    /**
     * Polls up to 600 times with a 50 ms sleep, about 30 s, and runs queued main-looper work
     * between checks. On timeout it returns quietly, so a stuck flow shows up as the next
     * assertion failing.
     */
    private fun idleUntil(check: () -> Boolean) {
        repeat(600) { if (check()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    /** A gallery video with the columns the media scanner fills. */
    private fun galleryVideo(name: String, size: String = "640x360"): Uri {
        // Writes a 2-second video of the given size under Movies/In. The !! turns a failed save
        // into an immediate exception.
        val uri = MediaStoreSaver.saveVideo(resolver, TestMedia.video(tmp.root, name, 2, size), "Movies/In", name)!!
        // "640x360" yields w = 640 and h = 360. A size without an x gives a one-element list, and
        // the destructuring then throws.
        val (w, h) = size.split("x")
        resolver.update(uri, ContentValues().apply {
            put(MediaStore.Video.Media.WIDTH, w.toInt()); put(MediaStore.Video.Media.HEIGHT, h.toInt())
            // 2000 ms matches the 2 seconds passed to TestMedia.video above.
            put(MediaStore.Video.Media.DURATION, 2000)
        }, null, null)
        return uri
    }

    private fun width(uri: Uri): Int {
        // TestMedia.probe takes a path, so the content behind the URI is copied to a file first.
        // Every call overwrites the same probe.mp4, and the width is read straight after the copy.
        val file = File(tmp.root, "probe.mp4")
        resolver.openInputStream(uri)!!.use { i -> file.outputStream().use { i.copyTo(it) } }
        return TestMedia.probe(file.path).getJSONArray("streams").getJSONObject(0).getInt("width")
    }

    @Test
    fun twoPickedVideosReachTheResultScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only records an intent on the picker. Robolectric launches nothing, so the next
        // line builds MultiCompressActivity from that recorded intent.
        MultiCompressActivity.start(picker, arrayListOf(galleryVideo("a.mp4"), galleryVideo("b.mp4")))
        val screen = Robolectric.buildActivity(MultiCompressActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        // videoList stays null until the loaded video information is posted.
        idleUntil { screen.viewModel.videoList.value != null }
        // One more idle lets the preview adapter bind its rows before childCount is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The preview strip shows the picked videos side by side, not one a screen.
        assertEquals(2, screen.binding.recyclerViewPreview.childCount)
        // Picks the small mode. Compress then opens the dialog fragment tagged CompressOptions.
        screen.binding.rvSmall.performClick()
        screen.binding.compress.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val options = screen.supportFragmentManager.findFragmentByTag("CompressOptions") as DialogFragment
        (options.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Running the looper after the positive click lets the screen record the
        // CompressProcessingActivity intent.
        shadowOf(Looper.getMainLooper()).idle()
        val processing = Robolectric.buildActivity(CompressProcessingActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The processing screen finishes itself once it has handed over to the result screen, so
        // isFinishing marks the end of both compressions.
        idleUntil { processing.isFinishing }
        val resultIntent = shadowOf(processing).nextStartedActivity
        // The task id travels in the _id extra. The default 0 would find no result, and the !! on
        // the next line would then throw.
        val taskId = resultIntent.getLongExtra("_id", 0)
        // Items are taken from the singleton before the result screen is built, so their outputs
        // can be probed at the end. There, 640 / 3 = 213.3 is expected as the even width 212.
        val items = CompressManager.getInstance().findResult(taskId)!!.items
        val result = Robolectric.buildActivity(CompressedResultActivity::class.java, resultIntent).setup().get()
        assertEquals(2, result.binding.recyclerView.adapter!!.itemCount)
        // With no skipped videos the message leaves out the Skip part but keeps Failure: 0.
        // Compare the message expected in resultCountsCompressedSkippedAndFailed.
        assertEquals("Compressed: 2, Failure: 0", result.binding.message.text.toString())
        // Small mode scales to a third of the width.
        items.forEach { assertEquals(212, width(it.output!!.uri)) }
    }

    @Test
    fun customRowsShowTheChosenValues() {
        val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
        MultiCompressActivity.start(picker, arrayListOf(galleryVideo("a.mp4")))
        val screen = Robolectric.buildActivity(MultiCompressActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        // Opens a row's list dialog, clicks the entry at index and returns what the row then
        // shows. The idle after each click lets the dialog transaction and the row update run.
        fun choose(row: ItemView, tag: String, index: Int): String {
            row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val list = ((screen.supportFragmentManager.findFragmentByTag(tag) as ListPickerDialog).dialog as AlertDialog).listView
            list.performItemClick(null, index, index.toLong())
            shadowOf(Looper.getMainLooper()).idle()
            return row.valueView.text.toString()
        }
        // The expected texts fix the order of each list, so reordering the FPS, speed or CRF
        // entries shifts these indexes.
        assertEquals("30.0", choose(screen.binding.itFps, "FPS", 4))
        assertEquals("Medium", choose(screen.binding.itCompressionSpeed, "Compression_Speed", 5))
        assertEquals("18", choose(screen.binding.itCrf, "CRF", 0))
    }

    @Test
    fun dialogsOpenAtARestartCloseInsteadOfCrashing() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
        MultiCompressActivity.start(picker, arrayListOf(galleryVideo("a.mp4")))
        // The controller is kept, not just the activity, so that the test can recreate it later.
        val controller = Robolectric.buildActivity(MultiCompressActivity::class.java, shadowOf(picker).nextStartedActivity).setup()
        // Four taps leave four dialogs open at once: resolution, FPS, size mode and the compress
        // options.
        controller.get().binding.apply { itResolution.performClick(); itFps.performClick(); rvSize.performClick(); compress.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        // All four must be present before the restart, or the zero count afterwards would prove
        // nothing.
        assertEquals(4, controller.get().supportFragmentManager.fragments.count { it is DialogFragment })
        // recreate() destroys and rebuilds the activity as a configuration change does, restoring
        // fragments from saved state. The rebuilt screen must hold none of the four dialogs.
        val screen = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, screen.supportFragmentManager.fragments.count { it is DialogFragment })
    }

    @Test
    fun resultCountsCompressedSkippedAndFailed() {
        // The URIs are only parsed; nothing is written behind them. The source claims 3000 bytes
        // at 640x360.
        val source = VideoSource(Uri.parse("content://media/external/video/media/1"), null, MediaInfo(size = 3000, width = 640, height = 360))
        // The done task gets a 1000-byte output, a third of the source size.
        val done = CompressTask2(source).apply { updateOutput(VideoOutput(Uri.parse("content://media/external/video/media/2"), MediaInfo(displayName = "out.mp4", size = 1000, width = 320, height = 180))) }
        val skipped = CompressTask2(source).apply { updateError(ErrorType.SKIP) }
        val failed = CompressTask2(source).apply { updateError(ErrorType.FFMPEG_FAIL) }
        // The result is stored under id 42 in the singleton manager, which is the same id passed
        // to start below.
        CompressManager.getInstance().addResult(CompressResult(42L, arrayListOf(done, skipped, failed)))
        val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
        CompressedResultActivity.start(picker, 42L)
        val result = Robolectric.buildActivity(CompressedResultActivity::class.java, shadowOf(picker).nextStartedActivity).setup().get()
        assertEquals("Compressed: 1, Skip: 1, Failure: 1", result.binding.message.text.toString())
        // Three tasks give one row. Skipped and failed tasks are counted in the message but get no
        // list entry.
        assertEquals(1, result.binding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun compareShowsBothSizes() {
        // Two gallery rows of different sizes serve as the source and the compressed video.
        val src = galleryVideo("src.mp4")
        val target = galleryVideo("small.mp4", "320x180")
        val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
        CompareVideoActivity.start(picker, src, target)
        // Created only: the players are not laid out under Robolectric.
        val compare = Robolectric.buildActivity(CompareVideoActivity::class.java, shadowOf(picker).nextStartedActivity).create().get()
        // Each panel description must end with the resolution that was given to galleryVideo.
        assertTrue(compare.binding.panelSrc.tvPanelDesc.text.endsWith("640x360"))
        assertTrue(compare.binding.panelTarget.tvPanelDesc.text.endsWith("320x180"))
        // The percentage is matched by pattern only, since it depends on the encoded file sizes.
        assertTrue(compare.binding.panelTarget.tvPanelTitle.text.matches(Regex("Compressed \\(\\d+%\\)")))
    }
}
