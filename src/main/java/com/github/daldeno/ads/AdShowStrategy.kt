package com.github.daldeno.ads

import android.content.Context

/**
 * Decides when ads may show: ad-free days and the daily interstitial count.
 */
interface AdShowStrategy {
    enum class AdType { BANNER, INTERSTITIAL, NATIVE }

    fun onAdShowStarted(adType: AdType)

    fun onAdShowEnded(adType: AdType)

    fun getInterstitialShowCount(context: Context): Int

    fun isAdFree(context: Context): Boolean

    fun setAdFreeUntil(context: Context, year: Int, month: Int, day: Int)

    fun getAdFreeDaysLeft(context: Context): Int

    fun isAdFreeActive(context: Context): Boolean

    fun getAdFreeDeadline(context: Context): Long

    fun getAdFreeDeadlineText(context: Context): String

    fun extendAdFreeDays(context: Context, days: Int)

    fun clearAdFree(context: Context)

    fun shouldShowInterstitial(context: Context): Boolean

    fun resetInterstitialCount(context: Context)

    fun recordInterstitialShown(context: Context)

    fun isShowing(): Boolean

    fun getCurrentAdType(): AdType?
}
