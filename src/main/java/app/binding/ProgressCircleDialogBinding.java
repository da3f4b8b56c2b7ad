/*
 * Wraps the vc_dialog_progress_circle layout, whose only bound view is its MaterialCardView root,
 * since bind looks up no children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.garsario.R;
import com.google.android.material.card.MaterialCardView;

/**
 * ViewBinding 实现类
 */
public final class ProgressCircleDialogBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView root;

    public ProgressCircleDialogBinding(@NonNull MaterialCardView root) {
        this.root = root;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static ProgressCircleDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressCircleDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the card root, not parent, because attachToRoot is false.
        View root = inflater.inflate(R.layout.vc_dialog_progress_circle, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressCircleDialogBinding bind(@NonNull View rootView) {
        // There are no child lookups to fail, so a null root is reported directly under the name
        // rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a MaterialCardView.
        return new ProgressCircleDialogBinding((MaterialCardView) rootView);
    }
}
