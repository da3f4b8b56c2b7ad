/*
 * Compact tile that shows an icon and a name in a vertical LinearLayout, inflated from a layout.
 * Every constructor calls initView. It reads the name and an icon resource id from XML, loads the
 * drawable and applies both to the child views. It then sets the theme's selectable item
 * background for touch feedback.
 */
package com.video.compress.func.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.video.compress.R;

import androidx.core.content.res.ResourcesCompat;

public class SmallItemView extends LinearLayout {


    public CharSequence   name;

    public TextView  nameView;
    public ImageView iconView;

    public SmallItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public SmallItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SmallItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SmallItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private int getSelectableItemBackground() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme()
                    .resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        return typedValue.resourceId;
    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layou_small_item_view, this);

        // Stays null when there are no attributes or no icon was given; setIcon(null) then leaves
        // the icon view without an image.
        Drawable drawable = null;
        if (attrs != null) {
            try {
                final TypedArray typedArray =
                        context.obtainStyledAttributes(attrs, R.styleable.SmallItemView, 0, 0);
                name = typedArray.getString(1);
                // -1 is the fallback when the icon attribute is absent, and it skips loading the
                // drawable.
                final int resourceId = typedArray.getResourceId(0,-1);
                // Recycled before the drawable is loaded, since only the id is needed after this
                // point.
                typedArray.recycle();
                if (resourceId!=-1){
                    // Passing a null theme loads the drawable without theme resolution. If this
                    // throws, the exception is printed; the name read above is kept and the tile
                    // shows no icon.
                    drawable = ResourcesCompat.getDrawable(context.getResources(), resourceId, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        nameView = findViewById(R.id.tv_name);
        iconView= findViewById(R.id.iv_icon);

        // Applied after both child views are found, because the setters ignore the call while
        // their view is null.
        setName(name);
        setIcon(drawable);

        setBackgroundResource(getSelectableItemBackground());
    }

    public void setName(CharSequence name) {
        if (nameView != null) {
            this.name = name;
            nameView.setText(name);
        }
    }

    /**
     * Unlike setName, no field keeps the drawable; the image view is its only holder.
     */
    public void setIcon(Drawable drawable) {
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }
}
