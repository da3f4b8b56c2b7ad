// Stand-in for the Google Mobile Ads SDK's NativeAd: no instance is ever made, since native loads never fill.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
