/*
 * Dialog where the user picks a target size as a whole-number percentage on a slider. The starting
 * value arrives as a fraction and is scaled by 100 onto the slider. Both the display text and the
 * slider label show the value truncated to an integer with a percent sign.
 */
package app.resolution;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;
import com.video.compress.R;

import androidx.annotation.NonNull;

import java.util.Locale;

import app.compress.BaseDialog;
import app.ui.Logger;

public class PercentageResolutionFragment extends BaseDialog {
    /**
     * Fraction of full size, such as 0.6, not a 0–100 value; it stays 0 until onViewCreated reads
     * the arguments.
     */
    public float percentage;

    public TextView titleView;
    public TextView displayView;
    public Slider slider;

    public PercentageResolutionFragment() {}

    public static PercentageResolutionFragment newInstance(float config) {
        PercentageResolutionFragment frag = new PercentageResolutionFragment();
        Bundle args = new Bundle();
        args.putFloat("_config", config);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_resolution_by_percentage;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        Bundle args = getArguments();
        if (args != null) {
            percentage = args.getFloat("_config");
        }
        Logger.log("args percentage: " + percentage);

        // Covers both a missing argument, where getFloat gives 0, and a negative one.
        if (percentage <= 0) percentage = 0.6F;

        titleView = view.findViewById(com.github.talrolor.R.id.tv_title);
        displayView = view.findViewById(R.id.tv_display);
        slider = view.findViewById(R.id.slider);

        // %% escapes to a literal percent sign, giving "Select Target Size (%):".
        String titleFmt = String.format(Locale.getDefault(), "%s (%%):", "Select Target Size");
        titleView.setText(titleFmt);

        // Registered before setValue so the initial value also fills displayView; 0.6 becomes 60
        // and shows "60%".
        slider.addOnChangeListener(new Slider.OnChangeListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onValueChange(@NonNull Slider slider, float v, boolean fromUser) {
                String pctFmt = String.format(Locale.getDefault(), "%d%%", (int) v);
                displayView.setText(pctFmt);
            }
        });
        slider.setValue(percentage * 100);

        slider.setLabelFormatter(new LabelFormatter() {
            @NonNull
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%d%%", (int) value);
            }
        });
    }

    /**
     * Works only after onViewCreated has bound the slider; it truncates toward zero, so 59.9
     * returns 59, on the 0–100 scale unlike the fraction field.
     */
    public int getPercentage() {
        return (int) slider.getValue();
    }
}
