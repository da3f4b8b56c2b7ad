/*
 * Hosts the merge style and resolution fragments side by side. Style changes are forwarded into
 * the resolution fragment, and the test checks that choosing side by side hides the Original size
 * and moves the selection to 1080p.
 */
package app.merge

import android.os.Looper
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.github.garsario.features.video.merge2.MergeStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MergeStyleFragmentTest {
    @Test
    fun sideBySideChoiceDropsTheOriginalSizeForAStackedOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.video.compress.R.style.AppTheme)
        val style = MergeStyleFragment.newInstance()
        val resolution = ResolutionSelectionFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, style).add(android.R.id.content, resolution).commitNow()
        // "original" is selected first so that the fallback is visible once that option is hidden.
        resolution.setSelectedResolution("original")
        // The listener is set before the click, or the resolution fragment would never hear of the
        // new style.
        style.setStyleListener { resolution.setMergeStyle(it) }
        style.requireBinding().cardHorizontal.performClick()
        // Idling runs any work the click posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MergeStyle.HORIZONTAL, style.getMergeStyle())
        assertFalse(resolution.getBinding().cardOriginal.isVisible)
        assertEquals("1080p", resolution.getSelectedItem().name)
    }
}
