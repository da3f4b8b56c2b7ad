/*
 * Tests image preview in two forms. ImagePreviewDialogActivity is started with a file Uri, and its
 * detail button opens a sheet with name, dimensions and MIME type. ImagePreviewDialog shows the
 * image and closes from its back button. Both image tests first write a single-frame 64x48 PNG
 * with ffmpeg. Without a Uri the activity finishes during setup.
 */
package com.github.daldeno.preview

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.github.daldeno.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagePreviewDialogActivityTest {

    @Test
    fun infoButtonShowsTheImageDetails() {
        val png = File(createTempDir(), "frame.png")
        // waitFor blocks until ffmpeg exits, so the PNG is written before the activity reads it.
        ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v", "1", png.path)
            .start().waitFor()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImagePreviewDialogActivity.start(caller, Uri.fromFile(png))
        val activity = Robolectric.buildActivity(ImagePreviewDialogActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        activity.findViewById<android.view.View>(R.id.detailButton).performClick()
        // Idling the main looper lets any posted work that shows the sheet run before
        // getLatestDialog is called.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("frame.png", sheet.findViewById<TextView>(R.id.tvNameValue).text.toString())
        // Dimensions are shown as width, then x, then height, with spaces around the x.
        assertEquals("64 x 48", sheet.findViewById<TextView>(R.id.tvDimensionsValue).text.toString())
        assertEquals("image/png", sheet.findViewById<TextView>(R.id.tvFormatValue).text.toString())
        assertTrue(sheet.isShowing)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun framePreviewSheetShowsTheImageAndCloses() {
        val png = File(createTempDir(), "frame.png")
        ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v", "1", png.path)
            .start().waitFor()
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val dialog = ui.gallery.ImagePreviewDialog(activity, Uri.fromFile(png)).apply { show() }
        // photoView and iv_back come from the com.github.garsario resources, not from this app's
        // R.
        assertEquals(48, dialog.findViewById<android.widget.ImageView>(com.github.garsario.R.id.photoView)!!.drawable.intrinsicHeight)
        dialog.findViewById<android.view.View>(com.github.garsario.R.id.iv_back)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun noUriFinishes() {
        // With no Intent there is no Uri extra, and setup must already have finished the activity.
        val activity = Robolectric.buildActivity(ImagePreviewDialogActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
