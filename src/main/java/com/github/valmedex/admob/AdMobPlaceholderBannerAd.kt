/*
 * Shows an AdMob banner in an AdBannerContainer's frame, with a placeholder banner built from
 * AdManager config filling the frame first. When no consent is required, showBanner adds the
 * placeholder and then creates an AdView. That AdView's PlaceholderBannerAdListener swaps the
 * placeholder out once the real banner loads. When consent is still needed, only the placeholder
 * is added and no ad request is made.
 */
package com.github.valmedex.admob

import ads.AdBanner
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.github.daldeno.ads.AdManager
import com.github.daldeno.ads.widget.BannerPlaceHolderView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import app.ui.Logger
import ads.AdBannerContainer

class AdMobPlaceholderBannerAd(private val bannerId: String) : AdBanner {

    override fun showBanner(context: Context, container: AdBannerContainer) {
        val view = container.banner

        if (AdManager.isAdDisabled(context)) {
            Logger.warn("showBanner Ad failed: NO ads enable.")
            container.hideAd()
            return
        }

        // This when on a Boolean acts as an if/else; the true branch always returns, so the code
        // below runs only when consent is not needed.
        when (AdManager.isNeedToAskGDPR(context)) {
            true -> {
                // only the placeholder ad may be shown here
                if (addPlaceholderBanner(context, view)) {
                    Logger.warn("showBanner Ad failed: Only can show place banner ad.")
                } else {
                    Logger.warn("showBanner Ad failed: Can NOT show Ad(GDPR)")
                }
                return
            }
            false -> {
            }
        }

        val id = if (AdManager.isDebug) {
            context.getString(R.string.admob_test_banner_id)
        } else {
            bannerId
        }
        // show placeholder banner ad in any chance
        addPlaceholderBanner(context, view)
        // then real ad loading
        val mAdView = AdView(context).apply {
            setAdSize(AdSize.BANNER)
            adUnitId = id
            adListener = PlaceholderBannerAdListener(view, this, container)
        }

        val adRequest = AdRequest.Builder()
            .build()
        mAdView.loadAd(adRequest)
    }

    /** @return is ready for place holder banner ad.*/
    private fun addPlaceholderBanner(context: Context, view: FrameLayout): Boolean {
        // A null config item makes this return false without touching the frame; otherwise one
        // BannerPlaceHolderView is appended next to any existing children.
        val data = AdManager.getConfig().getPlaceholderBannerItem()
            ?: run {
                Logger.debug("ads: show placeholder banner ad failed: no data")
                return false
            }
        Logger.debug("ads: show placeholder banner ad")
        val placeholderBanner = BannerPlaceHolderView(context).apply {
            setBannerItem(data)
        }
        view.addView(placeholderBanner, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        })
        return true
    }

    override fun destroy() {
    }

    private class PlaceholderBannerAdListener(
        private val layout: FrameLayout,
        private val view: AdView,
        private val container: AdBannerContainer
    ) : AdListener() {

        override fun onAdLoaded() {
            super.onAdLoaded()
            Logger.debug("ads: admob banner onAdLoaded")
            // Removing all children drops the placeholder, so only the loaded AdView remains in
            // the frame.
            layout.removeAllViews()
            layout.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            })
        }

        /**
         * Nothing is removed on failure, so the placeholder keeps showing.
         */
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
