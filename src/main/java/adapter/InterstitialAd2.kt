package adapter

import android.app.Activity
import android.content.Context
import callback.InterstitialListener

/**
 * An interstitial ad: loaded ahead, then shown over an activity.
 */
interface InterstitialAd2 {
    fun loadInterstitial(context: Context?)

    /** @return false when no ad is ready to show. */
    fun showInterstitial(activity: Activity?, listener: InterstitialListener?): Boolean

    fun isReady(): Boolean
}
