/*
 * Collects a bug report or suggestion and hands it off as an email. The companion start packs the
 * app name, version name, version code and address into extras. initViews reads them back, fills
 * the chip group with one checkable chip per tag and wires the toolbar and submit button. On
 * submit, the checked labels and trimmed text become a subject and body for
 * AudioTagsViewModel.sendEmail.
 */
package com.github.daldeno.grow

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.lorretec.ThemeColors
import com.github.daldeno.R
import com.github.daldeno.base.BaseVBActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.ui.binding.FeedbackBinding
import app.ui.InsetsPaddingHelper
import mail.AudioTagsViewModel

class FeedbackActivity : BaseVBActivity<FeedbackBinding>() {

    companion object {
        const val EXTRA_APP_NAME = "extra_app_name"
        const val EXTRA_VERSION_NAME = "extra_version_name"
        const val EXTRA_VERSION_CODE = "extra_version_code"
        const val EXTRA_EMAIL_ADDRESS = "extra_email_address"

        // Base value for the ids of the generated tag chips
        const val chipIdBase = 0x7F000000
        /**
         * All four values must be non-empty, or initViews finishes the activity before building any
         * views.
         */
        fun start(
            activity: AppCompatActivity,
            address: String,
            appName: String,
            versionName: String,
            versionCode: String
        ) {
            val intent = Intent(activity, FeedbackActivity::class.java)
            intent.putExtra(EXTRA_APP_NAME, appName)
            intent.putExtra(EXTRA_VERSION_NAME, versionName)
            intent.putExtra(EXTRA_VERSION_CODE, versionCode)
            intent.putExtra(EXTRA_EMAIL_ADDRESS, address)
            activity.startActivity(intent)
        }
    }

    private lateinit var appName: String
    private lateinit var versionName: String
    private lateinit var versionCode: String
    private lateinit var address: String
    private lateinit var tags: List<String>

    override fun createBinding(): FeedbackBinding = FeedbackBinding.inflate(layoutInflater)

    override fun initViews() {
        InsetsPaddingHelper.setBottomPadding(binding.layoutRoot)
        // orEmpty turns a missing extra into an empty string, so the single check below catches
        // both an absent extra and an empty one.
        appName = intent.getStringExtra(EXTRA_APP_NAME).orEmpty()
        versionName = intent.getStringExtra(EXTRA_VERSION_NAME).orEmpty()
        versionCode = intent.getStringExtra(EXTRA_VERSION_CODE).orEmpty()
        address = intent.getStringExtra(EXTRA_EMAIL_ADDRESS).orEmpty()
        if (address.isEmpty() || appName.isEmpty() || versionName.isEmpty() || versionCode.isEmpty()) {
            // Returning right after finish leaves tags unset and no listeners attached, so an
            // incomplete launch builds no views.
            finish()
            return
        }
        // The order here sets each chip's position in the group and so its id; the last entry is a
        // suggestion category rather than an issue.
        tags = listOf(
            getString(R.string.feedback_issue_cannot_save),
            getString(R.string.feedback_issue_output_quality_poor),
            getString(R.string.feedback_issue_cannot_find_file),
            getString(R.string.feedback_issue_crash),
            getString(R.string.feedback_issue_ads),
            getString(R.string.feedback_issue_others),
            getString(R.string.feedback_category_suggestion)
        )

        binding.toolbar.setNavigationOnClickListener { view ->
            handleBackClick(this, view)
        }

        for ((index, tag) in tags.withIndex()) {
            val chip = layoutInflater.inflate(
                R.layout.item_feedback_chip,
                binding.chipGroup,
                false
            ) as Chip

            // Each chip's id is chipIdBase plus its index, so the seven tags take ids 0x7F000000
            // through 0x7F000006.
            chip.id = chipIdBase + index
            chip.text = tag
            chip.isCheckable = true

            // The first state set matches checked chips and the empty set matches everything else;
            // the first matching entry wins, so the checked entry must stay first. The text colors
            // below use the same order.
            chip.chipBackgroundColor = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                intArrayOf(
                    ThemeColors.resolveColor(this, R.attr.colorPrimary, Color.BLUE),
                    ThemeColors.resolveColor(this, R.attr.colorSurfaceContainerLow, Color.GRAY)
                )
            )

            chip.setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                    intArrayOf(
                        ThemeColors.resolveColor(this, R.attr.colorSurface, Color.BLUE),
                        ThemeColors.resolveColor(this, R.attr.colorOnSurfaceVariant, Color.GRAY)
                    )
                )
            )

            binding.chipGroup.addView(chip)
        }

        binding.submitButton.setOnClickListener { view ->
            handleSubmitClick(this, view)
        }
    }

    private fun submitFeedback() {
        val group = binding.chipGroup
        val selectedTags = getSelectedTags(group)
        val userContent = binding.feedbackInput.text.toString().trim()

        // Whitespace-only text counts as empty after trim; a submission needs at least one checked
        // tag or some text, otherwise only a hint toast is shown.
        if (selectedTags.isEmpty() && userContent.isEmpty()) {
            Toast.makeText(this, getString(R.string.feedback_action_hint), Toast.LENGTH_SHORT)
                .show()
            return
        }

        // App name and version name are joined with no separator, so Grow and 1.2 give the
        // feedback label followed by #Grow1.2.
        val subject = "${getString(R.string.cl_feedback)} #$appName$versionName"
        val body = buildEmailBody(selectedTags, userContent)
        AudioTagsViewModel.sendEmail(this, address, subject, body)
    }

    /**
     * Reads every child of the group in order and casts it to Chip, so labels come back in chip
     * order, not in the order they were checked.
     */
    private fun getSelectedTags(group: ChipGroup): List<String> =
        (0 until group.childCount)
            .map { group.getChildAt(it) as Chip }
            .filter { it.isChecked }
            .map { it.text.toString() }

    private fun buildEmailBody(selectedTags: List<String>, content: String): String {
        // Each tag gets a # prefix and the tags are joined by spaces. With no tags this line is
        // empty, but the blank line after it is still written.
        val tagLine = selectedTags.map { "#$it" }.joinToString(" ")
        return buildString {
            append(tagLine)
            append("\n\n")
            append(content)
            append("\n\n\n\n\n")
            // For example, Grow, 1.2 and 12 give the line Grow_1.2_12, followed by the device
            // info.
            append("${appName}_${versionName}_${versionCode}\n")
            append(AudioTagsViewModel.getDeviceInfo())
        }
    }

    private fun handleBackClick(activity: FeedbackActivity, view: View) {
        activity.onBackPressedDispatcher.onBackPressed()

    }

    private fun handleSubmitClick(activity: FeedbackActivity, view: View) {
        activity.submitFeedback()

    }
}
