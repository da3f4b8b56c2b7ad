/*
 * A header row showing an icon and a title, inflated from layout_sort_title directly into this
 * LinearLayout. SortDialog creates one for each sort category and sets its text, icon and colours.
 */
package com.github.lorlezo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class SortTitleView extends LinearLayout {

    /**
     * Both views are looked up in initViews. The setters check them for null, so a layout without
     * these ids leaves the setters doing nothing.
     */
    public ImageView iconView;
    public TextView titleView;

    public SortTitleView(Context context) {
        super(context);
        initViews(context);
    }

    public SortTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SortTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SortTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor calls this method. Passing this as the parent attaches the inflated views
     * straight to this layout.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_sort_title, this);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
    }

    public void setIcon(@DrawableRes int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    /**
     * A colour of 0 is ignored, so the icon keeps its current tint. setImageTintList needs API 21.
     */
    public void setIconColor(int color) {
        if (iconView != null && color != 0) {
            iconView.setImageTintList(ColorStateList.valueOf(color));
        }
    }

    public void setText(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Like setIconColor, a colour of 0 leaves the current text colour unchanged.
     */
    public void setTextColor(int color) {
        if (titleView != null && color != 0) {
            titleView.setTextColor(color);
        }
    }
}
