/*
 * Shows a web page in an in-app WebView, taking the address and toolbar title from the launching
 * Intent's extras. start builds that Intent, and initViews reads it, configures the WebView and
 * loads the page. The client installed in initViews sends main-frame load failures and SSL errors
 * to showLoadError, which offers to reopen the address in the system browser. The back key walks
 * the WebView's history first and closes the screen only when there is nothing left to go back to.
 */
package com.github.daldeno

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import app.ui.binding.CommonWebBinding
import com.github.daldeno.base.BaseVBActivity
import app.dialog.DialogHelper
import app.ui.InsetsPaddingHelper
import app.ui.Logger
import app.util.ActivityLauncher

class WebActivity : BaseVBActivity<CommonWebBinding>() {
    /**
     * Set only after the empty check in initViews, and used as the browser target when an SSL
     * error is reported.
     */
    private var url: String = ""
    companion object {
        const val EXTRA_TITLE = "_title"
        const val EXTRA_URL = "_url"

        fun start(context: Context, title: String, url: String) {
            // Exceptions from building or starting the Intent are caught and only printed, so the
            // caller is not told when the screen fails to open.
            try {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra(EXTRA_TITLE, title)
                intent.putExtra(EXTRA_URL, url)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun createBinding() = CommonWebBinding.inflate(layoutInflater)

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        // 注册返回键处理
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                } else finish()
            }
        })
        InsetsPaddingHelper.applyPadding(binding.rootLayout)

        val finalUrl = intent.getStringExtra(EXTRA_URL).orEmpty()
        val finalTitle = intent.getStringExtra(EXTRA_TITLE).orEmpty()

        // orEmpty turns a missing extra into an empty string, so a null or empty address closes
        // the screen before any WebView setup.
        if (TextUtils.isEmpty(finalUrl)) {
            finish()
            return
        }
        url = finalUrl

        // 设置标题
        binding.toolbar.title = finalTitle
        binding.toolbar.setNavigationOnClickListener { navigateBack() }

        binding.webView.webViewClient = WebViewClient()
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.loadsImagesAutomatically = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (request != null) {
                    // Only main-frame failures raise the dialog; errors from sub-resources such as
                    // images or scripts are only passed to the superclass.
                    if (request.isForMainFrame) {
                        val errorMsg = error?.description?.toString() ?: ""
                        val errCode = error?.errorCode ?: 0
                        Logger.error("WebView", "error code=$errCode desc=$errorMsg")
                        showLoadError(request.url.toString(), errorMsg)
                    }
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Logger.error("WebView", "SSL error=$error")
                // Cancelling stops the load instead of proceeding past the certificate problem;
                // the dialog then offers the first loaded address, not the request that failed.
                handler?.cancel()
                showLoadError(url, "SSL ERROR")
            }

            // Returning true keeps the WebView from loading mailto: links; every other address is
            // loaded in the WebView, in both overloads.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return request.url.toString().startsWith("mailto:")
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return url.startsWith("mailto:")
            }
        }
        binding.webView.loadUrl(finalUrl)
    }

    /**
     * Returns at once for a null or empty address. The dialog is built inside runOnUiThread, so
     * the client callbacks can call this from any thread; confirming opens moveToUrl through
     * ActivityLauncher, and cancelling only dismisses the dialog.
     */
    private fun showLoadError(moveToUrl: String?, err: String?) {
        if (moveToUrl.isNullOrEmpty()) return
        runOnUiThread {
            val message = getString(R.string.page_load_failed_reason, err) + "\n\n" + getString(R.string.continue_with_system_browser)
            DialogHelper.createBuilder(this)
                .setTitle(R.string.page_load_failed)
                .setMessage(message)
                .setPositiveButton(R.string.cl_confirm) { _, _ -> ActivityLauncher.openBrowser(this, moveToUrl) }
                .setNegativeButton(R.string.cl_cancel, null)
                .show()
        }
    }

}
