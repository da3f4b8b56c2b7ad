/*
 * Performs process-wide setup when the application starts. It turns off debug logging and
 * initializes the platform layer with a default config. Three banner placeholder items with
 * localized text are then built and passed, together with three ad unit IDs, into the ad manager.
 * Last, it initializes the compression manager with the application context.
 */
package com.video.compress

import app.ads.admob.AdmobAdConfig
import androidx.multidex.MultiDexApplication
import app.banner.BannerPlaceHolderItem
import com.github.daldeno.ads.AdManager
import com.github.daldeno.ads.DefaultAdShowStrategy
import compress.CompressManager
import config.PlatformConfig
import app.core.PlatformManager
import app.ui.Logger

class App : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()

        Logger.setDebug(isDebug = false)
        PlatformManager.initialize(
            PlatformConfig(
            )
        )
        // Each item pairs a package name with a title and description from string resources, so
        // the text follows the device locale.
        val data = listOf(
            BannerPlaceHolderItem(
                packageName = "media.videoeditor.musiceditor",
                title = getString(R.string.app_super_cut_title),
                desc = getString(R.string.app_super_cut_desc)
            ),
            BannerPlaceHolderItem(
                packageName = "com.photocompress.photoeditor",
                title = getString(R.string.app_photo_compress_title),
                desc = getString(R.string.app_photo_compress_desc)
            ),
            BannerPlaceHolderItem(
                packageName = "pdf.imagetopdf.pdfconverter.pdfeditor.jpgtoconverter",
                title = getString(R.string.app_image_to_pdf_title),
                desc = getString(R.string.app_image_to_pdf_desc)
            )
        )
        // Banner, interstitial and fullscreen placements each get their own unit ID, and the
        // placeholder list travels in the same config.
        val config = AdmobAdConfig(
            bannerAdUnitId = "ca-app-pub-0000000000000000/0000000001",
            interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000002",
            fullscreenAdUnitId = "ca-app-pub-0000000000000000/0000000003",
            placeHolders = data
        )
        AdManager.initialize(
            config = config,
            defaultStrategy = DefaultAdShowStrategy()
        )

        val vvm = CompressManager.getInstance()
        // The singleton is initialized here because Application.onCreate runs once per process.
        vvm.initialize(applicationContext)
    }
}
