/*
 * Row view that pairs a radio button with a title and an optional description. It acts as a
 * Checkable whose state is the inner button's state. initView reads the title, description and two
 * colors from XML, finds the children and applies them. It then wires two click paths, one on the
 * button itself and one on the whole row. Both paths report to a single
 * OnRadioCheckChangeListener. The listener hears user clicks and setCheckForManualListener, but
 * not setChecked or toggle.
 */
package com.video.compress.func.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.video.compress.R;

public class RadioView extends LinearLayout implements Checkable {


    public RadioButton radioButton;
    public TextView    titleView;
    public TextView    descView;

    /**
     * Receives check changes caused by the user or by setCheckForManualListener; while it is null,
     * no one is told.
     */
    public OnRadioCheckChangeListener listener;

    public CharSequence title;
    public CharSequence desc;

    public interface OnRadioCheckChangeListener {
        void onCheckChanged(RadioView view, boolean isChecked);
    }

    public RadioView(Context context) {
        super(context);
        initView(context, null);
    }

    public RadioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public RadioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RadioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private int getSelectableItemBackground() {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme()
                    .resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * An empty or null description sets descView to GONE; any other description makes it
     * visible.
     */
    public final void updateDescVisibility() {
        if (TextUtils.isEmpty(desc) && descView != null) {
            descView.setVisibility(GONE);
        } else if (descView != null) {
            descView.setVisibility(VISIBLE);
        }
    }

    public final void initView(Context context, @Nullable AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_radio_view, this);

        // Zero means no color was given, since getColor falls back to 0. As a result, a color
        // whose value is exactly 0 set in XML is not applied.
        int titleDescColor = 0, titleTextColor = 0;
        try {
            // Called even when attrs is null; each attribute then falls back to its default, which
            // is null text and color 0.
            final TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.RadioView, 0, 0);
            // Styleable indexes: 2 is read as the title, 0 as the description, 3 as the title
            // color and 1 as the description color.
            title = typedArray.getString(2);
            desc = typedArray.getString(0);
            titleTextColor = typedArray.getColor(3, 0);
            titleDescColor = typedArray.getColor(1, 0);
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        radioButton = findViewById(R.id.radio);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);

        if (titleTextColor != 0) {
            setTitleTextColor(titleTextColor);
        }
        if (titleDescColor != 0) {
            setDescTextColor(titleDescColor);
        }

        setTitle(title);
        setDesc(desc);

        updateDescVisibility();

        // A tap on the button changes its state before this runs, so the listener gets the new
        // value.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckChanged(RadioView.this, radioButton.isChecked());
                }
            }
        });
        setBackgroundResource(getSelectableItemBackground());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap only ever checks the button, like a radio choice, and never unchecks
                // it. The listener is told on every row tap, so tapping an already checked row
                // reports true again.
                if (!radioButton.isChecked()) {
                    radioButton.setChecked(!radioButton.isChecked());
                }
                if (listener != null) {
                    listener.onCheckChanged(RadioView.this, radioButton.isChecked());
                }
            }
        });
    }

    public void setTitleTextColor(int textColor) {
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
    }

    public void setDesc(CharSequence desc) {
        if (descView != null) {
            this.desc = desc;
            descView.setText(desc);
        }
        // Visibility follows the stored desc, so setting null or empty text hides the description
        // view.
        updateDescVisibility();
    }

    public void setDescTextColor(int descTextColor) {
        if (descView != null) {
            descView.setTextColor(descTextColor);
        }
        updateDescVisibility();
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            this.title = title;
            titleView.setText(title);
        }
    }

    public void setOnRadioManualCheckChangeListener(OnRadioCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the button and also notifies the listener with true, which plain setChecked does not
     * do.
     */
    public void setCheckForManualListener() {
        setChecked(true);
        if (listener != null) listener.onCheckChanged(this, true);
    }

    @Override
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        // Returns false before initView has found the button.
        return radioButton != null && radioButton.isChecked();
    }

    @Override
    public void toggle() {
        radioButton.toggle();
    }
}
