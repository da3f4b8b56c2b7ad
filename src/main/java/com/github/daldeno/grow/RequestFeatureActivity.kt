/*
 * Lets the user write a feature request and sends it as an email. The companion start puts the
 * address, an optional subject and optional extra info into extras. initViews reads them through
 * readIntentExtras, finishes if the address is empty, and wires the toolbar and send button. Each
 * later step is an open hook, so a subclass can change how input is read, checked, titled or
 * formatted without touching the click wiring.
 */
package com.github.daldeno.grow

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.github.daldeno.R
import com.github.daldeno.base.BaseVBActivity
import app.ui.binding.RequestFeatureBinding
import app.ui.InsetsPaddingHelper
import mail.AudioTagsViewModel

open class RequestFeatureActivity : BaseVBActivity<RequestFeatureBinding>() {

    var emailAddress: String = ""
    var emailSubject: String = ""
    var extraInfo: String = ""

    companion object {
        const val EXTRA_EMAIL_ADDRESS = "extra_email_address"
        const val EXTRA_EMAIL_SUBJECT = "extra_email_subject"
        const val EXTRA_INFO = "extra_info"
        /**
         * This always launches RequestFeatureActivity itself. The subject and info default to
         * empty strings, which later code treats as absent.
         */
        fun start(
            activity: Activity,
            emailAddress: String,
            emailSubject: String = "",
            extraInfo: String = ""
        ) {
            val intent = Intent(activity, RequestFeatureActivity::class.java)
            intent.putExtra(EXTRA_EMAIL_ADDRESS, emailAddress)
            intent.putExtra(EXTRA_EMAIL_SUBJECT, emailSubject)
            intent.putExtra(EXTRA_INFO, extraInfo)
            activity.startActivity(intent)
        }
    }

    override fun createBinding(): RequestFeatureBinding = RequestFeatureBinding.inflate(layoutInflater)

    override fun initViews() {
        InsetsPaddingHelper.setBottomPadding(binding.rootLayout)

        readIntentExtras()
        // Only the address is required; an empty subject or empty info still lets the screen open.
        if (emailAddress.isEmpty()) {
            finish()
            return
        }

        bindNavigation()
        bindSendButton()
    }

    open fun readIntentExtras() {
        emailAddress = intent.getStringExtra(EXTRA_EMAIL_ADDRESS).orEmpty()
        emailSubject = intent.getStringExtra(EXTRA_EMAIL_SUBJECT).orEmpty()
        extraInfo = intent.getStringExtra(EXTRA_INFO).orEmpty()
    }

    open fun bindNavigation() {
        binding.toolbar.setNavigationOnClickListener { view ->
            handleNavigationClick(this, view)
        }
    }

    open fun bindSendButton() {
        binding.btSubmit.setOnClickListener { view ->
            handleSendClick(this, view)
        }
    }

    /**
     * Trims the input, checks it, then either shows the hint toast or sends, so overriding any of
     * these steps changes this flow.
     */
    open fun sendRequest() {
        val content = getTrimmedInput()
        if (!isContentValid(content)) {
            showEmptyHint()
            return
        }
        sendEmail(content)
    }

    open fun getTrimmedInput(): String =
        binding.etContent.text.toString().trim()

    open fun isContentValid(content: String): Boolean =
        content.isNotEmpty()

    open fun showEmptyHint() {
        Toast.makeText(this, R.string.request_feature_empty_hint, Toast.LENGTH_SHORT).show()
    }

    /**
     * An empty subject falls back to the request_feature_title string.
     */
    open fun resolveSubject(): String =
        if (emailSubject.isNotEmpty()) emailSubject else getString(R.string.request_feature_title)

    /**
     * For example, content Dark mode with extraInfo v2 gives Dark mode, a blank line, v2, a blank
     * line, then the device info. With no extraInfo the middle part is skipped.
     */
    open fun buildEmailBody(content: String): String = buildString {
        append(content)
        if (extraInfo.isNotEmpty()) {
            append("\n\n")
            append(extraInfo)
        }
        append("\n\n")
        append(AudioTagsViewModel.getDeviceInfo())
    }

    open fun sendEmail(content: String) {
        AudioTagsViewModel.sendEmail(
            this,
            emailAddress,
            resolveSubject(),
            buildEmailBody(content)
        )
    }

    private fun handleSendClick(activity: RequestFeatureActivity, view: View) {
        activity.sendRequest()

    }

    private fun handleNavigationClick(activity: RequestFeatureActivity, view: View) {
        activity.handleBackPress()

    }
}
