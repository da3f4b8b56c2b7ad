/*
 * Provides a selectable row made of a radio button, a title and an optional description, exposed
 * as a Checkable whose state lives in the inner RadioButton. initView inflates the layout, applies
 * title, description and colors from XML attributes, and wires two click paths: tapping the button
 * itself and tapping anywhere on the row. Both paths report to a single
 * OnRadioManualCheckChangeListener, as does setCheckForManualListener. setChecked and toggle
 * change the state without any callback, so the listener only hears about user-driven or
 * explicitly flagged changes.
 */
package com.video.compress.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import c.p0_2;
import c.v0_2;

import com.video.compress.R;

public class RadioView extends LinearLayout implements Checkable {

    /**
     * Receives the button's checked state after a user tap or a call to setCheckForManualListener.
     */
    public interface OnRadioManualCheckChangeListener {
        void onManualCheckChanged(RadioView radioView, boolean checked);
    }

    public RadioButton radioButton;

    public CharSequence title;
    public CharSequence desc;
    public TextView titleView;
    public TextView descView;

    public RadioView(Context context) {
        super(context);
        initView(context, null);
    }

    public OnRadioManualCheckChangeListener manualCheckListener;

    private int getSelectableItemBackground() {
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        return outValue.resourceId;
    }

    public final void initView(Context context, @p0_2 AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_radio_view, this);
        // Transparent doubles as the "not set" marker, so an attribute explicitly set to
        // transparent is never applied.
        int titleColor = Color.TRANSPARENT;
        int messageColor = Color.TRANSPARENT;
        try {
            // Indices follow the attribute order in R.styleable.RadioView: 0 description, 1
            // description color, 2 title, 3 title color.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioView, 0, 0);
            title = a.getString(2);
            desc = a.getString(0);
            titleColor = a.getColor(3, Color.TRANSPARENT);
            messageColor = a.getColor(1, Color.TRANSPARENT);
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        radioButton = findViewById(R.id.radio);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);

        if (titleColor != Color.TRANSPARENT)
            setTitleTextColor(titleColor);
        if (messageColor != Color.TRANSPARENT)
            setDescTextColor(messageColor);

        setTitle(title);
        setDesc(desc);
        // Hides the description when it is empty and shows it otherwise.
        updateDescVisibility();

        // The button has already toggled itself by the time onClick runs, so this reports the new
        // state; a RadioButton never unchecks from a tap, so this is normally true.
        radioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manualCheckListener != null) {
                    manualCheckListener.onManualCheckChanged(RadioView.this, radioButton.isChecked());
                }
            }
        });

        setBackgroundResource(getSelectableItemBackground());
        // Clicking the row only checks the radio button, it never unchecks it
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!radioButton.isChecked())
                    radioButton.setChecked(!radioButton.isChecked());
                // Fires even when the row was already checked, so listeners may see repeated true
                // reports.
                if (manualCheckListener != null) {
                    manualCheckListener.onManualCheckChanged(RadioView.this, radioButton.isChecked());
                }
            }
        });
    }

    public final void updateDescVisibility() {
        if (descView != null) {
            descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean isChecked() {
        // Returns false while the button has not been found yet.
        CompoundButton button = radioButton;
        return button != null && button.isChecked();
    }

    /**
     * Checks the button and notifies the listener with true, even if it was already checked; use
     * setChecked for a silent change.
     */
    public void setCheckForManualListener() {
        setChecked(true);

        if (manualCheckListener != null) {
            manualCheckListener.onManualCheckChanged(this, true);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // No listener callback here; only the click handlers and setCheckForManualListener notify.
        radioButton.setChecked(checked);
    }

    public void setDesc(CharSequence desc) {
        if (descView != null) {
            this.desc = desc;
            descView.setText(this.desc);
        }
        // Runs even when descView is missing, in which case the stored desc is left unchanged.
        updateDescVisibility();
    }

    public void setDescTextColor(int messageColor) {
        if (descView != null) {
            descView.setTextColor(messageColor);
        }
        updateDescVisibility();
    }

    public void setOnRadioManualCheckChangeListener(OnRadioManualCheckChangeListener listener) {
        this.manualCheckListener = listener;
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            this.title = title;
            titleView.setText(this.title);
        }
    }

    public void setTitleTextColor(int titleColor) {
        if (titleView != null) {
            titleView.setTextColor(titleColor);
        }
    }

    @Override
    public void toggle() {
        // RadioButton.toggle only checks an unchecked button and leaves a checked one as it is.
        radioButton.toggle();
    }

    public RadioView(Context context, @p0_2 AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RadioView(Context context, @p0_2 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @v0_2(api = 21)
    public RadioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }
}
