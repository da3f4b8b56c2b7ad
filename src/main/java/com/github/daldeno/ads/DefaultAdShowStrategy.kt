/*
 * Decides whether interstitial ads may be shown and manages an ad-free period, keeping its lasting
 * state in ContextPreferenceStore. The ad-free deadline is one stored epoch-millisecond value that
 * setAdFreeUntil and extendAdFreeDays write, clearAdFree removes, and the other readers turn into
 * active status, days left and display text. Interstitials are capped per calendar day by a count
 * stored beside a date key, and spaced by an interval measured from lastShownMillis.
 * recordInterstitialShown must be called after each show, or shouldShowInterstitial never sees the
 * cap or the interval.
 */
package com.github.daldeno.ads

import android.content.Context
import app.ui.Logger
import app.util.ContextPreferenceStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.max

/**
 * 默认广告策略
 * 
 * 策略说明：
 * - 无广告免死时段：显示广告
 * - 有广告免死时：不显示广告
 */
open class DefaultAdShowStrategy : AdShowStrategy {

    override fun onAdShowStarted(adType: AdShowStrategy.AdType) {
        showing = true
        currentAdType = adType
        Logger.debug(TAG, "onAdShowStarted: adType=$adType")
    }

    override fun onAdShowEnded(adType: AdShowStrategy.AdType) {
        showing = false
        currentAdType = null
        Logger.debug(TAG, "onAdShowEnded: adType=$adType")
    }

    override fun getInterstitialShowCount(context: Context): Int {
        val todayKey = getTodayKey()
        val storedDate = ContextPreferenceStore.getValue(context, KEY_INTERSTITIAL_SHOW_DATE, "") as String
        // A count saved under an earlier date reads as 0 without being cleared; the first show of
        // a new day overwrites it.
        return if (storedDate == todayKey) {
            ContextPreferenceStore.getValue(context, KEY_INTERSTITIAL_SHOW_COUNT, 0) as Int
        } else {
            0
        }
    }

    override fun isAdFree(context: Context): Boolean {
        return if (isAdFreeActive(context)) {
            Logger.debug(TAG, "No ad status: ad free.")
            true
        } else {
            false
        }
    }

    override fun setAdFreeUntil(context: Context, year: Int, month: Int, day: Int) {
        val cal = Calendar.getInstance()
        // month is 1-based and shifted to Calendar's 0-based field, so month 3 becomes index 2
        // (March); ending at 23:59:59.000 makes the whole day ad-free.
        cal.set(year, month - 1, day, 23, 59, 59)
        cal.set(Calendar.MILLISECOND, 0)
        ContextPreferenceStore.putValue(context, KEY_AD_FREE_DEADLINE, cal.timeInMillis)
    }

    override fun getAdFreeDaysLeft(context: Context): Int {
        val deadline = getAdFreeDeadline(context)
        if (deadline <= 0L) return 0
        if (System.currentTimeMillis() > deadline) return 0
        // 按自然日计算，包含截止当天
        val deadlineDay = Calendar.getInstance()
        deadlineDay.timeInMillis = deadline
        deadlineDay.set(Calendar.HOUR_OF_DAY, 0)
        deadlineDay.set(Calendar.MINUTE, 0)
        deadlineDay.set(Calendar.SECOND, 0)
        deadlineDay.set(Calendar.MILLISECOND, 0)
        val today = Calendar.getInstance()
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        val diffMillis = deadlineDay.timeInMillis - today.timeInMillis
        return (diffMillis / (24 * 60 * 60 * 1000L)).toInt() + 1
    }

    override fun isAdFreeActive(context: Context): Boolean {
        val deadline = ContextPreferenceStore.getValue(context, KEY_AD_FREE_DEADLINE, 0L) as Long
        // The comparison is inclusive; with no stored deadline the default 0 is always in the
        // past, so the result is false.
        return System.currentTimeMillis() <= deadline
    }

    override fun getAdFreeDeadline(context: Context): Long {
        return ContextPreferenceStore.getValue(context, KEY_AD_FREE_DEADLINE, 0L) as Long
    }

    override fun getAdFreeDeadlineText(context: Context): String {
        val deadline = getAdFreeDeadline(context)
        if (deadline <= 0L) return ""
        val cal = Calendar.getInstance()
        cal.timeInMillis = deadline
        val format = SimpleDateFormat(DATE_FORMAT_LOCALIZED, Locale.getDefault())
        return format.format(cal.time)
    }

