package ads

import android.content.Context

/**
 * A banner ad that fills an [AdBannerContainer].
 */
interface AdBanner {
    fun showBanner(context: Context, container: AdBannerContainer)

    fun destroy()
}
