package ads

import android.widget.FrameLayout

/**
 * A place on screen that holds a banner: the frame the ad goes into, and ways to hide it.
 */
interface AdBannerContainer {
    val banner: FrameLayout

    fun showAd()

    fun hideAd()

    fun hideDivider()

    fun hideBanner()

    fun hideContainer()
}
