/*
 * Clickable span for the user agreement title: a tap opens the agreement URL in WebActivity, and
 * the title is drawn in the given color without an underline.
 */
package app.dialog

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.github.daldeno.WebActivity

class UserAgreementSpan(private val options: PrivacyAgreementDialog.Options, private val activity: Activity, private val color: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        // An empty URL makes the tap do nothing.
        if (options.userAgreementUrl.isNotEmpty()) {
            WebActivity.start(activity, "用户协议", options.userAgreementUrl)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
