/*
 * Shows a horizontal row with a name text, a value text and an arrow image, built by inflating a
 * layout into the view itself. Every constructor routes to initView, which reads optional name and
 * value strings from XML attributes, looks up the child views, pushes the text into them and gives
 * the row the theme's selectable background for press feedback. Callers change the text later
 * through setName and setValue.
 */
package com.video.compress.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.p0_2;
import c.v0_2;

import com.video.compress.R;

public class ItemView extends LinearLayout {

    /**
     * Mirror the text last shown; the setters only update them while the matching child view
     * exists.
     */
    public CharSequence name;
    public CharSequence value;
    public TextView nameView;
    public TextView valueView;
    public ImageView arrowView;


    public ItemView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Resolves the theme attribute to a drawable resource id so the row shows the platform's press
     * feedback.
     */
    private int getSelectableItemBackground() {
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        return outValue.resourceId;
    }

    public final void initView(Context context, @p0_2 AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layou_item_view, this);
        if (attrs != null) {
            try {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView, 0, 0);
                // Indices follow the attribute order in R.styleable.ItemView; a missing attribute
                // yields null.
                name = a.getString(0);
                value = a.getString(1);

                a.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        nameView = findViewById(R.id.tv_name);
        valueView = findViewById(R.id.tv_value);
        arrowView = findViewById(R.id.iv_arrow);

        // Must run after the findViewById calls, since the setters do nothing while the views are
        // null.
        setName(name);
        setValue(value);

        setBackgroundResource(getSelectableItemBackground());
    }

    public void setName(CharSequence name) {
        if (nameView != null) {
            this.name = name;
            nameView.setText(this.name);
        }
    }

    public void setValue(CharSequence value) {
        if (valueView != null) {
            this.value = value;
            valueView.setText(this.value);
        }
    }

    public ItemView(Context context, @p0_2 AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemView(Context context, @p0_2 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @v0_2(api = 21)
    public ItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }
}
