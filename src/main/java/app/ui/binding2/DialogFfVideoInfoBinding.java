/*
 * Binds the single text view of a dialog_ff_video_info layout under a LinearLayout root. inflate
 * builds the tree, and bind checks that the text view exists before wrapping it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogFfVideoInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView videoInfo;

    public DialogFfVideoInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView videoInfo) {
        this.rootView = rootView;
        this.videoInfo = videoInfo;
    }

    @Override // viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogFfVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFfVideoInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is attached only by the addView below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_ff_video_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFfVideoInfoBinding bind(@NonNull View rootView) {
        // With only one child to check there is no running ID variable. A null result falls
        // through to the exception, which names tv_video_info directly.
        TextView videoInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_video_info);
        if (videoInfo != null) {
            // Fails with ClassCastException if the root is not a LinearLayout.
            return new DialogFfVideoInfoBinding((LinearLayout) rootView, videoInfo);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_video_info)));
    }
}
