// Stand-in for the Google Mobile Ads SDK's AdListener: banner and native load events, all no-ops by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdClosed() {
    }
}
