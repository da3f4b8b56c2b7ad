/*
 * Binds the three views of an adapter_videos_preview layout, a FrameLayout holding an image and
 * two text views. The inflate overloads produce the view tree and pass it to bind, which performs
 * the child lookups and throws if any is absent, so a returned binding never holds a null view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdapterVideosPreviewBinding implements ViewBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView info;
    @NonNull
    public final TextView num;
    @NonNull
    public final FrameLayout rootView;

    public AdapterVideosPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull TextView info, @NonNull TextView num) {
        this.rootView = rootView;
        this.image = image;
        this.info = info;
        this.num = num;
    }

    @Override // viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AdapterVideosPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterVideosPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the root on its own. attachToParent true means an explicit
        // addView, and that needs a non-null parent.
        View root = inflater.inflate(com.video.compress.R.layout.adapter_videos_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterVideosPreviewBinding bind(@NonNull View rootView) {
        // The image is looked up first, then tv_info and tv_num. i follows each step, so the error
        // text names the first one not found.
        int i = R.id.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
        if (image != null) {
            i = com.video.compress.R.id.tv_info;
            TextView info = (TextView) ViewBindings.findChildViewById(rootView, com.video.compress.R.id.tv_info);
            if (info != null) {
                i = com.video.compress.R.id.tv_num;
                TextView num = (TextView) ViewBindings.findChildViewById(rootView, com.video.compress.R.id.tv_num);
                if (num != null) {
                    // The root is cast to FrameLayout, so a layout with another root type fails
                    // here with ClassCastException rather than later at use.
                    return new AdapterVideosPreviewBinding((FrameLayout) rootView, image, info, num);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
