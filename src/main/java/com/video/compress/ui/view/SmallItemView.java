/*
 * Shows an icon and a name text stacked vertically, inflated into the view itself, with the
 * theme's selectable background for press feedback. All constructors call initView, which reads
 * the optional name and icon reference from XML attributes, finds the child views and applies both
 * through setName and setIcon. Those setters can also be called later to change the item.
 */
package com.video.compress.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.p0_2;
import c.v0_2;

import com.video.compress.R;

import f0.i_2;

public class SmallItemView extends LinearLayout {

    /**
     * Holds the last name pushed to nameView; not updated while nameView is missing.
     */
    public CharSequence name;
    public TextView nameView;
    public ImageView iconView;


    public SmallItemView(Context context) {
        super(context);
        initView(context, null);
    }

    private int getSelectableItemBackground() {
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        return outValue.resourceId;
    }

    public final void initView(Context context, @p0_2 AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layou_small_item_view, this);
        Drawable icon = null;
        if (attrs != null) {
            try {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmallItemView, 0, 0);
                name = a.getString(1);
                // -1 marks an absent icon attribute, leaving icon null so the image view ends up
                // empty.
                int iconId = a.getResourceId(0, -1);
                // Recycled before the drawable is loaded, since only the id is needed from the
                // array.
                a.recycle();

                if (iconId != -1) {
                    icon = i_2.g(context.getResources(), iconId, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        nameView = findViewById(R.id.tv_name);
        iconView = findViewById(R.id.iv_icon);

        // Must follow the findViewById calls because both setters skip their work while the views
        // are null.
        setName(name);
        setIcon(icon);

        setBackgroundResource(getSelectableItemBackground());
    }

    public void setIcon(Drawable icon) {
        if (iconView != null) {
            // A null drawable clears any image shown.
            iconView.setImageDrawable(icon);
        }
    }

    public void setName(CharSequence name) {
        if (nameView != null) {
            this.name = name;
            nameView.setText(this.name);
        }
    }

    public SmallItemView(Context context, @p0_2 AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SmallItemView(Context context, @p0_2 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @v0_2(api = 21)
    public SmallItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

}
