/*
 * Exercises the privacy agreement dialog. The policy link inside the body text opens WebActivity
 * with the policy URL. Agree and Exit each close their dialog. The two callbacks fire once each,
 * in click order.
 */
package app.dialog

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.daldeno.R
import com.github.daldeno.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyAgreementDialogTest {

    @Test
    fun policyLinkOpensPageAgreeAndExitReportTheChoice() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val options = PrivacyAgreementDialog.Options(
            "请阅读《用户协议》和《隐私政策》", "https://example.com/terms", "https://example.com/privacy",
            { calls += "agree" }, { calls += "cancel" }
        )

        PrivacyAgreementDialog.show(activity, options)
        var dialog = ShadowDialog.getLatestDialog()
        val content = dialog.findViewById<TextView>(R.id.tvContent).text as Spanned
        val policyStart = content.indexOf("《隐私政策》")
        // The spans over the first character of the second bracketed title must contain exactly
        // one ClickableSpan. single() fails if there are none or several.
        content.getSpans(policyStart, policyStart + 1, ClickableSpan::class.java).single().onClick(dialog.findViewById(R.id.tvContent))
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertEquals("https://example.com/privacy", page.getStringExtra(WebActivity.EXTRA_URL))

        // The link click must not close the dialog or fire a callback, so Agree is pressed on the
        // same dialog afterwards.
        dialog.findViewById<android.view.View>(R.id.btnAgree).performClick()
        assertFalse(dialog.isShowing)

        PrivacyAgreementDialog.show(activity, options)
        // The second show() creates a new dialog, so the latest dialog is fetched again before
        // Exit is clicked.
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.btnExit).performClick()
        assertFalse(dialog.isShowing)
        // The agree callback must come before cancel, and neither may come from the link click.
        assertEquals(listOf("agree", "cancel"), calls)
    }
}
