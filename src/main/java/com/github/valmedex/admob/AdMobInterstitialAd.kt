/*
 * Loads and shows one AdMob interstitial at a time, caching it in interstitialAd between
 * loadInterstitial and showInterstitial. loadInterstitial must run first and fills the cache
 * asynchronously, and isReady reports whether that has happened. showInterstitial gives the cached
 * ad an InterstitialContentCallback, which forwards lifecycle events to the caller's listener. The
 * callback clears the cache when the ad is dismissed or fails to show, so the next
 * loadInterstitial can fetch a fresh one.
 */
package com.github.valmedex.admob

import adapter.InterstitialAd2
import android.app.Activity
import android.content.Context
import callback.InterstitialListener
import com.github.daldeno.ads.AdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.ui.Logger

class AdMobInterstitialAd(private val interstitialId: String) : InterstitialAd2 {
    /**
     * Cached ad: it is set only by the load callback and cleared only by
     * InterstitialContentCallback, so a shown ad stays cached until its full-screen content ends.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Returns without a request when context is null, ads are disabled, the AdManager limit check
     * fails, or an ad is already cached.
     */
    override fun loadInterstitial(context: Context?) {
        if (context == null) return

        if (!isAdAllowed(context)) {
            Logger.debug("loadInterstitial cancel: CAN Not show ad.")
            return
        }
        if (!AdManager.isWithinTheLimit(context)) {
            Logger.warn("loadInterstitial cancel: over limit today.")
            return
        }
        // Keeps a second load from overwriting an ad that has not been shown yet.
        if (interstitialAd != null) {
            Logger.debug("loadInterstitial canceled: currentInterstitialAd is already ok.")
            return
        }

        val adRequest = AdRequest.Builder().build()

        val id = if (AdManager.isDebug) {
            context.getString(R.string.admob_test_interstitial_id)
        } else {
            interstitialId
        }
        InterstitialAd.load(
            context,
            id,
            adRequest,
            object : InterstitialAdLoadCallback() {
                // Runs later than loadInterstitial returns, so isReady becomes true only after
                // this assignment.
                override fun onAdLoaded(interstitial: InterstitialAd) {
                    interstitialAd = interstitial
                    Logger.debug("loadInterstitial onAdLoaded")
                }

                // A failed load leaves the cache null, so a later loadInterstitial call can try
                // again.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Logger.debug("loadInterstitial onAdFailedToLoad: $loadAdError")
                }
            })
    }

    /**
     * Returns true only when an ad was cached and show was called; on false the listener is never
     * attached and receives no callbacks.
     */
    override fun showInterstitial(activity: Activity?, listener: InterstitialListener?): Boolean {
        if (activity == null || activity.isFinishing) {
            Logger.error("showInterstitial is null or finished")
            return false
        }
        if (!isAdAllowed(activity)) {
            Logger.debug("showInterstitial cancel: CAN Not show ad.")
            return false
        }

        // Copied to a local val so the null check smart-casts for the calls below.
        val interstitialAd = this.interstitialAd
        if (interstitialAd == null){
            return false
        }

        // The callback is attached before show so the showed and impression events reach the
        // listener.
        interstitialAd.fullScreenContentCallback = InterstitialContentCallback(listener, this)
        interstitialAd.show(activity)
        // The display is recorded with AdManager right after show is requested, before any
        // callback confirms the ad appeared.
        AdManager.updateInterstitialDisplay(activity)
        return true
    }

    override fun isReady(): Boolean = interstitialAd != null

    private fun isAdAllowed(context: Context): Boolean {
        return !AdManager.isAdDisabled(context)
    }

    private class InterstitialContentCallback(
        private val listener: InterstitialListener?,
        private val owner: AdMobInterstitialAd,
    ) : FullScreenContentCallback() {

        override fun onAdClicked() {
            super.onAdClicked()
            Logger.debug("showInterstitial onAdClicked")
            listener?.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            Logger.debug("showInterstitial onAdDismissedFullScreenContent")
            // Clearing the cache here makes isReady false and lets loadInterstitial request a new
            // ad.
            owner.interstitialAd = null
            listener?.onAdDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            Logger.debug("showInterstitial onAdFailedToShowFullScreenContent: $adError")
            owner.interstitialAd = null
            listener?.onAdFailedToShow(adError.message)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            Logger.debug("showInterstitial onAdImpression")
            listener?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            Logger.debug("showInterstitial onAdShowedFullScreenContent")
            listener?.onAdShowed()
        }

    }

}
