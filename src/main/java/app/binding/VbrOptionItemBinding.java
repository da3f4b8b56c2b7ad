/*
 * Binds the adapter_item_vbr_option layout: a RelativeLayout root with a check icon and three text
 * views. The inflate overloads create the tree and call bind. bind resolves the four children by
 * ID, stopping at the first one absent. A successful bind returns a binding whose final fields
 * point into that one tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * ViewBinding 实现类
 */
public final class VbrOptionItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ShapeableImageView checkIcon;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView recommendText;

    /**
     * The arguments follow bind's lookup order. descText, labelText and recommendText are all
     * TextView, so misordering them compiles but fills the wrong text views.
     */
    public VbrOptionItemBinding(@NonNull RelativeLayout root,
            @NonNull ShapeableImageView checkIcon, @NonNull TextView descText,
            @NonNull TextView labelText, @NonNull TextView recommendText) {
        this.root = root;
        this.checkIcon = checkIcon;
        this.descText = descText;
        this.labelText = labelText;
        this.recommendText = recommendText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static VbrOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VbrOptionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the RelativeLayout root as the result; the optional attach follows.
        View root = inflater.inflate(R.layout.adapter_item_vbr_option, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VbrOptionItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Before each lookup, id takes the sought ID. If tvLabel were absent, for example, the
        // break leaves id equal to R.id.tvLabel, and the code after the block reports that name.
        missingId: {
            id = R.id.ivCheck;
            ShapeableImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
            if (checkIcon == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.tvLabel;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.tvRecommend;
            TextView recommendText = ViewBindings.findChildViewById(rootView, id);
            if (recommendText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a RelativeLayout.
            return new VbrOptionItemBinding((RelativeLayout) rootView, checkIcon, descText,
                    labelText, recommendText);
        }
        // Turns the failing ID into its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
