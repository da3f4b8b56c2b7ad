/*
 * Compound row view that shows a name and a value, inflated from a layout into this horizontal
 * LinearLayout. Every constructor passes through initView. It reads the initial text from XML
 * attributes, finds the child views and applies the text. It then sets the theme's selectable item
 * background for touch feedback.
 */
package com.video.compress.func.view;

import android.content.Context;
import android.content.res.TypedArray;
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

public class ItemView extends LinearLayout {


    public CharSequence   name;
    public CharSequence   value;

    public TextView  nameView;
    public TextView  valueView;
    public ImageView arrowView;

    public ItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Resolves the theme attribute with references followed, so the returned id points at the
     * background resource itself.
     */
    private int getSelectableItemBackground() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme()
                    .resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        return typedValue.resourceId;
    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layou_item_view, this);
        if (attrs != null) {
            try {
                final TypedArray typedArray =
                        context.obtainStyledAttributes(attrs, R.styleable.ItemView, 0, 0);
                // Indexes 0 and 1 are the first and second entries of the ItemView styleable; a
                // missing attribute gives null text.
                name = typedArray.getString(0);
                value = typedArray.getString(1);
                // Any exception while reading is printed, and the row keeps whatever text had been
                // read before it.
                typedArray.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        nameView = findViewById(R.id.tv_name);
        valueView= findViewById(R.id.tv_value);
        arrowView= findViewById(R.id.iv_arrow);

        // Applied after the child views are found, because setName and setValue ignore the call
        // while their view is null.
        setName(name);
        setValue(value);

        setBackgroundResource(getSelectableItemBackground());
    }

    /**
     * The field is stored only when the text view exists, so the field and the displayed text
     * always match.
     */
    public void setName(CharSequence name) {
        if (nameView != null) {
            this.name = name;
            nameView.setText(name);
        }
    }

    public void setValue(CharSequence value) {
        if (valueView != null) {
            this.value = value;
            valueView.setText(value);
        }
    }


}
