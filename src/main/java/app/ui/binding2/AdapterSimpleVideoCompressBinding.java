/*
 * Wraps an inflated adapter_simple_video_compress layout, a RelativeLayout with a divider and four
 * text views, and exposes each as a non-null final field. inflate creates the view tree and
 * delegates to bind. bind checks the five children one by one and builds the binding only when all
 * of them exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdapterSimpleVideoCompressBinding implements ViewBinding {
    /**
     * Kept as a plain View because only its presence under the divider ID is checked; no widget
     * type is required of it.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView resolution;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView size;
    @NonNull
    public final TextView tip;

    public AdapterSimpleVideoCompressBinding(@NonNull RelativeLayout rootView, @NonNull View divider, @NonNull TextView name, @NonNull TextView resolution, @NonNull TextView size, @NonNull TextView tip) {
        this.rootView = rootView;
        this.divider = divider;
        this.name = name;
        this.resolution = resolution;
        this.size = size;
        this.tip = tip;
    }

    @Override // viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AdapterSimpleVideoCompressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterSimpleVideoCompressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the root stays detached and the caller adds it later. With
        // true, addView attaches it at once, and parent must not be null.
        View root = inflater.inflate(R.layout.adapter_simple_video_compress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterSimpleVideoCompressBinding bind(@NonNull View rootView) {
        // A missing child stops the chain at once. i is reassigned before every lookup, so finding
        // divider, tv_name and tv_resolution but not tv_size leaves i at tv_size for the message.
        int i = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider != null) {
            i = R.id.tv_name;
            TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_name);
            if (name != null) {
                i = R.id.tv_resolution;
                TextView resolution = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_resolution);
                if (resolution != null) {
                    i = R.id.tv_size;
                    TextView size = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_size);
                    if (size != null) {
                        i = R.id.tv_tip;
                        TextView tip = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_tip);
                        if (tip != null) {
                            return new AdapterSimpleVideoCompressBinding((RelativeLayout) rootView, divider, name, resolution, size, tip);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID held in i into its full resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
