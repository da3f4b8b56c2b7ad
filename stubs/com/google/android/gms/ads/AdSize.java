// Stand-in for the Google Mobile Ads SDK's AdSize: only the standard banner size, which the stand-in AdView ignores.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
