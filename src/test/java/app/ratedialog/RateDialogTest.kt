/*
 * Checks that RateDialog sends each button to exactly one of its three callbacks and closes
 * afterwards. The helper builds a new activity and dialog for every tap and records callback names
 * in order. It then clicks the view found in the latest shown dialog and advances the main looper
 * before asserting.
 */
package app.ratedialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.github.daldeno.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RateDialogTest {

    /** Taps the star and returns which callback ran: rate, feedback or not now. */
    private fun tap(starId: Int): List<String> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val dialog = RateDialog(activity, { calls += "rate" }, { calls += "feedback" }, { calls += "notNow" })
        dialog.show()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(starId).performClick()
        // The 400 ms of looper time lets delayed work posted by the dialog run; without it the
        // callback list could still be empty and isShowing still true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertFalse(dialog.isShowing())
        return calls
    }

    @Test
    fun fourOrFiveStarsRateFewerGiveFeedback() {
        // Each tap gets its own dialog, so a list of one name also shows that no other callback
        // fired.
        assertEquals(listOf("rate"), tap(R.id.star_4))
        assertEquals(listOf("rate"), tap(R.id.star_5))
        assertEquals(listOf("feedback"), tap(R.id.star_3))
        assertEquals(listOf("notNow"), tap(R.id.notNow))
    }
}
