package app.ads.admob

import app.banner.BannerPlaceHolderItem

/**
 * The AdMob unit ids and the app's own placeholder banners, shown while no ad fills.
 */
class AdmobAdConfig(
    val bannerAdUnitId: String,
    val interstitialAdUnitId: String,
    val fullscreenAdUnitId: String,
    val placeHolders: List<BannerPlaceHolderItem>,
) {
    fun getPlaceholderBannerItem(): BannerPlaceHolderItem? = placeHolders.randomOrNull()
}
