/*
 * Checks the saved-videos screen end to end. Videos made by TestMedia are inserted as MediaStore
 * rows under DCIM/VideoCompressor/, with their bytes written through the resolver. The shadow
 * MediaMetadataRetriever is primed with each video's duration and size. The list is reached by
 * clicking the first row of MainActivity's menu, and its rows are read after a forced measure and
 * layout. Row menus are driven through the latest popup window. Further tests cover deleting a
 * file URI, the permission prompt, and the trim command arguments, including under a German
 * default locale.
 */
package com.video.compress.func

import android.content.ContentValues
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.ffmpeg.FFmpegCommands
import app.media4.MediaDeleter
import app.permission.PermissionHelper
import app.ui.FormatUtils
import com.github.garsario.common.MediaResultActivity
import com.github.garsario.video.trim.VideoTrimActivity
import com.github.oblenex.preview.SimpleVideoPlayActivity
import com.video.compress.MainActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testutil.TestMedia
import java.io.File
import java.time.Duration
import java.util.Locale

/** The saved-videos list from the launcher's row: listing, trimming a copy, deleting. */
@RunWith(RobolectricTestRunner::class)
class SavedFilesActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * A getter, so each use asks Robolectric for the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** An ffmpeg-made video as a MediaStore row of the output folder; its size in bytes. */
    private fun save(name: String, seconds: Int): Long {
        val f = TestMedia.video(tmp.root, name, seconds, "320x240")
        // The row is inserted directly, with the size and duration a scanner would fill in. It
        // goes into DCIM/VideoCompressor/, the folder SingleCompressActivityTest looks up for
        // saved output.
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
            put(MediaStore.MediaColumns.SIZE, f.length())
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/VideoCompressor/")
            // DURATION holds the nominal seconds. The retriever below gets the length measured
            // from the file, which can differ slightly.
            put(MediaStore.Video.Media.DURATION, seconds * 1000L)
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { out -> f.inputStream().use { it.copyTo(out) } }
        // MediaMetadataRetriever reads nothing under Robolectric: it is told what ffprobe reads.
        retrieverKnows(uri, (TestMedia.duration(f.path) * 1000).toLong())
        // The byte count feeds FormatUtils.formatFileSize2 in the expected row text.
        return f.length()
    }

    private fun retrieverKnows(uri: Uri, durationMs: Long) {
        // Metadata is keyed by the data source built from this URI, so the values only apply when
        // the app reads the same URI.
        val ds = DataSource.toDataSource(app, uri)
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
        // Width and height are fixed at 320x240, which matches the size save() encodes.
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320")
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240")
    }

    private fun idle(done: () -> Boolean) {
        // Runs the main looper before each check, for up to 400 rounds with 50 ms sleeps, about 20
        // s. After that it returns without failing.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** MainActivity's "saved" row opens the list. */
    private fun openList(): SavedFilesActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = main.binding.recyclerView2
        // A measure spec of 0 is UNSPECIFIED. The layout gives the RecyclerView bounds so it
        // creates view holders; without them findViewHolderForAdapterPosition returns null.
        menu.measure(0, 0); menu.layout(0, 0, 1000, 1000)
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // Fails early if the row started anything other than SavedFilesActivity.
        assertEquals(SavedFilesActivity::class.java.name, intent.component!!.className)
        val saved = Robolectric.buildActivity(SavedFilesActivity::class.java, intent).setup().get()
        // Waits for both a finished refresh and at least one item, so the list is not read
        // mid-load. For an empty store this never holds, and the helper returns after the timeout.
        idle { !saved.binding.swipeRefresh.isRefreshing && saved.binding.recyclerView.adapter!!.itemCount > 0 }
        return saved
    }

    /** Title and "duration  size" of each row as the list shows them. */
    private fun rows(saved: SavedFilesActivity): List<Pair<String, String>> {
        val list = saved.binding.recyclerView
        // 3000 px of height lays out every row of these short lists, so each position has a
        // holder. A longer list would hit the !! below.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.tv_title).text.toString() to row.findViewById<TextView>(R.id.tv_desc).text.toString()
        }
    }

    /** Taps the row's menu button and picks entry [index] (info, trim, delete). */
    private fun rowMenu(saved: SavedFilesActivity, row: Int, index: Int) {
        val list = saved.binding.recyclerView
        // The menu button opens a popup whose content view is a ListView. The idle lets the popup
        // show before latestPopupWindow is read.
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.iv_menu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (shadowOf(app).latestPopupWindow.contentView as ListView).performItemClick(null, index, index.toLong())
        // The second idle runs whatever the chosen entry posts, such as starting trim or removing
        // the row.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The qualifiers give a phone-sized screen, which the Save button check further down depends
     * on.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun savedVideosAreListedTrimmedAndDeleted() {
        // Full permissions let the list load instead of the permission layout, as seen in
        // withoutPermissionTheListAsksForIt.
        shadowOf(app).grantPermissions(*PermissionHelper.getFullPermissions())
        val sizeA = save("a.mp4", 6)
        val sizeB = save("b.mp4", 2)
        var saved = openList()
        // Rows are sorted by title, so only their content is compared, not the list order. A
        // 6-second video reads 00:06, and two spaces separate the duration from the size.
        assertEquals(listOf("a.mp4" to "00:06  " + FormatUtils.formatFileSize2(sizeA), "b.mp4" to "00:02  " + FormatUtils.formatFileSize2(sizeB)),
            rows(saved).sortedBy { it.first })
        // The index comes from the unsorted rows, because it is used as a list position.
        val a = rows(saved).indexOfFirst { it.first == "a.mp4" }

        // A row tap plays it in the app's player.
        saved.binding.recyclerView.findViewHolderForAdapterPosition(a)!!.itemView.performClick()
        assertEquals(SimpleVideoPlayActivity::class.java.name, shadowOf(saved).nextStartedActivity.component!!.className)

        // Trim a.mp4 to 1 s .. 4 s.
        rowMenu(saved, a, 1)
        // The trim range is set through the _start and _end extras in milliseconds. 1000 to 4000
        // ms gives the 3 s checked further down.
        val trimIntent = shadowOf(saved).nextStartedActivity.putExtra("_start", 1_000L).putExtra("_end", 4_000L)
        val trim = Robolectric.buildActivity(VideoTrimActivity::class.java, trimIntent).setup().get()
        // Advancing the clock by one second lets the trim screen's delayed work run before the
        // button is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        retrieverKnows(Uri.parse("content://media/external/video/media/3"), 3_000) // the cut's row
        // The title bar's Save shows on a phone screen.
        val save = trim.binding.titleBar.getActionButton() as TextView
        assertEquals(app.getString(R.string.cl_save), save.text.toString())
        // isShown, a non-zero size and a visible rect together mean the button is really on
        // screen, not just present in the view tree.
        assertTrue(save.isShown && save.width > 0 && save.height > 0 && save.getGlobalVisibleRect(Rect()))
        save.performClick()
        var result: android.content.Intent? = null
        // Saving completes later, so the loop captures the first started activity into result.
        idle { shadowOf(trim).nextStartedActivity?.also { result = it } != null }
        assertEquals(MediaResultActivity::class.java.name, result!!.component!!.className)
        val cut = File(tmp.root, "cut.mp4")
        app.contentResolver.openInputStream(result!!.getParcelableExtra("uri")!!)!!.use { i -> cut.outputStream().use { i.copyTo(it) } }
        // 4000 − 1000 ms = 3.0 s, with 0.25 s allowed either way.
        assertEquals(3.0, TestMedia.duration(cut.path), 0.25)

        // Delete b.mp4.
        rowMenu(saved, rows(saved).indexOfFirst { it.first == "b.mp4" }, 2)
        // The open list drops b.mp4 right away but does not pick up the new cut.
        assertEquals(listOf("a.mp4"), rows(saved).map { it.first })

        // A fresh list reads the store again and holds two names: a.mp4 and the cut, and no b.mp4.
        saved = openList()
        val names = rows(saved).map { it.first }
        assertEquals(2, names.size)
        assertTrue(names.contains("a.mp4") && !names.contains("b.mp4"))
    }

    @Test
    fun aDeleteOutsideTheMediaStoreIsRefused() {
        val f = TestMedia.video(tmp.root, "a.mp4", 1)
        var answer: Pair<Boolean, String>? = null
        // A file URI is refused through the callback: ok is false with the message unknown file
        // type, and the file stays on disk.
        MediaDeleter.deleteMedia(app, Uri.fromFile(f)) { ok, _, message -> answer = ok to message }
        assertEquals(false to "unknown file type", answer)
        assertTrue(f.exists())
    }

    @Test
    fun withoutPermissionTheListAsksForIt() {
        save("a.mp4", 1)
        // Started without any granted permission, so the row saved above must not appear.
        val saved = Robolectric.buildActivity(SavedFilesActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, saved.binding.layoutPermission.visibility)
        assertEquals(0, saved.binding.recyclerView.adapter!!.itemCount)
        saved.binding.btPermission.performClick()
        // The request must cover every permission PermissionHelper lists as full; extra
        // permissions are allowed.
        assertTrue(shadowOf(saved).lastRequestedPermission.requestedPermissions.toList().containsAll(PermissionHelper.getFullPermissions().toList()))
    }

    @Test
    fun theTrimKeepsTheChosenRange() {
        // A start of 2000 ms and an end of 5000 ms give -ss 2.000 and a length of 5000 − 2000 =
        // 3000 ms, written as -t 3.000.
        assertEquals("-ss 2.000 -t 3.000 -y -i in.mp4 -vcodec copy -acodec copy out.mp4",
            FFmpegCommands.trimVideoArguments("in.mp4", "out.mp4", 10_000, 2_000, 5_000))
        // A phone set to German writes decimal commas; the command keeps its points.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            // A 2500 ms start and a 3750 − 2500 = 1250 ms length must print as 2.500 and 1.250,
            // not 2,500 and 1,250.
            assertEquals("-ss 2.500 -t 1.250", FFmpegCommands.trimVideoArguments("in.mp4", "out.mp4", 10_000, 2_500, 3_750).substringBefore(" -y"))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
