/*
 * Tests WebActivity as launched through its start helper, and the PrivacyPolicySpan that opens it.
 * startIntent lets a plain activity call WebActivity.start and takes the Intent that was fired, so
 * WebActivity gets the same extras the helper writes. The cases are an empty URL, which finishes
 * at once, and a file page that sets the toolbar title and loads. An SSL error must lead through a
 * dialog to the system browser, and the span must start WebActivity only when it has a URL.
 */
package com.github.daldeno

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.dialog.PrivacyAgreementDialog
import app.dialog.PrivacyPolicySpan
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    private fun startIntent(title: String, url: String): Intent {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.start(caller, title, url)
        // nextStartedActivity removes the recorded intent as it returns it, so each caller's queue
        // is read exactly once.
        return shadowOf(caller).nextStartedActivity
    }

    @Test
    fun emptyUrlFinishes() {
        // setup runs create, start and resume; an empty URL must already have led to finish by
        // then.
        val activity = Robolectric.buildActivity(WebActivity::class.java, startIntent("Terms", "")).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun filePageShowsItsTitleAndLoads() {
        // A real local file gives the WebView a file Uri to load without network access.
        val page = File.createTempFile("terms", ".html").apply { writeText("<h1>Terms</h1>") }
        val url = Uri.fromFile(page).toString()
        val activity = Robolectric.buildActivity(WebActivity::class.java, startIntent("Terms", url)).setup().get()
        assertEquals("Terms", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun sslErrorOffersTheSystemBrowser() {
        val url = "https://example.org/privacy"
        val activity = Robolectric.buildActivity(WebActivity::class.java, startIntent("Privacy", url)).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webView)
        // The SSL error is raised directly on the client that the activity installed, with the
        // handler and error passed as null; the dialog is still expected to appear.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, null, null)
        // Idling the main looper lets any posted work that shows the dialog run before the dialog
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A second idle lets the click handler run and start the browser intent.
        shadowOf(Looper.getMainLooper()).idle()
        val browser = shadowOf(activity).nextStartedActivity
        // An ACTION_VIEW intent with the page URL as its data leaves the choice of browser to the
        // system.
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(url, browser.dataString)
    }

    @Test
    fun privacySpanOpensThePageOnlyWithAUrl() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = android.view.View(activity)
        fun options(url: String) = PrivacyAgreementDialog.Options("", "", url, {}, {})
        // An empty URL in the options must leave no activity started.
        PrivacyPolicySpan(options(""), activity, 0).onClick(view)
        assertNull(shadowOf(activity).nextStartedActivity)
        PrivacyPolicySpan(options("https://example.org/p"), activity, 0).onClick(view)
        val next = shadowOf(activity).nextStartedActivity
        // The span starts WebActivity by class and puts the URL under the same EXTRA_URL key that
        // WebActivity exposes.
        assertEquals(WebActivity::class.java.name, next.component?.className)
        assertEquals("https://example.org/p", next.getStringExtra(WebActivity.EXTRA_URL))
    }
}
