// Stand-in for Google's native-ads template view (nativetemplates sample): an empty frame that never shows an ad.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows nothing: the stand-in SDK never delivers a native ad. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
