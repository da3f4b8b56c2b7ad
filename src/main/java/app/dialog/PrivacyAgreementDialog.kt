/*
 * Builds the consent dialog for the user agreement and the privacy policy. show() inflates the
 * layout and lets bindAgreementText link the bracketed titles in the supplied content. It then
 * fills in the fixed labels and wires the two buttons, each of which closes the dialog before
 * running its Options callback. The spans keep the Options so that a tap on a title opens its URL.
 */
package app.dialog

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import app.ui.binding.PrivacyCnBinding
import com.github.daldeno.R
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

object PrivacyAgreementDialog {

    /**
     * Holds the caller's content, link targets and button callbacks; the spans read the URLs at
     * click time.
     */
    data class Options(
        val dialogContent: String,
        val userAgreementUrl: String,
        val privacyPolicyUrl: String,
        val onAgree: () -> Unit,
        val onCancel: () -> Unit
    )

    const val PRIVACY_POLICY_LABEL = "隐私政策"

    const val USER_AGREEMENT_LABEL = "用户协议"

    const val AGREE_LABEL = "同意"

    const val DISAGREE_LABEL = "不同意并退出"

    const val TITLE_TEXT = "用户协议与隐私政策"

    // Turns the 《…》 titles inside the content into clickable links
    fun bindAgreementText(activity: Activity, binding: PrivacyCnBinding, options: Options) {
        val agreementName = String.format(Locale.CHINA, "《%s》", USER_AGREEMENT_LABEL)
        val policyName = String.format(Locale.CHINA, "《%s》", PRIVACY_POLICY_LABEL)

        // Falls back to 0 when the theme does not resolve colorPrimary.
        val textPrimaryColor = MaterialColors.getColor(activity, R.attr.colorPrimary, 0)

        val content = options.dialogContent
        val ssb = SpannableStringBuilder(content)
        // Only the first occurrence of each title gets linked, and a title missing from the
        // content (index -1) gets no span. Each bracketed title is six characters long, so one
        // found at index 5 is spanned from 5 to 11.
        val agreementIndex = content.indexOf(agreementName)
        val policyIndex = content.indexOf(policyName)

        if (agreementIndex >= 0) {
            ssb.setSpan(UserAgreementSpan(options, activity, textPrimaryColor), agreementIndex, agreementIndex + agreementName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (policyIndex >= 0) {
            ssb.setSpan(PrivacyPolicySpan(options, activity, textPrimaryColor), policyIndex, policyIndex + policyName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.tvContent.text = ssb
        // Without LinkMovementMethod, the TextView does not pass taps to ClickableSpans.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    fun show(activity: Activity, options: Options) {
        val binding = PrivacyCnBinding.inflate(LayoutInflater.from(activity))

        bindAgreementText(activity, binding, options)

        // The dialog is created before the listeners so that their lambdas can dismiss it. Because
        // it is not cancelable, only the two buttons close it.
        val dialog = MaterialAlertDialogBuilder(activity)
            .setView(binding.root)
            .setCancelable(false)
            .create()

        binding.tvTitle.text = TITLE_TEXT
        binding.btnAgree.text = AGREE_LABEL
        binding.btnExit.text = DISAGREE_LABEL

        binding.btnExit.setOnClickListener {
            dialog.dismiss()
            options.onCancel()
        }

        binding.btnAgree.setOnClickListener {
            dialog.dismiss()
            options.onAgree()
        }

        dialog.show()
    }
}
