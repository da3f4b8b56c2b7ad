/*
 * Dialog for entering an output width and height in pixels, with an option to keep the aspect
 * ratio by zeroing one side. Starting sizes come from the arguments; when neither is positive,
 * width takes the default resolution and height is 0. Whenever one side is zero, the keep-aspect
 * box starts checked and that side is locked. Toggling the box later reruns the same rule on the
 * values currently typed. getWidthPx and getHeightPx parse the fields back, turning blank,
 * non-numeric or negative text into 0.
 */
package app.resolution;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.video.compress.R;

import androidx.annotation.NonNull;

import java.util.Locale;

import app.compress.BaseDialog;
import app.compress.CompressUtils;
import app.ui.Logger;

public class PixelResolutionFragment extends BaseDialog {
    public TextInputLayout widthLayout;
    public TextInputLayout heightLayout;
    public TextInputEditText widthEdit;
    public TextInputEditText heightEdit;
    public CheckBox keepAspectCheck;

    public static PixelResolutionFragment newInstance(int width, int height) {
        PixelResolutionFragment frag = new PixelResolutionFragment();
        Bundle args = new Bundle();
        args.putInt("_width", width);
        args.putInt("_height", height);
        frag.setArguments(args);
        return frag;
    }

    public PixelResolutionFragment() {}

    @Override
    public int getLayoutId() {
        return R.layout.frag_resolution_by_pixels;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // Starting at 0 lets a missing argument bundle fall through to the default below.
        int w = 0;
        int h = 0;
        Bundle args = getArguments();
        if (args != null) {
            w = args.getInt("_width");
            h = args.getInt("_height");
        }

        // Applies only when both sides are non-positive; a single positive side, such as 1280×0,
        // is kept as given.
        if (w <= 0 && h <= 0) {
            int vs = CompressUtils.getDefaultResolution();
            w = vs;
            h = 0;
        }

        widthLayout = view.findViewById(R.id.edit_width_layout);
        widthEdit = view.findViewById(R.id.edit_width);

        heightLayout = view.findViewById(R.id.edit_height_layout);
        heightEdit = view.findViewById(R.id.edit_height);

        keepAspectCheck = view.findViewById(R.id.cb_keep_aspect);

        String widthHint = String.format(Locale.getDefault(), "%s (px)", getString(R.string.width));
        widthLayout.setHint(widthHint);

        String heightHint = String.format(Locale.getDefault(), "%s (px)", getString(R.string.height));
        heightLayout.setHint(heightHint);

        widthEdit.setText(String.valueOf(w));
        heightEdit.setText(String.valueOf(h));

        // With 720×0, the box is checked and the height field is set to "0" and disabled.
        if (hasEmptySize(w, h)) {
            keepAspectCheck.setChecked(true);
            applyKeepAspect(true, w, h);
        } else {
            keepAspectCheck.setChecked(false);
        }

        // Installed after the initial setChecked so that setup does not fire it; later toggles use
        // the parsed field values rather than the arguments.
        keepAspectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyKeepAspect(isChecked, getWidthPx(), getHeightPx());
            }
        });

        widthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    // When checked, the shorter side is set to 0 and locked; otherwise both sides are editable.
    public final void applyKeepAspect(boolean isChecked, int w, int h)  {
        Logger.log("onCheckedChanged: " + isChecked);
        // Ties go to locking height: for 500×500 the height becomes 0, while 480×640 zeroes the
        // width.
        if (isChecked) {
            if (w >= h) {
                heightEdit.setText(String.valueOf(0));
                heightEdit.setEnabled(false);
            } else {
                widthEdit.setText(String.valueOf(0));
                widthEdit.setEnabled(false);
            }
        } else {
            // Unchecking only re-enables both fields; a zero written earlier stays until the user
            // edits it.
            widthEdit.setEnabled(true);
            heightEdit.setEnabled(true);
        }
    }

    public final boolean hasEmptySize(int w, int h) {
        // True when at least one side is 0; negative sides, such as -1×5, give a nonzero product
        // and count as set.
        return (w * h) == 0;
    }

    public int getWidthPx() {
        int w = 0;
        // Blank text makes parseInt throw, so an empty field is logged and yields 0, like
        // non-numeric text.
        try {
            Editable text = widthEdit.getText();
            if (text != null) {
                w = Integer.parseInt(text.toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Negative entries such as "-5" are clamped to 0; " 640 " is trimmed and returns 640.
        return Math.max(w, 0);
    }

    public int getHeightPx() {
        int h = 0;
        try {
            Editable text = heightEdit.getText();
            if (text != null) {
                h = Integer.parseInt(text.toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same parsing and clamping as getWidthPx, applied to the height field.
        return Math.max(h, 0);
    }
}
