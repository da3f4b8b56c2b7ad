/*
 * Binds a layout whose root is itself a MaterialButton, so there are no children to look up and
 * the button field is the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.lorlezo.R;
import com.google.android.material.button.MaterialButton;

public final class SelectButtonBinding implements ViewBinding {
    @NonNull
    public final MaterialButton rootView;

    @NonNull
    public final MaterialButton button;

    public SelectButtonBinding(@NonNull MaterialButton rootView, @NonNull MaterialButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public MaterialButton getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The button is added to it below when
        // attachToParent is true, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.select_button_done, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectButtonBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so this check stops a null root
        // before it would be stored in both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is cast once and passed twice, so rootView and button are the same object. A
        // root that is not a MaterialButton throws ClassCastException.
        MaterialButton button = (MaterialButton) rootView;
        return new SelectButtonBinding(button, button);
    }
}
