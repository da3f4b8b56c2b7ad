/*
 * Tests two screens that build a mail. In FeedbackActivity, tag chips and free text make up the
 * mail; RequestFeatureActivity needs text only. Each screen is reached through its start helper,
 * so it gets the same extras a caller would pass. The submit button is then clicked, and the next
 * started intent is read as the mail. With empty input, neither screen may start anything.
 */
package com.github.daldeno.grow

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.github.daldeno.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    private fun startFeedback(): FeedbackActivity {
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The values after the address reappear below: name and version in the subject, and name,
        // version and build joined with underscores in the body.
        FeedbackActivity.start(caller, "help@example.org", "Compressor", "1.0", "1")
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
    }

    @Test
    fun refusesWithNoChipAndNoText() {
        val activity = startFeedback()
        // Text that is only spaces is expected to count as empty.
        activity.findViewById<EditText>(R.id.feedbackInput).setText("   ")
        activity.findViewById<android.view.View>(R.id.submitButton).performClick()
        // The refusal shows the hint toast and starts no activity.
        assertEquals(activity.getString(R.string.feedback_action_hint), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun sendsAMailtoWithSubjectTagsAndDeviceInfo() {
        val activity = startFeedback()
        // Chip ids are chipIdBase plus an index; the tag of chip 3 is the one the body must begin
        // with.
        activity.findViewById<com.google.android.material.chip.Chip>(FeedbackActivity.chipIdBase + 3).performClick()
        activity.findViewById<EditText>(R.id.feedbackInput).setText("It closes on save")
        activity.findViewById<android.view.View>(R.id.submitButton).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // A SENDTO intent with a mailto Uri, whose scheme-specific part is the address, is handled
        // by mail apps.
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("help@example.org", mail.data!!.schemeSpecificPart)
        // The subject is Feedback # followed by the app name and version with no separator between
        // them.
        assertEquals("Feedback #Compressor1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body is the chosen tag with a leading #, a blank line and the user's text. Then come
        // name, version and build joined by underscores, followed by the Device and Android lines.
        assertTrue(body, body.startsWith("#The app crashes\n\nIt closes on save"))
        assertTrue(body, body.contains("Compressor_1.0_1\nDevice: ") && body.contains("Android: "))
    }

    @Test
    fun requestFeatureNeedsTextThenMailsIt() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        RequestFeatureActivity.start(caller, "help@example.org", extraInfo = "v1.0")
        val activity = Robolectric.buildActivity(RequestFeatureActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // Submitting with the content empty starts nothing.
        activity.findViewById<android.view.View>(R.id.btSubmit).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<EditText>(R.id.etContent).setText("Batch rename")
        activity.findViewById<android.view.View>(R.id.btSubmit).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(activity.getString(R.string.request_feature_title), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // This body is the text, a blank line, the extraInfo, another blank line, and then the
        // device lines.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Batch rename\n\nv1.0\n\nDevice: "))
    }
}
