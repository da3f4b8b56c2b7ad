/*
 * Exercises CompressManager directly. Inputs are made by running ffmpeg as a process and turned
 * into VideoSource lists by MultiCompressViewModel. They are run as CompressTask objects whose
 * createdAt serves as the task id. The run helper waits for the listener's onComplete for that id,
 * then reads the items from the manager's stored result. Outputs are copied out of their content
 * URIs and measured with ffprobe. Other cases cover cancelling before start, an unreadable input,
 * and the larger-output check.
 */
package compress

import android.net.Uri
import android.os.Looper
import com.video.compress.func.MultiCompressViewModel
import com.video.compress.model.OutputNameConfig
import com.video.compress.model.SimpleCompressType
import com.video.compress.model.VideoSource
import com.video.compress.model.constants.ErrorType
import com.video.compress.model.constants.Preset
import com.lorretec.media.MediaInfo
import compress.profile.CommonProfile
import compress.profile.CompressProfile
import compress.profile.CompressTask
import compress.profile.CompressTask2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The batch engine: CompressManager runs a task over its videos and saves into the gallery. */
@RunWith(RobolectricTestRunner::class)
class CompressJobTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun video(name: String, size: String = "640x360"): Uri {
        val file = File(context.cacheDir, name)
        // Makes a 2-second test pattern with a sine tone, where -crf 0 gives a lossless encode.
        // waitFor blocks until ffmpeg exits.
        ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=$size:rate=25",
            "-f", "lavfi", "-i", "sine=duration=2", "-shortest", "-pix_fmt", "yuv420p", "-crf", "0", file.path).inheritIO().start().waitFor()
        return Uri.fromFile(file)
    }

    private fun idleUntil(check: () -> Boolean) {
        repeat(600) { if (check()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    private fun sources(vararg uris: Uri): ArrayList<VideoSource> {
        val viewModel = MultiCompressViewModel()
        // Loading is asynchronous, and videoList stays null until the result is posted, hence the
        // wait.
        viewModel.loadVideoInformation(context, uris.toList())
        idleUntil { viewModel.videoList.value != null }
        return viewModel.videoList.value!!
    }

    private fun run(task: CompressTask): List<CompressTask2> {
        val manager = CompressManager.getInstance()
        manager.initialize(context)
        var done = false
        manager.addListener(object : CompressProgressListener {
            override fun onProgress(taskId: Long, index: Int, total: Int, progress: Float) {}
            // Only completion of this task's createdAt ends the wait; progress callbacks are
            // ignored.
            override fun onComplete(taskId: Long) { if (taskId == task.createdAt) done = true }
        })
        manager.addTask(task)
        manager.startTask(task)
        idleUntil { done }
        // The result is read from the manager under the same createdAt, and the !! throws if none
        // was stored.
        return manager.findResult(task.createdAt)!!.items
    }

    private fun probeWidth(uri: Uri): String {
        val file = File(context.cacheDir, "probe.mp4")
        // ffprobe needs a path, so the output is first copied to probe.mp4 in the cache.
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        val process = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
            "stream=width", "-of", "csv=p=0", file.path).start()
        return process.inputStream.bufferedReader().readText().trim()
    }

    @Test
    fun twoVideosCompressedAndSaved() {
        val task = CompressTask(sources(video("a.mp4"), video("b.mp4")),
            CompressProfile.QuickCompressProfile(CommonProfile(Preset.ULTRA_FAST), SimpleCompressType.MEDIUM),
            OutputNameConfig("out", true))
        val items = run(task)
        assertEquals(2, items.size)
        for (item in items) {
            val output = item.output
            assertNotNull("error ${item.errorType}", output)
            // The 640-wide inputs are expected at 320, half their width, for MEDIUM.
            assertEquals("320", probeWidth(output!!.uri))
        }
    }

    @Test
    fun cancelledTaskStopsItsVideos() {
        val task = CompressTask(sources(video("c.mp4")),
            CompressProfile.QuickCompressProfile(CommonProfile(Preset.ULTRA_FAST), SimpleCompressType.LARGE),
            OutputNameConfig("out", true))
        CompressManager.getInstance().addTask(task)
        // The task is cancelled by id before run() adds and starts it, and its single item must
        // still end as FFMPEG_CANCEL.
        CompressManager.getInstance().cancelTask(task.createdAt)
        assertEquals(ErrorType.FFMPEG_CANCEL, run(task).single().errorType)
    }

    @Test
    fun unreadableVideoFails() {
        val bad = File(context.cacheDir, "bad.mp4").apply { writeText("not a video") }
        // The MediaInfo describes a readable 640x360, 2000 ms video, so the expected FFMPEG_FAIL
        // has to come from processing the file itself.
        val source = VideoSource(Uri.fromFile(bad), null, MediaInfo(displayName = "bad.mp4", mimeType = "video/mp4", width = 640, height = 360, duration = 2000))
        val task = CompressTask(arrayListOf(source),
            CompressProfile.QuickCompressProfile(CommonProfile(), SimpleCompressType.SMALL), OutputNameConfig("out", true))
        assertEquals(ErrorType.FFMPEG_FAIL, run(task).single().errorType)
    }

    @Test
    fun largerOutputKeepsOriginal() {
        val out = File(context.cacheDir, "big.mp4").apply { writeBytes(ByteArray(2000)) }
        // A 2000-byte output is larger than a 1000-byte source but not larger than a 3000-byte
        // one.
        assertTrue(VideoCompressor.isCompressedLarger(out.path, MediaInfo(mimeType = "video/mp4", size = 1000)))
        assertTrue(!VideoCompressor.isCompressedLarger(out.path, MediaInfo(mimeType = "video/mp4", size = 3000)))
    }
}
