package callback

/**
 * Events of one shown interstitial ad.
 */
interface InterstitialListener {
    fun onAdClicked()

    fun onAdDismissed()

    fun onAdFailedToShow(message: String?)

    fun onAdImpression()

    fun onAdShowed()
}
