/*
 * Holds references to the five views of an adapter_saved_files row: a RelativeLayout containing a
 * thumbnail image, a menu image and two text views. Both inflate overloads inflate the layout and
 * hand the root to bind, which finds each child by ID and either builds the binding or throws.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.talrolor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdapterSavedFilesBinding implements ViewBinding {
    @NonNull
    public final TextView desc;
    @NonNull
    public final ImageView menu;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView title;

    public AdapterSavedFilesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView thumbnail, @NonNull ImageView menu, @NonNull TextView desc, @NonNull TextView title) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.menu = menu;
        this.desc = desc;
        this.title = title;
    }

    @Override // viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AdapterSavedFilesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSavedFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself. When attachToParent is true it is added
        // with addView, so parent must then be non-null or a NullPointerException follows.
        View root = inflater.inflate(com.video.compress.R.layout.adapter_saved_files, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSavedFilesBinding bind(@NonNull View rootView) {
        // Lookups run in the order thumbnail, menu, description, title, and i is updated before
        // each one, so the first view that is absent decides the ID named in the exception.
        int i = R.id.iv_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_image);
        if (imageView != null) {
            i = com.video.compress.R.id.iv_menu;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, com.video.compress.R.id.iv_menu);
            if (imageView2 != null) {
                i = R.id.tv_desc;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_desc);
                if (textView != null) {
                    i = R.id.tv_title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
                    if (textView2 != null) {
                        // Fields map from IDs as follows: thumbnail from iv_image, menu from
                        // iv_menu, desc from tv_desc and title from tv_title. The cast throws
                        // ClassCastException if the root is not a RelativeLayout.
                        return new AdapterSavedFilesBinding((RelativeLayout) rootView, imageView, imageView2, textView, textView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
