// Stand-in for the Google Mobile Ads SDK's LoadAdError: the "no fill" answer every load of the stand-in gets.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