    override fun extendAdFreeDays(context: Context, days: Int) {
        val now = System.currentTimeMillis()
        val currentDeadline = ContextPreferenceStore.getValue(context, KEY_AD_FREE_DEADLINE, 0L) as Long
        val cal = Calendar.getInstance()
        
        // While a period is running, the new days begin the day after its deadline, so no current
        // ad-free time is lost; otherwise they begin at today's midnight.
        if (currentDeadline > now) {
            cal.timeInMillis = currentDeadline
            cal.add(Calendar.DATE, 1)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
        } else {
            cal.timeInMillis = now
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
        }
        // Subtracting 1 makes the start day the first granted day: with no active period and days
        // = 3, the deadline becomes 23:59:59 two days from today, and getAdFreeDaysLeft returns 3.
        cal.add(Calendar.DATE, days - 1)
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MILLISECOND, 0)
        ContextPreferenceStore.putValue(context, KEY_AD_FREE_DEADLINE, cal.timeInMillis)
    }

    override fun clearAdFree(context: Context) {
        ContextPreferenceStore.removeValue(context, KEY_AD_FREE_DEADLINE)
    }

    /**
     * 检查是否应该显示插屏广告
     */
    override fun shouldShowInterstitial(
        context: Context
    ): Boolean {
        // An active ad-free period blocks before the daily cap and the spacing are checked.
        if (isAdFree(context)) return false
        
        // 检查每日显示次数
        if (getInterstitialShowCount(context) >= getMaxInterstitialsPerDay()) {
            return false
        }

        // 检查显示间隔
        val intervalMs = getIntervalMillis()
        // lastShownMillis lives only in memory, so a new instance applies no spacing until it
        // records a show; with the default 60,000 ms interval, a show 45,000 ms ago still blocks.
        return if (intervalMs > 0 && lastShownMillis > 0) {
            val elapsed = System.currentTimeMillis() - lastShownMillis
            elapsed >= intervalMs
        } else {
            true
        }
    }

    /**
     * 子类可重写此方法来自定义每日最大显示次数
     */
    open fun getMaxInterstitialsPerDay(): Int = MAX_SHOW_COUNT

    /**
     * 子类可重写此方法来自定义显示间隔
     */
    open fun getIntervalMillis(): Long = 1 * 60 * 1000L

    /**
     * 获取剩余冷却时间（毫秒）
     */
    fun getRemainingCooldownMillis(): Long {
        val intervalMs = getIntervalMillis()
        return if (intervalMs > 0 && lastShownMillis > 0) {
            val elapsed = System.currentTimeMillis() - lastShownMillis
            // A show 20,000 ms ago leaves 60,000 - 20,000 = 40,000 ms; max keeps the result at 0
            // once the interval has passed.
            max(0L, intervalMs - elapsed)
        } else {
            0L
        }
    }

    override fun resetInterstitialCount(context: Context) {
        // Only the stored daily count is cleared; lastShownMillis stays, so the spacing still
        // applies after a reset.
        ContextPreferenceStore.removeValue(context, KEY_INTERSTITIAL_SHOW_COUNT)
        ContextPreferenceStore.removeValue(context, KEY_INTERSTITIAL_SHOW_DATE)
    }

    override fun recordInterstitialShown(context: Context) {
        val todayKey = getTodayKey()
        val storedDate = ContextPreferenceStore.getValue(context, KEY_INTERSTITIAL_SHOW_DATE, "") as String

        // Any key other than today's, including the empty default on first use, restarts the count
        // at 1 under today's date.
        if (storedDate != todayKey) {
            // 新的一天，重置计数
            ContextPreferenceStore.putValue(context, KEY_INTERSTITIAL_SHOW_DATE, todayKey)
            ContextPreferenceStore.putValue(context, KEY_INTERSTITIAL_SHOW_COUNT, 1)
        } else {
            // 增加计数
            val count = ContextPreferenceStore.getValue(context, KEY_INTERSTITIAL_SHOW_COUNT, 0) as Int
            ContextPreferenceStore.putValue(context, KEY_INTERSTITIAL_SHOW_COUNT, count + 1)
        }

        lastShownMillis = System.currentTimeMillis()
    }

    override fun isShowing(): Boolean = showing

    override fun getCurrentAdType(): AdShowStrategy.AdType? = currentAdType

    private fun getTodayKey(): String {
        // Formats in the default time zone, so the daily count rolls over at local midnight.
        val format = SimpleDateFormat(DATE_FORMAT_ISO, Locale.getDefault())
        return format.format(System.currentTimeMillis())
    }

    companion object {
        private const val TAG = "DefaultAdShowStrategy"
        
        private const val KEY_INTERSTITIAL_SHOW_COUNT = "interstitial_show_count"
        private const val KEY_INTERSTITIAL_SHOW_DATE = "interstitial_show_date"
        private const val KEY_AD_FREE_DEADLINE = "ad_free_deadline"
        
        private const val DATE_FORMAT_LOCALIZED = "yyyy年M月d日"
        private const val DATE_FORMAT_ISO = "yyyy-MM-dd"

        /**
         * 每日最多显示插屏广告次数
         */
        private const val MAX_SHOW_COUNT = 8


    }

    /**
     * These fields are per instance and not persisted; onAdShowStarted sets showing and
     * currentAdType, and onAdShowEnded clears them.
     */
    private var lastShownMillis: Long = 0L
    private var showing: Boolean = false
    private var currentAdType: AdShowStrategy.AdType? = null
}
