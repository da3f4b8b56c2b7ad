/*
 * Wraps a view_normal_radio_button layout whose root is itself a RadioButton. There are no
 * children to look up, and getRoot returns that button.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ViewNormalRadioButtonBinding implements ViewBinding {
    @NonNull
    public final RadioButton rootView;

    public ViewNormalRadioButtonBinding(@NonNull RadioButton rootView) {
        this.rootView = rootView;
    }

    @Override // viewbinding.ViewBinding
    @NonNull
    public RadioButton getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewNormalRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewNormalRadioButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is attached only by addView when attachToParent is true, and then parent must
        // be non-null.
        View root = inflater.inflate(R.layout.view_normal_radio_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewNormalRadioButtonBinding bind(@NonNull View rootView) {
        // bind only rejects null and casts. A root of another type fails with ClassCastException.
        if (rootView != null) {
            return new ViewNormalRadioButtonBinding((RadioButton) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
