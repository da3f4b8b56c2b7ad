/*
 * Shows the about screen: it pads the root view for the bottom system inset, sends the back arrow
 * to the normal back handling, and fills the version label with the localized prefix followed by
 * the app version.
 */
package com.video.compress.func

import android.widget.TextView
import app.ui.InsetsPaddingHelper
import app.ui.binding2.AboutBinding
import app.util.ActivityLauncher
import com.github.daldeno.base.BaseVBActivity
import com.video.compress.R
import java.util.Locale

class AboutActivity : BaseVBActivity<AboutBinding>() {

    override fun createBinding() = AboutBinding.inflate(layoutInflater)

    override fun initViews() {
        InsetsPaddingHelper.setBottomPadding(binding.layoutRoot)
        binding.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Inside apply, this is getAppVersion's result rather than the activity, so it fills the
        // second %s.
        ActivityLauncher.getAppVersion(this).apply {
            findViewById<TextView>(R.id.version).text =
                String.format(
                    Locale.getDefault(),
                    "%s %s",
                    getString(R.string.cl_version),
                    this)
        }

    }
}
