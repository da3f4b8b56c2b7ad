package com.github.daldeno.base

import android.os.Bundle
import androidx.activity.enableEdgeToEdge as applyEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import ads.AdBannerContainer
import com.github.daldeno.ads.AdManager

/**
 * Base screen on a view binding: createBinding gives the content view, then initViews sets it up.
 */
abstract class BaseVBActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    abstract fun createBinding(): VB

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        initViews()
    }

    open fun enableEdgeToEdge() {
        applyEdgeToEdge()
    }

    /** Fills the container with the app's banner. */
    fun loadBannerAd(container: AdBannerContainer) {
        AdManager.getBannerAd().showBanner(this, container)
    }

    /** Goes back the way the system back key does, through the registered callbacks. */
    fun navigateBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    /** The back button of a screen's own title bar: the same as navigateBack. */
    fun handleBackPress() = navigateBack()
}
