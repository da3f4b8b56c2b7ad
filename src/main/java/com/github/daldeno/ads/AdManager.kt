package com.github.daldeno.ads

import android.content.Context
import adapter.InterstitialAd2
import ads.AdBanner
import app.ads.admob.AdmobAdConfig
import com.github.valmedex.admob.AdMobInterstitialAd
import com.github.valmedex.admob.AdMobPlaceholderBannerAd

/**
 * Holds the ad config and show strategy that App hands in, and gives out the app's ads.
 */
object AdManager {
    /** Test ad unit ids are used only while this is on. */
    var isDebug = false

    private var config: AdmobAdConfig? = null
    private var strategy: AdShowStrategy = DefaultAdShowStrategy()

    fun initialize(config: AdmobAdConfig, defaultStrategy: AdShowStrategy) {
        this.config = config
        this.strategy = defaultStrategy
    }

    fun getConfig(): AdmobAdConfig =
        config ?: throw IllegalStateException("AdManager.initialize has not been called.")

    fun isAdDisabled(context: Context): Boolean = strategy.isAdFree(context)

    /** No consent form is part of the app, so consent is never pending. */
    fun isNeedToAskGDPR(context: Context): Boolean = false

    fun isWithinTheLimit(context: Context): Boolean = strategy.shouldShowInterstitial(context)

    fun updateInterstitialDisplay(context: Context) = strategy.recordInterstitialShown(context)

    fun getBannerAd(): AdBanner = AdMobPlaceholderBannerAd(getConfig().bannerAdUnitId)

    /** One interstitial for the app, so an ad loaded on one screen can show on the next. */
    private val interstitialAd by lazy { AdMobInterstitialAd(getConfig().interstitialAdUnitId) }

    fun getInterstitialAd(): InterstitialAd2 = interstitialAd
}
