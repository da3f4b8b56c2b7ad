/*
 * Inflates a native-ad template into a FrameLayout and fills it once AdMob returns a native ad.
 * showNativeAd hides the container first, adds the template layout, finds its TemplateView and
 * starts an AdLoader. NativeAdLoadedListener is the only place that makes the container visible
 * again. The class keeps no state between calls.
 */
package com.github.valmedex.admob

import adapter.AdBannerController
import app.ads.admob.AdmobAdListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.github.daldeno.ads.AdManager
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import app.ui.Logger

class AdMobNativeAd(private val nativeId: String) : AdBannerController {

    override fun showNativeAd(context: Context, container: FrameLayout) {
        Logger.debug("showNativeAds start")
        // INVISIBLE keeps the container's space while the ad loads; if no ad ever loads, the
        // container stays this way.
        container.visibility = View.INVISIBLE
        if (AdManager.isAdDisabled(context)) {
            // GONE takes the container out of the layout entirely when ads are disabled.
            container.visibility = View.GONE
            Logger.warn("showNativeAds failed: NO ads enable.")
            return
        }

        val nativeAdView = LayoutInflater.from(context).inflate(R.layout.ad_native_medium_md3, null)
        // Clearing first means repeated calls replace the template instead of stacking copies.
        container.removeAllViews()
        container.addView(
            nativeAdView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))

        val failureView = container.findViewById<TemplateView>(R.id.ad_native)
        // If the inflated layout lacks the template, the method stops after adding it, so the
        // container stays invisible and no request is sent.
        if (failureView == null) {
            Logger.error("showNativeAds templateView is null")
            return
        }

        val id = if (AdManager.isDebug) {
            context.getString(R.string.admob_test_native_id)
        } else {
            nativeId
        }
        val adLoader = AdLoader.Builder(context, id)
            .forNativeAd(NativeAdLoadedListener(container, failureView))
            .withAdListener(AdmobAdListener())
            .build()
        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)
    }

    override fun destroy() {

    }

    private class NativeAdLoadedListener(
        private val layout: FrameLayout,
        private val view: TemplateView
    ) : NativeAd.OnNativeAdLoadedListener {

        override fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {
            // Both the container and the template are made visible, because the container was set
            // INVISIBLE when loading began.
            layout.visibility = View.VISIBLE
            view.visibility = View.VISIBLE
            Logger.debug("showMediumNativeAd onUnifiedNativeAdLoaded")
            view.setNativeAd(unifiedNativeAd)
        }
    }

}
