/*
 * Shows a horizontal banner for a local app, with an icon, a title, a description and an action
 * button. Each constructor calls init, which inflates the layout into this view and binds the
 * children. setApp or setData then fills those children and records the package name. A press on
 * the action button passes that package's Google Play link to the registered AdClickListener, if
 * one is set.
 */
package com.github.talrolor.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adclick.AdClickListener;

import c.v0_2;

import com.github.talrolor.LocalBannerData;
import com.github.talrolor.R;
import com.google.android.material.button.MaterialButton;

import playstore.GooglePlayLinks;

public class LocalBannerView extends LinearLayout {

    public ImageView imageView;
    public TextView titleView;
    public TextView descView;
    public MaterialButton actionButton;
    public AdClickListener adClickListener;

    // Linked pkg
    public String pkg;

    public LocalBannerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly. The click handler
     * reads adClickListener at click time, so a listener set after construction still applies.
     */
    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_local_banner_view, this);
        setOrientation(LinearLayout.HORIZONTAL);

        imageView = findViewById(R.id.iv_image);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        actionButton = findViewById(R.id.bt_action);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickListener != null)
                    adClickListener.onAdClick(getGooglePlayLink());
            }
        });
    }

    /**
     * Obtain the Google Play link
     *
     * @return Google Play link, or "" when no package is set
     */
    public String getGooglePlayLink() {
        final String pkg = getPkg();
        // TextUtils.isEmpty treats null as empty, so an unset package also yields an empty link.
        return TextUtils.isEmpty(pkg) ? "" : GooglePlayLinks.getAppLink(pkg);
    }

    public String getPkg() {
        return pkg;
    }

    public void setApp(LocalBannerData data) {
        // A null data object leaves the current content and package unchanged.
        if (data == null) return;
        setData(data.iconRes, data.title, data.desc, data.pkg);
    }

    public void setData(int iconRes, String title, String desc, String pkg) {
        // The package is stored before the view check, so the link still works when the children
        // are not bound.
        this.pkg = pkg;

        if (imageView == null)
            return;

        imageView.setImageResource(iconRes);
        titleView.setText(title);
        descView.setText(desc);
    }

    public void setOnAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public LocalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @v0_2(api = 21)
    public LocalBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
