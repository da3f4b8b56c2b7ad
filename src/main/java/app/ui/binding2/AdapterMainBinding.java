/*
 * Binds the views of one inflated adapter_main layout, a LinearLayout holding two text views and
 * an image view, to final fields so callers reach them without repeated lookups. Callers either
 * inflate through one of the two inflate methods, which both end in bind, or pass an already
 * inflated root straight to bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdapterMainBinding implements ViewBinding {
    @NonNull
    public final TextView desc;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView title;

    public AdapterMainBinding(@NonNull LinearLayout rootView, @NonNull TextView desc, @NonNull ImageView icon, @NonNull TextView title) {
        this.rootView = rootView;
        this.desc = desc;
        this.icon = icon;
        this.title = title;
    }

    @Override // viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AdapterMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but never attached here, so the inflater can build the root's
        // layout params from it. Attaching is done by the addView below, which needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterMainBinding bind(@NonNull View rootView) {
        // i always holds the ID of the view being looked up, so when a lookup returns null the
        // exception below names exactly that view. For example, if desc is found but icon is not,
        // the message names the icon ID.
        int i = R.id.desc;
        TextView desc = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc);
        if (desc != null) {
            i = com.lorretec.R.id.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, com.lorretec.R.id.icon);
            if (icon != null) {
                i = com.lorretec.R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, com.lorretec.R.id.title);
                if (title != null) {
                    // Reached only when all three children exist; the cast throws
                    // ClassCastException if the layout root is not a LinearLayout.
                    return new AdapterMainBinding((LinearLayout) rootView, desc, icon, title);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
