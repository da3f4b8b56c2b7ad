/*
 * Shows one AdMob banner inside the frame that an AdBannerContainer exposes, and replaces it on
 * each call. showBanner checks the AdManager gates first, then builds an AdView, stores it in
 * adView and starts a load. BannerAdListener later moves the loaded view into the frame. adView is
 * the only state shared between showBanner and destroy, so destroy releases whichever view the
 * most recent call created.
 */
package com.github.valmedex.admob

import ads.AdBanner
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.github.daldeno.ads.AdManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import app.ui.Logger
import ads.AdBannerContainer

class AdMobBannerAd(private val bannerId: String) : AdBanner {

    /**
     * Holds the AdView from the latest showBanner call; it is null before the first call and after
     * destroy.
     */
    private var adView: AdView? = null

    override fun destroy() {
        adView?.destroy()
        adView = null
    }

    override fun showBanner(context: Context, container: AdBannerContainer) {

        val view = container.banner

        if (AdManager.isAdDisabled(context)) {
            Logger.warn("showBanner Ad failed: NO ads enable.")
            container.hideAd()
            return
        }
        // When consent is still needed, the method returns without hiding the container or loading
        // anything, so the frame keeps whatever it showed before.
        if (AdManager.isNeedToAskGDPR(context)) {
            return
        }

        // Debug builds load the test unit id from resources instead of the bannerId passed to the
        // constructor.
        val id = if (AdManager.isDebug) {
            context.getString(R.string.admob_test_banner_id)
        } else {
            bannerId
        }

        // Releases the view from a previous call before it is replaced, so only the newest AdView
        // stays referenced.
        adView?.destroy()
        val mAdView = AdView(context).apply {
            setAdSize(AdSize.BANNER)
            adUnitId = id
            adListener = BannerAdListener(view, this, container)
        }
        adView = mAdView

        val adRequest = AdRequest.Builder()
            .build()
        mAdView.loadAd(adRequest)
    }

    private class BannerAdListener(
        private val layout: FrameLayout,
        private val view: AdView,
        private val container: AdBannerContainer
    ) : AdListener() {

        override fun onAdLoaded() {
            super.onAdLoaded()
            Logger.debug("ads: admob banner onAdLoaded")
            // The frame is made visible only here, once an ad has actually loaded.
            layout.visibility = View.VISIBLE
            // Clears the frame before adding the banner, so it holds only this AdView as its
            // child.
            layout.removeAllViews()
            layout.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            })
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            Logger.debug("ads: admob banner onAdFailedToLoad -> ${loadAdError.message}")
        }

        override fun onAdClosed() {
            super.onAdClosed()
            Logger.debug("ads: admob banner onAdClosed")
            container.hideContainer()
        }
    }

}
