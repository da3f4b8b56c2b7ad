/*
 * Checks that each of the rate dialog's two actions runs only its own callback and dismisses the
 * dialog.
 */
package app.rate

import androidx.appcompat.app.AppCompatActivity
import com.github.daldeno.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SimpleRateDialogTest {

    /** Clicks the view and returns which callback ran. */
    private fun click(viewId: Int): List<String> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val dialog = SimpleRateDialog(
            activity,
            SimpleRateConfig(
                title = "Enjoying the app?", description = "Tell us", buttonText = "Rate", feedbackButtonText = "Feedback",
                onRateClick = { calls += "rate" }, onFeedbackClick = { calls += "feedback" }
            )
        )
        dialog.show()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(viewId).performClick()
        // Every click, rate or feedback, must also close the dialog.
        assertFalse(dialog.isShowing())
        return calls
    }

    @Test
    fun rateButtonRatesFeedbackLinkGivesFeedback() {
        assertEquals(listOf("rate"), click(R.id.btnRate))
        // Checking the exact single-item lists also proves the other callback did not run.
        assertEquals(listOf("feedback"), click(R.id.tvFeedback))
    }
}
