/*
 * Media picker that passes the picked videos to a compression screen, chosen by the integer
 * "_action" extra. Action 0 sends a confirmed multi-selection to MultiCompressActivity as a Uri
 * list. Action 100 sends a single tapped item to SingleCompressActivity. Both paths show an
 * interstitial ad before starting the next screen.
 */
package com.video.compress.func

import android.net.Uri
import android.os.Bundle
import com.lorretec.media.MediaStoreItem
import com.github.daldeno.ads.AdManager
import com.github.lorlezo.BaseMediaSelectActivity

class MediaPickerActivity : BaseMediaSelectActivity() {

    /**
     * -1 marks a missing extra, which matches neither branch, so selections are then ignored.
     */
    private var actionType: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionType = intent?.getIntExtra("_action", -1) ?: -1
    }

    override fun onSelectionConfirmed(selectItems: ArrayList<MediaStoreItem>) {
        if (actionType == 0){
            val uriList = ArrayList<Uri>()
            for (item in selectItems) {
                uriList.add(item.uri)
            }
            showAd()
            MultiCompressActivity.start(this, uriList)
        }
    }

    override fun onSingleItemSelected(mediaItem: MediaStoreItem) {
        if (actionType == 100) {
            showAd()
            SingleCompressActivity.start(this, mediaItem.uri)
        }
    }


    private fun showAd() {
        AdManager.getInterstitialAd().showInterstitial(this, null)
    }

    override fun handleBack(
        skipAllPermissions: Boolean,
        selectedItems: ArrayList<MediaStoreItem>?,
    ) {
    }
}
