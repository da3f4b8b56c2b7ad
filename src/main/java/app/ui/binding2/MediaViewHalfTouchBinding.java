/*
 * Binds the child views that media_view_half_touch_layout inflates into a caller-supplied parent:
 * two dividers, minus and plus images, and a text view. Here the parent itself becomes the root,
 * so inflate attaches the layout first and then runs bind on the parent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;

public final class MediaViewHalfTouchBinding implements ViewBinding {
    @NonNull
    public final View leftDivider;
    @NonNull
    public final ImageView minus;
    @NonNull
    public final ImageView plus;
    @NonNull
    public final View rightDivider;
    /**
     * Typed as a plain View because the root is the parent passed to inflate, or whatever view is
     * passed to bind.
     */
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView text;

    public MediaViewHalfTouchBinding(@NonNull View rootView, @NonNull View leftDivider, @NonNull ImageView minus, @NonNull ImageView plus, @NonNull View rightDivider, @NonNull TextView text) {
        this.rootView = rootView;
        this.leftDivider = leftDivider;
        this.minus = minus;
        this.plus = plus;
        this.rightDivider = rightDivider;
        this.text = text;
    }

    @Override // viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MediaViewHalfTouchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The explicit check turns a null parent into a NullPointerException labelled parent
        // before any inflation happens.
        if (parent != null) {
            // This two-argument inflate attaches the inflated content to parent immediately. That
            // is why the lookups below search parent rather than a separate new root.
            inflater.inflate(R.layout.media_view_half_touch_layout, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static MediaViewHalfTouchBinding bind(@NonNull View rootView) {
        // i is reset before each of the five lookups, so the exception names the first child not
        // found. For example, it names right_divider when left_divider, minus and plus are found
        // but right_divider is not.
        int i = R.id.left_divider;
        View leftDivider = ViewBindings.findChildViewById(rootView, R.id.left_divider);
        if (leftDivider != null) {
            i = R.id.minus;
            ImageView minus = (ImageView) ViewBindings.findChildViewById(rootView, R.id.minus);
            if (minus != null) {
                i = R.id.plus;
                ImageView plus = (ImageView) ViewBindings.findChildViewById(rootView, R.id.plus);
                if (plus != null) {
                    i = R.id.right_divider;
                    View rightDivider = ViewBindings.findChildViewById(rootView, R.id.right_divider);
                    if (rightDivider != null) {
                        i = com.lorretec.R.id.text;
                        TextView text = (TextView) ViewBindings.findChildViewById(rootView, com.lorretec.R.id.text);
                        if (text != null) {
                            return new MediaViewHalfTouchBinding(rootView, leftDivider, minus, plus, rightDivider, text);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
